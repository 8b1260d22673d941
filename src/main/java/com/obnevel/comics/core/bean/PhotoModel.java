package com.obnevel.comics.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoModel implements Serializable {
    public static final int MAX_PICTURE_COUNT = 8;

    public int type;
    public ArrayList<PictureInfo> picture = new ArrayList<PictureInfo>();
    public ArrayList<PictureInfo> selectedGif = new ArrayList<PictureInfo>();
    public PictureInfo gif;
    public String gifPath;
    public String emoji;

    public int getLastPictureCount() {
        int used = (picture == null ? 0 : picture.size()) + (selectedGif == null ? 0 : selectedGif.size());
        return Math.max(0, MAX_PICTURE_COUNT - used);
    }
}
