/*
 * Plain holder for one row of the comic table. ComicNativeCacheManager copies each field to and
 * from the column of the same name.
 */
package com.obnevel.comics.nativecache.comicsbook;

/**
 * One cached row of a comic resources page; type names the page ("update", "cncomics", ...).
 */
public class ComicCacheEntry {
	public int id;
	public long userId;
	public String name;
	public String cover;
	public String latest;
	public String type;
	public String author;
	public String studioName;
	public String studioPortrait;
	public int count;
	public int origin;
	public int studioId;
}
