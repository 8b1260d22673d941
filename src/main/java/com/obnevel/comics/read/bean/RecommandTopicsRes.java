/*
 * Extends MapBase and adds the topics payload as data.
 */
package com.obnevel.comics.read.bean;

import com.obnevel.comics.core.mapping.MapBase;

public class RecommandTopicsRes extends MapBase {

    private static final long serialVersionUID = 1L;
    public RecommandTopicsData data;

}
