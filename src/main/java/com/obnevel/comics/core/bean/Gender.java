package com.obnevel.comics.core.bean;

import java.io.Serializable;

public class Gender implements Serializable {
    public String id;
    public String name;
}
