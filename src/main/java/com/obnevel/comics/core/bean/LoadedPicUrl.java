package com.obnevel.comics.core.bean;

import java.io.Serializable;

public class LoadedPicUrl implements Serializable {
    public int comicId;
    public String sourceName;
    public int chapterIndex;
    public String pictureUrl;
}
