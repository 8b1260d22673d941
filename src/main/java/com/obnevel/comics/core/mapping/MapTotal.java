/*
 * Maps an answer that carries only a count, wrapped in a data object.
 */
package com.obnevel.comics.core.mapping;

import java.io.Serializable;

public class MapTotal extends MapBase {

    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public int count;
    }
}
