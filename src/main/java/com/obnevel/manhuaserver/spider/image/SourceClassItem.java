/*
 * Serializable record of one id, name and value entry, carried in SourceClassName's data list.
 */
package com.obnevel.manhuaserver.spider.image;

import java.io.Serializable;

public class SourceClassItem
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  public long id;
  public String name;
  public String value;
}
