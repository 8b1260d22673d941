package com.obnevel.comics.core.bean;

import java.io.Serializable;
import java.util.List;

public class ComicsDetail implements Serializable {
    public int id;
    public String name;
    public String author;
    public String desc;
    public String cover;
    public double rating;
    public int origin;
    public boolean isNew;
    public List<Source> source;
    public Source readSource;
    public int totalDownloadCount;
}
