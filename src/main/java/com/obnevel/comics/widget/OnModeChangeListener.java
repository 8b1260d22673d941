/*
 * A single callback through which listeners receive the new download mode as an int.
 */
package com.obnevel.comics.widget;

/**
 * Told when the user switches a DownloadProgress between downloading (1) and paused (2).
 */
public interface OnModeChangeListener {

	void onModeChanged(int mode);
}
