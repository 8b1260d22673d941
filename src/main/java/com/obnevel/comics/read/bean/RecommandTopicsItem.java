/*
 * Topic entry with id, name, flag and picture, holding its own list of sub-items.
 */
package com.obnevel.comics.read.bean;

import java.io.Serializable;
import java.util.List;

public class RecommandTopicsItem implements Serializable {
    public long id;
    public String name;
    public int flag;
    public String picture;
    public List<RecommandTopicsSubItem> list;
}
