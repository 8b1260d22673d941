/*
 * Serializable banner entry with display name, picture, manhua id, latest text and an origin code.
 */
package com.obnevel.comics.read.bean;

import java.io.Serializable;

public class RecommandBannerBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public String picture;
    public long manhuaId;
    public String latest;
    public int origin;

    @Override
    public String toString() {
        // The text lists every field except origin.
        return "RecommandBannerBean [name=" + name + ", picture=" + picture + ", manhuaId=" + manhuaId + ", latest=" + latest + "]";
    }


}
