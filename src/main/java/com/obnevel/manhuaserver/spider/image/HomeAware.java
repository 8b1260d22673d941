/*
 * Lets an implementing object be given a home value as a String.
 */
package com.obnevel.manhuaserver.spider.image;

public interface HomeAware
{
  void setHome(String home);
}
