/*
 * Maps an answer whose data carries a count next to a list of TucaoModel entries;
 * PublishedTucaoRequester also parses its answer with it.
 */
package com.obnevel.comics.core.mapping;

import com.obnevel.comics.core.bean.TucaoModel;

import java.io.Serializable;
import java.util.List;

public class MapFollow extends MapBase {

    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public int count;
        public List<TucaoModel> tucaoList;
    }
}
