package com.obnevel.comics.read.adapter;

/**
 * <p>Title: RecommandViewType</p>
 * <p>Description: 类型的形式</p>
 */
public enum RecommandViewType {
	/**
	 * 轮播图片
	 */
	banner,
	/**
	 * 漫画列表
	 */
	list
}
