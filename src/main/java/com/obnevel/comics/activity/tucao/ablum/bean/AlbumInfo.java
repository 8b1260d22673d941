/*
 * Serializable holder of an album name and its gif paths. The list starts empty rather than null,
 * so callers can add to it right away.
 */
package com.obnevel.comics.activity.tucao.ablum.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A gif album handed to the preview page (bundle key "abluminfo").
 */
public class AlbumInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public ArrayList<String> gifs = new ArrayList<String>();
}
