/*
 * Serializable wrapper holding the list of banner entries.
 */
package com.obnevel.comics.read.bean;

import java.io.Serializable;
import java.util.List;

public class RecommandBannerData implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<RecommandBannerBean> list;
}
