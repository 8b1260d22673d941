/*
 * Singleton that hands out four kinds of executor, each built lazily under the instance lock and
 * then reused by every caller.
 */
package com.obnevel.comics.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared executors, created on first use. */
public class ThreadPoolManager {

	private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

	private ExecutorService cached;
	private ExecutorService fixed;
	private ExecutorService smallFixed;
	private ExecutorService single;

	public static ThreadPoolManager getInstance() {
		return INSTANCE;
	}

	public synchronized ExecutorService getCachedExecutor() {
		if (cached == null) {
			cached = Executors.newCachedThreadPool();
		}
		return cached;
	}

	public synchronized ExecutorService getFixedExecutor() {
		if (fixed == null) {
			// At least three threads, more on devices with more cores: 2 cores give 3, 8 cores
			// give 8.
			fixed = Executors.newFixedThreadPool(Math.max(3, Runtime.getRuntime().availableProcessors()));
		}
		return fixed;
	}

	public synchronized ExecutorService getSmallFixedExecutor() {
		// This pool is built again if a caller has shut it down.
		if (smallFixed == null || smallFixed.isShutdown()) {
			smallFixed = Executors.newFixedThreadPool(2);
		}
		return smallFixed;
	}

	public synchronized ExecutorService getSingleExecutor() {
		if (single == null) {
			single = Executors.newSingleThreadExecutor();
		}
		return single;
	}
}
