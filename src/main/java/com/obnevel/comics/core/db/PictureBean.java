/*
 * Carries one flat joined chapter-and-picture row from getSourceList until changeToSource groups
 * rows into sources and chapters.
 */
package com.obnevel.comics.core.db;

class PictureBean {
	/**
	 * 程序名
	 */
	public String sourceName;

	/**
	 * 章节名
	 */
	public String chapterName;

	/**
	 * 章节编号
	 */
	public int chapterIndex;

	/**
	 * 章节地址
	 */
	public String chapterUrl;

	/**
	 * 章节时间
	 */
	public String chapterTime;

	/**
	 * 图片地址
	 */
	public String pictureUrl;
	
	final ChapterDao dao;
	
	PictureBean(ChapterDao dao){
		this.dao = dao;
	}
}
