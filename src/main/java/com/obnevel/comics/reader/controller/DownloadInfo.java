/*
 * One page to fetch; prefetch marks tasks submitted by a chapter's first load.
 */
package com.obnevel.comics.reader.controller;

public class DownloadInfo {
    public String uri;
    public int index;
    public int pageNumber;
    public int pageCount;
    public String sourceName;
    public String chapterUrl;
    public boolean prefetch;
}
