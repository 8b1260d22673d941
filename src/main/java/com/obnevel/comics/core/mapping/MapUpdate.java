/*
 * Maps an update answer whose data object wraps a list of ComicsDetail items.
 */
package com.obnevel.comics.core.mapping;

import com.obnevel.comics.core.bean.ComicsDetail;

import java.io.Serializable;
import java.util.List;

public class MapUpdate extends MapBase {

    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<ComicsDetail> list;
    }
}
