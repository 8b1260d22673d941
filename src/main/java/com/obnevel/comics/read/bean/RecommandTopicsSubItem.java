/*
 * Serializable topic sub-item carrying id, name, picture, rating with its count, latest text and
 * origin.
 */
package com.obnevel.comics.read.bean;

import java.io.Serializable;

public class RecommandTopicsSubItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id;
    public String name;
    public String picture;
    public double rating;
    public int ratingCount;
    public String latest;
    public int origin;
}
