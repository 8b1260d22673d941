/*
 * Three outcomes a loading section reports to the callback that was set on it.
 */
package com.obnevel.comics.read.callback;

/**
 * 加载回调
 */
public interface LoadCallback {

    void success();

    void error();

    void noData();

}
