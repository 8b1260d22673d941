/*
 * Maps an answer whose data is a plain list of Chapter entries.
 */
package com.obnevel.comics.core.mapping;

import com.obnevel.comics.core.bean.Chapter;

import java.util.List;

public class MapComicChapter extends MapBase {

    private static final long serialVersionUID = 1L;
    public List<Chapter> data;
}
