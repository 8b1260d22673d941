/*
 * Base of the server answer mappings: each subclass adds its own data field, shaped for one
 * answer, beside ok and reason.
 */
package com.obnevel.comics.core.mapping;

import java.io.Serializable;

/**
 * Envelope of every server answer: {"ok":..,"reason":..,"data":..}.
 */
public class MapBase implements Serializable {

    private static final long serialVersionUID = 1L;
    public boolean ok;
    public String reason;
}
