/*
 * Eager singleton Observable whose notifyObservers sets the changed flag first, so every call,
 * including the no-argument form that forwards to it, reaches the registered observers.
 */
package com.obnevel.comics.my.notify;

import java.util.Observable;

/**
 * 消息数目变更的通知，数据为要运行的ShelfCountLoader
 */
public class MessageNotifier extends Observable {

	private static final MessageNotifier INSTANCE = new MessageNotifier();

	public static MessageNotifier getInstance() {
		return INSTANCE;
	}

	@Override
	public void notifyObservers(Object data) {
		setChanged();
		super.notifyObservers(data);
	}
}
