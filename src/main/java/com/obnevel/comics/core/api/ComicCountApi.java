package com.obnevel.comics.core.api;

/**
 * Comic statistics; the main frame creates it and calls nothing on it.
 */
public class ComicCountApi {
}
