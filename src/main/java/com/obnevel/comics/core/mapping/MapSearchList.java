/*
 * Maps an answer whose data is a plain list of MangaItemBean search results.
 */
package com.obnevel.comics.core.mapping;

import com.obnevel.comics.core.bean.MangaItemBean;

import java.util.List;

public class MapSearchList extends MapBase {

    private static final long serialVersionUID = 1L;
    public List<MangaItemBean> data;
}
