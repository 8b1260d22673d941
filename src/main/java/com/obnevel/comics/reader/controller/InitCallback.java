/*
 * Fired by ComicsLoaderStrategy.onTaskFinished once the initial prefetch downloads settle.
 */
package com.obnevel.comics.reader.controller;

public interface InitCallback {
    public void onInitFinished();
}
