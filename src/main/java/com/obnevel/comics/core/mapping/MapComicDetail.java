/*
 * Maps an answer whose data is one ComicsDetail object rather than a list.
 */
package com.obnevel.comics.core.mapping;

import com.obnevel.comics.core.bean.ComicsDetail;

/** Answer of getManhuaDetail: the comic with its sources and their chapters. */
public class MapComicDetail extends MapBase {
    private static final long serialVersionUID = 1L;
    public ComicsDetail data;
}
