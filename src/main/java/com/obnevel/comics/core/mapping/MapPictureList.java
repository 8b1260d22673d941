/*
 * Maps an answer whose data is a plain list of PictureInfo entries.
 */
package com.obnevel.comics.core.mapping;

import com.obnevel.comics.core.bean.PictureInfo;

import java.util.List;

public class MapPictureList extends MapBase {

    private static final long serialVersionUID = 1L;
    public List<PictureInfo> data;
}
