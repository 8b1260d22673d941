/*
 * A single callback with no arguments; implementations learn nothing about the share's content or
 * result.
 */
package com.obnevel.comics.core.controller;

/**
 * Told when a share through ShareController has gone out.
 */
public interface OnShareCompleteListener {
	void shareComplete();
}
