package com.obnevel.comics.core.bean;

import java.io.Serializable;
import java.util.List;

public class Source implements Serializable, Cloneable {
    public int comicId;
    public String comicName;
    public String name;
    public String title;
    public int origin;
    public Long time;
    public String latest;
    public int index;
    public String chapterName;
    public int pictureIndex;
    public List<Chapter> chapters;
    public int loadCount;
    public String author;
    public String cover;
    public String summary;

    @Override
    public boolean equals(Object o) {
        return o instanceof Source && ((Source) o).comicId == comicId;
    }

    @Override
    public int hashCode() {
        return comicId;
    }

    @Override
    public Source clone() {
        try {
            return (Source) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
