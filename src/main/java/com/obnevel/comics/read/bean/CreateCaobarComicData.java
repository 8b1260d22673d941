/*
 * Serializable holder for a caobar's id, name and url.
 */
package com.obnevel.comics.read.bean;

import java.io.Serializable;

public class CreateCaobarComicData implements Serializable {

    private static final long serialVersionUID = 1L;
    public long caobarId;
    public String caobarName;
    public String url;

}
