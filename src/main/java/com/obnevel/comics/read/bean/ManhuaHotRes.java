/*
 * Bean for the add-hot response. The nested Data implements Serializable with its own
 * serialVersionUID, so it can be serialized together with the response.
 */
package com.obnevel.comics.read.bean;

import com.obnevel.comics.core.mapping.MapBase;

import java.io.Serializable;

/**
 * Answer of the "add hot" request: {"ok":..,"data":{"manhuaId":..,"hot":..}}.
 */
public class ManhuaHotRes extends MapBase {

    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public long manhuaId;
        public int hot;
    }
}
