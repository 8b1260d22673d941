/*
 * Every field type, including each LoaderModel in the list, has to be serializable for the whole
 * record to pass through Java serialization.
 */
package com.obnevel.comics.download.bean;

import com.obnevel.comics.core.bean.LoaderModel;

import java.io.Serializable;
import java.util.List;

/**
 * One downloaded source of a comic with its chapter download records (intent extra "DownloadSource").
 */
public class DownloadSource implements Serializable {

    private static final long serialVersionUID = 1L;
    public int comicId;
    public String name;
    public long time;
    public List<LoaderModel> loaderModels;
}
