/*
 * Serializable wrapper holding the list of topic entries.
 */
package com.obnevel.comics.read.bean;

import java.io.Serializable;
import java.util.List;

public class RecommandTopicsData implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<RecommandTopicsItem> list;

}
