package com.obnevel.comics.core.bean;

import java.io.Serializable;

public class SearchModel implements Serializable {
    public String key;
}
