/*
 * Process-wide Observable for reader direction changes. It is created eagerly and reached only
 * through getInstance.
 */
package com.obnevel.comics.reader.controller;

import java.util.Observable;
import java.util.Observer;

public class ReaderDirectionObservable extends Observable {

	private ReaderDirectionObservable() {
	}

	private static ReaderDirectionObservable instance = new ReaderDirectionObservable();

	public static ReaderDirectionObservable getInstance() {
		return instance;
	}

	@Override
	public void addObserver(Observer observer) {
		// Only delegates, so the behavior matches Observable.addObserver.
		super.addObserver(observer);
	}

	/**
	 * Observable notifies only after setChanged, so the flag is set on every call.
	 */
	@Override
	public void notifyObservers() {
		setChanged();
		super.notifyObservers();
	}
}
