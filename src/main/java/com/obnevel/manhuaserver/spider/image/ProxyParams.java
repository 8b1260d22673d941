/*
 * Copies the JVM's http.proxyHost and http.proxyPort system properties onto a client as its
 * default route proxy.
 */
package com.obnevel.manhuaserver.spider.image;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

/** DefaultHttpClient ignores http.proxyHost/http.proxyPort: hand them on as its route proxy. */
class ProxyParams
{
  static void apply(HttpClient client)
  {
    String host = System.getProperty("http.proxyHost");
    // With no host, or an empty one, the client is left unchanged. A missing port defaults to 80,
    // and a non-numeric one makes parseInt throw.
    if (host != null && host.length() > 0)
      client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
          new HttpHost(host, Integer.parseInt(System.getProperty("http.proxyPort", "80"))));
  }
}
