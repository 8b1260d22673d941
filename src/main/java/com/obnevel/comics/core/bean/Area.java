package com.obnevel.comics.core.bean;

import java.io.Serializable;

public class Area implements Serializable {
    public Province province;
    public City city;
}
