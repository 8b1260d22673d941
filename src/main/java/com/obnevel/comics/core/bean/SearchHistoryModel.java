package com.obnevel.comics.core.bean;

import java.io.Serializable;

public class SearchHistoryModel implements Serializable {
    public String name;
    public long time;
}
