/*
 * Maps an answer whose data has no fixed shape, so it is kept as a plain Object.
 */
package com.obnevel.comics.core.mapping;


public class MapFollowResult extends MapBase {

    private static final long serialVersionUID = 1L;
    public Object data;
}
