/*
 * Receives progress as current and total amounts.
 */
package com.obnevel.comics.reader.controller;

public interface ProgressListener {
    public void onProgress(int current, int total);
}
