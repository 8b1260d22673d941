/*
 * A single-method interface that supplies an HttpClient; LowHttpClientStrategy is one
 * implementation.
 */
package com.obnevel.manhuaserver.spider.image;

import org.apache.http.client.HttpClient;

/** Gives plug-in downloaders the HttpClient they use. */
public interface HttpClientStrategy
{
  HttpClient getHttpClient();
}
