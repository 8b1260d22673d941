/*
 * Holds three int load-state constants, numbered 0 to 2: pending, loading and complete.
 */
package com.obnevel.comics.reader.download;

/**
 * Page modes of the reader adapters: whole pictures, auto cut (wide pictures in halves), force cut.
 */
public class ImageDownloader {
	public static final int STATE_PENDING = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_COMPLETE = 2;
}
