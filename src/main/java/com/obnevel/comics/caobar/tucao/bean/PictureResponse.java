/*
 * Holds the parsed answer of a picture upload. MapBase carries the status fields, and data carries
 * the stored paths.
 */
package com.obnevel.comics.caobar.tucao.bean;

import com.obnevel.comics.core.mapping.MapBase;

import java.io.Serializable;

/**
 * Answer of a picture upload: {"ok":..,"reason":..,"data":{"path":..,"zoomPath":..}}.
 */
public class PictureResponse extends MapBase {

    private static final long serialVersionUID = 1L;
    public Data data;

    /**
     * path and zoomPath come in pairs; TucaoInfo keeps them as {path, zoomPath}.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public String path;
        public String zoomPath;
    }
}
