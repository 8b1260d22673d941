/*
 * Eagerly created process-wide Observable. Its only instance comes from getInstance, and every
 * notifyObservers call with data reaches the observers.
 */
package com.obnevel.comics.reader.controller;

import java.util.Observable;

/**
 * Carries the reader model to its views; the action code is in the model's pageIndex.
 */
public class ReaderObservable extends Observable {

	private static ReaderObservable instance = new ReaderObservable();

	private ReaderObservable() {
	}

	public static ReaderObservable getInstance() {
		return instance;
	}

	@Override
	public void notifyObservers(Object data) {
		// Without setChanged, Observable would skip notification, so every call is marked as a
		// change.
		setChanged();
		super.notifyObservers(data);
	}
}
