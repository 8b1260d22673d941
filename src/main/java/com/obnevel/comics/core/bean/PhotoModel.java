package com.obnevel.comics.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoModel implements Serializable {
    public static final int MAX_PICTURE_COUNT = 8;

    public int type;
    public List<PictureInfo> picture = new ArrayList<PictureInfo>();
    public List<PictureInfo> selectedGif = new ArrayList<PictureInfo>();
    public PictureInfo gif;
    public String gifPath;
    public String emoji;

    public int getLastPictureCount() {
        return Math.max(0, MAX_PICTURE_COUNT - (picture == null ? 0 : picture.size()));
    }
}
