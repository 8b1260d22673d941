/*
 * Serializable response envelope: code, info, isSuccess and msgID fields plus a list of
 * SourceClassItem entries.
 */
package com.obnevel.manhuaserver.spider.image;

import java.io.Serializable;
import java.util.List;

public class SourceClassName
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  public int code;
  public List<SourceClassItem> data;
  public String info;
  public String isSuccess;
  public String msgID;
}
