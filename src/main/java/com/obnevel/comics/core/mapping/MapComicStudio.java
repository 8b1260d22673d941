/*
 * Maps an answer whose data object wraps a list of StudioListModel entries in its list field.
 */
package com.obnevel.comics.core.mapping;

import com.obnevel.comics.core.bean.StudioListModel;

import java.io.Serializable;
import java.util.List;

public class MapComicStudio extends MapBase {

    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<StudioListModel> list;
    }
}
