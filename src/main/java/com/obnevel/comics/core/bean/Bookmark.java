package com.obnevel.comics.core.bean;

import java.io.Serializable;

public class Bookmark implements Serializable {
    public int comicId;
    public String sourceName;
    public int chapterIndex;
    public String chapterName;
    public int pictureIndex;
    public long time;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Bookmark)) {
            return false;
        }
        Bookmark b = (Bookmark) o;
        return b.comicId == comicId && b.chapterIndex == chapterIndex && b.pictureIndex == pictureIndex
                && (sourceName == null ? b.sourceName == null : sourceName.equals(b.sourceName));
    }

    @Override
    public int hashCode() {
        return comicId * 31 + chapterIndex * 17 + pictureIndex;
    }
}
