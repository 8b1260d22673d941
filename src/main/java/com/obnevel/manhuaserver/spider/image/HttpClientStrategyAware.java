/*
 * Implemented by objects that should be handed an HttpClientStrategy to use.
 */
package com.obnevel.manhuaserver.spider.image;

public interface HttpClientStrategyAware
{
  void setHttpClientStrategy(HttpClientStrategy strategy);
}
