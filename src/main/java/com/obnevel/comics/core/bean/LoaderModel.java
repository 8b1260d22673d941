package com.obnevel.comics.core.bean;

import java.io.Serializable;

public class LoaderModel implements Serializable {
    public static final int STATE_LOADER_NONE = 0;
    public static final int STATE_LOADER_START = 1;
    public static final int STATE_LOADER_PAUSE = 2;
    public static final int STATE_LOADER_COMPLETE = 3;
    public static final int STATE_LOAD_CLICK = 4;

    public int comicId;
    public int origin;
    public String sourceName;
    public Chapter chapter;
    public int loadePicIndex;
    public int loadStartSize;
    public int loadEndSize;
    public int loadCompeleteSize;
    public int loadeState;
    public int srcChapterCount;
    public float srcChapterSize;
    public boolean isSelect;
    public boolean isReader;
}
