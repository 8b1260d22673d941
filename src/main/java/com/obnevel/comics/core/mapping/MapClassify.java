/*
 * Maps an answer whose data is a plain list of ClassifyModel entries.
 */
package com.obnevel.comics.core.mapping;

import com.obnevel.comics.core.bean.ClassifyModel;

import java.util.List;

public class MapClassify extends MapBase {

    private static final long serialVersionUID = 1L;
    public List<ClassifyModel> data;
}
