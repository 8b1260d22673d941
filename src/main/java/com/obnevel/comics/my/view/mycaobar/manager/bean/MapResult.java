/*
 * Parsed response that carries MapBase's common fields plus a nested object holding one integer
 * state code.
 */
package com.obnevel.comics.my.view.mycaobar.manager.bean;

import com.obnevel.comics.core.mapping.MapBase;

/** Answer of a caobar role request; data.stateCode 502 means a lord already exists. */
public class MapResult extends MapBase {

    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data {
        public int stateCode;
    }
}
