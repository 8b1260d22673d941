/*
 * Parsed response of the caobar existence check, holding MapBase's common fields and its data
 * object.
 */
package com.obnevel.comics.read.bean;

import com.obnevel.comics.core.mapping.MapBase;

public class IsExitCaobarComicRes extends MapBase {

    private static final long serialVersionUID = 1L;
    public IsExitCaobarComicData data;
}
