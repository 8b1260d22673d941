package com.obnevel.comics.base.utils;

/** Background thread at low priority. */
public class Thread extends java.lang.Thread {

	public Thread() {
		setPriority(MIN_PRIORITY + 2);
	}
}
