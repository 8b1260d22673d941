/*
 * Maps the topic list answer, reusing ClassifyModel for each topic.
 */
package com.obnevel.comics.core.mapping;

import com.obnevel.comics.core.bean.ClassifyModel;

import java.util.List;

/**
 * Topic list: each topic has the same shape as a classify entry (id, name, picture, count).
 */
public class MapTopic extends MapBase {

    private static final long serialVersionUID = 1L;
    public List<ClassifyModel> data;
}
