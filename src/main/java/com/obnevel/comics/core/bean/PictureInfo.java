package com.obnevel.comics.core.bean;

import java.io.Serializable;

public class PictureInfo implements Serializable, Cloneable {
    public String picture;
    public boolean isCut;
    public boolean isHandled;

    @Override
    public PictureInfo clone() {
        try {
            return (PictureInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
