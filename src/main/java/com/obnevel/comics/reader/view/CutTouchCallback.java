/*
 * Declares two no-argument callbacks, onTouchStart and onTouchEnd, for an implementer to be told
 * when a touch begins and when it ends.
 */
package com.obnevel.comics.reader.view;

public interface CutTouchCallback {
	public void onTouchStart();
	public void onTouchEnd();
}
