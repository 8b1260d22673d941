/*
 * Comparator for sorting Chapter objects by their index field.
 */
package com.obnevel.comics.reader.model;

import com.obnevel.comics.core.bean.Chapter;

import java.util.Comparator;

/**
 * Orders chapters by index, ascending (ChapterIndexComparator does the same for LoaderModel rows).
 */
public class ChapterComparator implements Comparator<Chapter> {

    @Override
    public int compare(Chapter a, Chapter b) {
        // Returns only -1, 0 or 1; equal indices compare as 0, so a stable sort keeps their order.
        return a.index > b.index ? 1 : (a.index < b.index ? -1 : 0);
    }
}
