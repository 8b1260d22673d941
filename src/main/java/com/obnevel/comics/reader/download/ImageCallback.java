package com.obnevel.comics.reader.download;

/**
 * Marks a reading fragment that the page adapters keep as their page listener.
 */
public interface ImageCallback {
}
