/*
 * Extends MapBase and adds the banner payload as data.
 */
package com.obnevel.comics.read.bean;

import com.obnevel.comics.core.mapping.MapBase;

public class RecommandBannerRes extends MapBase {

    private static final long serialVersionUID = 1L;
    public RecommandBannerData data;

}
