/*
 * Serializable holder with the same caobar id, name and url fields.
 */
package com.obnevel.comics.read.bean;

import java.io.Serializable;

public class IsExitCaobarComicData implements Serializable {

    private static final long serialVersionUID = 1L;
    public long caobarId;
    public String caobarName;
    public String url;


}
