/*
 * Keeps gif bytes by path, shared across threads behind one lock.
 */
package com.obnevel.comics.caobar.tucao.image;

import java.util.HashMap;
import java.util.Map;

/**
 * Gif bytes by path.
 */
public class ByteCache {
    private final Map<String, byte[]> map = new HashMap<String, byte[]>();

    public synchronized byte[] get(String key) {
        return map.get(key);
    }

    public synchronized void put(String key, byte[] bytes) {
        // A null array is not stored, so a null from get always means nothing was stored under
        // that key.
        if (bytes != null) {
            map.put(key, bytes);
        }
    }
}
