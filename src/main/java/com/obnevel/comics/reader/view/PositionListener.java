/*
 * Callback for a change of position, given as a width and a height.
 */
package com.obnevel.comics.reader.view;

public interface PositionListener {
	public void onPositionChanged(int width, int height);
}
