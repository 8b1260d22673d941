/*
 * Two callbacks that the reader screen sends to its activity about the full-screen state.
 */
package com.obnevel.comics.reader.download;

/**
 * The reader activity's chrome: a tap toggles it, a finished panel slide sets it.
 */
public interface ReaderActivityListener {
	void onFullScreenClick();

	void onFullScreenClick(boolean tag);
}
