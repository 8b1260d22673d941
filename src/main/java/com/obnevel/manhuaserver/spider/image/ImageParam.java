/*
 * Mutable holder for one image request. Source name, chapter URL, picture URL and picture index
 * match the arguments of ImageDownloadHelper.buildDes and buildInputStream; position, part and the
 * auto flag are kept alongside them.
 */
package com.obnevel.manhuaserver.spider.image;

public class ImageParam
{
  private String chapterUrl;
  /**
   * Public, so it can be set directly as well as through setAuto.
   */
  public boolean isAuto;
  private int part;
  private int pictureIndex;
  private String pictureUrl;
  private int positon;
  private String sourceName;

  public String getChapterUrl()
  {
    return this.chapterUrl;
  }

  public int getPart()
  {
    return this.part;
  }

  public int getPictureIndex()
  {
    return this.pictureIndex;
  }

  public String getPictureUrl()
  {
    return this.pictureUrl;
  }

  public int getPositon()
  {
    return this.positon;
  }

  public String getSourceName()
  {
    return this.sourceName;
  }

  public boolean isAuto()
  {
    return this.isAuto;
  }

  public void setAuto(boolean isAuto)
  {
    this.isAuto = isAuto;
  }

  public void setChapterUrl(String chapterUrl)
  {
    this.chapterUrl = chapterUrl;
  }

  public void setPart(int part)
  {
    this.part = part;
  }

  public void setPictureIndex(int pictureIndex)
  {
    this.pictureIndex = pictureIndex;
  }

  public void setPictureUrl(String pictureUrl)
  {
    this.pictureUrl = pictureUrl;
  }

  public void setPositon(int positon)
  {
    this.positon = positon;
  }

  public void setSourceName(String sourceName)
  {
    this.sourceName = sourceName;
  }
}
