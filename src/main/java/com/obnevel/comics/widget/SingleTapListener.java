package com.obnevel.comics.widget;

/**
 * Notified when a tap on the reader list stands as a single tap.
 */
public interface SingleTapListener {
    void onSingleTap();
}
