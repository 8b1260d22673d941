/*
 * Receives per-uri loading events; onSuccess also gets the local file path.
 */
package com.obnevel.comics.reader.controller;

public interface ImageLoadListener {
	public void onStart(String uri);

	public void onWaiting(String uri);

	public void onFailed(String uri);

	public void onSuccess(String uri, String filePath);
}
