package com.obnevel.comics.my.count;

/**
 * 数字数据加载完毕后调用的接口
 */
public interface CountCallback {
	public void onCount(int count);
}
