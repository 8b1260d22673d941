/*
 * Holds the mutable reader state for one page: its position and size, load progress, visibility,
 * source and retry count, along with a set of public integer state codes.
 */
package com.obnevel.comics.reader.model;

import com.obnevel.comics.core.bean.Source;

public class ReaderPageState {

    /**
     * The codes are non-final statics. The first three are 0, 1 and 2, and each code from
     * STATE_ERROR upward is a distinct power of two.
     */
    public static int STATE_NONE = 0;
    public static int STATE_LOADING = 1;
    public static int STATE_LOADED = 2;
    public static int STATE_ERROR = 8;
    public static int STATE_PAUSED = 16;
    public static int STATE_CACHED = 32;
    public static int STATE_DOWNLOADED = 64;
    public static int STATE_LOCKED = 128;
    public static int STATE_PREFETCHED = 256;

    public int pageIndex;
    public int width;
    public int height;
    public int loadedPages;
    public int totalPages;
    public boolean loading;
    /**
     * A new page state starts visible, while every other field starts at its Java default.
     */
    public boolean visible = true;
    public Source source;
    public int retryCount;
}
