/*
 * Adapts java.util.Observer for the reader: the final update method forwards only ReaderPageState
 * arguments to onModelChanged and ignores any other object.
 */
package com.obnevel.comics.reader.controller;

import com.obnevel.comics.reader.model.ReaderPageState;

import java.util.Observable;
import java.util.Observer;

public abstract class ReaderObserver implements Observer {

	public abstract void onModelChanged(ReaderPageState uiState);

	@Override
	public final void update(Observable arg0, Object arg1) {
		if (arg1 instanceof ReaderPageState) {
			onModelChanged((ReaderPageState) arg1);
		}
	}
}
