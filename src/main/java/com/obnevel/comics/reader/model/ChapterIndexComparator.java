/*
 * Orders LoaderModel objects by chapter index, ascending. The untyped compare casts both arguments
 * to LoaderModel, so any other type fails with a cast error.
 */
package com.obnevel.comics.reader.model;

import com.obnevel.comics.core.bean.LoaderModel;

import java.util.Comparator;

public class ChapterIndexComparator implements Comparator {

    public int compareChapters(LoaderModel chapterA, LoaderModel chapterB) {
        return chapterA.chapter.index > chapterB.chapter.index ? 1 : (chapterA.chapter.index < chapterB.chapter.index ? -1 : 0);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareChapters((LoaderModel) obj1, (LoaderModel) obj2);
    }

}
