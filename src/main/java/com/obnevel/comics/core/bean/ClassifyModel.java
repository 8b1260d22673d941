package com.obnevel.comics.core.bean;

import java.io.Serializable;

public class ClassifyModel implements Serializable {
    public int id;
    public String name;
    public String picture;
    public int count;
}
