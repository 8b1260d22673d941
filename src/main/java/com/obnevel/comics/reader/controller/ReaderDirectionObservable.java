package com.obnevel.comics.reader.controller;

import java.util.Observable;
import java.util.Observer;

public class ReaderObservable2 extends Observable {

	private ReaderObservable2() {
	}

	private static ReaderObservable2 instance = new ReaderObservable2();

	public static ReaderObservable2 getInstance() {
		return instance;
	}

	@Override
	public void addObserver(Observer observer) {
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
