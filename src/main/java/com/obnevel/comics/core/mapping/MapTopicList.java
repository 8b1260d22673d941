/*
 * Maps an answer whose data is a plain list of ComicsDetail items.
 */
package com.obnevel.comics.core.mapping;

import com.obnevel.comics.core.bean.ComicsDetail;

import java.util.List;

public class MapTopicList extends MapBase {

    private static final long serialVersionUID = 1L;
    public List<ComicsDetail> data;
}
