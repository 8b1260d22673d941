/*
 * Maps a source name to a downloader class name, using data parsed from a server response string.
 */
package com.obnevel.manhuaserver.spider.image;

public abstract interface ImageDownloaderClassNameGetter
{
  public abstract String getImageDownloaderClassName(String sourceName);

  public abstract void parserResponseString(String responseString);
}
