/*
 * Parsed create-caobar response holding MapBase's common fields and the data object with the new
 * caobar's details.
 */
package com.obnevel.comics.read.bean;

import com.obnevel.comics.core.mapping.MapBase;

public class CreateCaobarComicRes extends MapBase {

    private static final long serialVersionUID = 1L;
    public CreateCaobarComicData data;
}
