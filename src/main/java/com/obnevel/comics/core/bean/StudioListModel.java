/*
 * Serializable holder that pairs one comic's details and list of sources with its studio's id,
 * name and portrait; every field is public and mutable.
 */
package com.obnevel.comics.core.bean;

import java.io.Serializable;
import java.util.List;

public class StudioListModel implements Serializable {
    public int id;
    public String name;
    public String cover;
    public String author;
    public String desc;
    public int origin;
    public List<Source> source;
    public int studioId;
    public String studioName;
    public String studioPortrait;
}
