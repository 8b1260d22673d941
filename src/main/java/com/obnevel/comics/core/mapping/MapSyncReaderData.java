/*
 * Maps a sync answer whose data wraps a list of items, each pairing a ComicsDetail with the Source
 * kept in its reader field.
 */
package com.obnevel.comics.core.mapping;

import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.Source;

import java.io.Serializable;
import java.util.List;

public class MapSyncReaderData extends MapBase {

    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<SyncReaderDataItem> list;
    }

    /**
     * Both field types must be serializable too, or serializing the whole answer fails on them.
     */
    public static class SyncReaderDataItem implements Serializable {
        private static final long serialVersionUID = 1L;
        public ComicsDetail detail;
        public Source reader;
    }
}
