/*
 * Maps an answer whose data is a single TucaoComment.
 */
package com.obnevel.comics.core.mapping;

import com.obnevel.comics.core.bean.TucaoComment;

public class MapTucaoComment extends MapBase {

    private static final long serialVersionUID = 1L;
    public TucaoComment data;
}
