/*
 * One search list row: title is filled for title rows, detail for comic rows, and type tells which
 * kind the row is.
 */
package com.obnevel.comics.read.bean;

import com.obnevel.comics.core.bean.ComicsDetail;

/**
 * One row of the search result list: a section title or a comic.
 */
public class SearchResultData {

    /** Row kinds; the ordinal is the adapter's view type. */
    public enum DataType {
        /**
         * Adding or reordering constants changes the view type numbers the adapter sees.
         */
        title, content
    }

    public String title;
    public DataType type;
    public ComicsDetail detail;
}
