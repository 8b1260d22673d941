package com.obnevel.comics.core.bean;

import java.io.Serializable;
import java.util.List;

public class Chapter implements Serializable {
    public int index;
    public String name;
    public long time;
    public String url;
    public List<PictureInfo> pictures;
    public int pictureIndex;
}
