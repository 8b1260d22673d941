/*
 * An implementation receives its HttpClient through setHttpClient. It returns a stream for one
 * picture, given the chapter URL, the picture URL and the picture's index.
 */
package com.obnevel.manhuaserver.spider.image;

import java.io.InputStream;

import org.apache.http.client.HttpClient;

/** A per-source picture downloader; implementations come from the plug-in jar. */
public interface ImageDownloader
{
  InputStream buildInputStream(String chapterUrl, String pictureUrl, int pictureIndex);

  void setHttpClient(HttpClient httpClient);
}
