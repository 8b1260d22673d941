/*
 * Keeps one static context for callers without their own; it is null until init runs.
 */
package com.obnevel.comics.base;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public class AppContext {
	private static Context sContext;

	public static void init(Context context) {
		// Prefers the application context and falls back to the given context when that is null.
		// getContext and getInstance return the same value.
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Context getContext() {
		return sContext;
	}

	public static Context getInstance() {
		return sContext;
	}
}
