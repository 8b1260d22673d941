package com.obnevel.comics.core.bean;

import java.io.Serializable;

public class FollowedInfo implements Serializable {
    public long id;
    public String portraitUrl;
}
