/*
 * Builds one HttpClient lazily on the first request and returns that same instance to every later
 * caller.
 */
package com.obnevel.manhuaserver.spider.image;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/** One shared client with 60 s timeouts that honours the system proxy settings. */
public class LowHttpClientStrategy implements HttpClientStrategy
{
  private HttpClient client;

  /**
   * Synchronized so that two threads asking at once cannot each build a client.
   */
  public synchronized HttpClient getHttpClient()
  {
    if (client == null)
    {
      client = new DefaultHttpClient();
      // The proxy and both timeouts are set only once, at creation, so later changes to system
      // properties never reach the client.
      ProxyParams.apply(client);
      client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60 * 1000);
      client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60 * 1000);
    }
    return client;
  }
}
