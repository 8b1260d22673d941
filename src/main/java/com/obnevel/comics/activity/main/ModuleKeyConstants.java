/*
 * Holds integer ids for the top-level modules (hundreds) and their sub-items, and maps each
 * page-backed id to the fully qualified class name of its page fragment. ComicsToolbarFragment
 * resolves that name with Class.forName to build a page and read its title and icon.
 */
package com.obnevel.comics.activity.main;

import com.obnevel.comics.activity.about.AbountPageFragment;
import com.obnevel.comics.activity.caobar.CaoBarPageFragment;
import com.obnevel.comics.activity.caobar.CaoBarTabPageFragment;
import com.obnevel.comics.activity.caobar.FollowPageFragment;
import com.obnevel.comics.activity.comicbook.ComicCNComicsPageFragment;
import com.obnevel.comics.activity.comicbook.ComicClassifyFragment;
import com.obnevel.comics.activity.comicbook.ComicStudioPageFragment;
import com.obnevel.comics.activity.comicbook.ComicTabPageFragment;
import com.obnevel.comics.activity.comicbook.ComicTopicPageFragment;
import com.obnevel.comics.activity.comicbook.ComicUpdatePageFragment;
import com.obnevel.comics.activity.feedback.FeedBackPageFragment;
import com.obnevel.comics.my.view.MyShelfFragment;
import com.obnevel.comics.read.view.RecommandFragment;
import com.obnevel.comics.read.view.SearchFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有模块及子模块Key值，子模块 Page类映射的常量类
 *
 */
public class ModuleKeyConstants {

	/* ======================1. 顶级模块ID======================== */
	/**
	 * 漫画资源模块
	 */
	public static final int MODULE_ITEM_ID_COMICS_RES = 100;
	/**
	 * 书架模块
	 */
	public static final int MODULE_ITEM_ID_COMICS_SHELF = 200;

	/**
	 * 意见反馈模块
	 */
	public static final int MODULE_ITEM_ID_FEEDBACK = 300;

	/**
	 * 关于模块
	 */
	public static final int MODULE_ITEM_ID_ABOUT = 400;

	/**
	 * 槽吧模块
	 */
	public static final int MODULE_ITEM_ID_CAOBAR = 500;

	/* ======================2. 子项ID======================== */

	/**
	 * 漫画更新
	 */
	public static final int MODULE_SUB_ITEM_ID_COMICS_UPDATE = 1000;

	/**
	 * 同人作品
	 */
	public static final int MODULE_SUB_ITEM_ID_COMICS_CNCOMICS = 1001;

	/**
	 * 制作社团
	 */
	public static final int MODULE_SUB_ITEM_ID_COMICS_STUDIO = 1002;

	/**
	 * 特辑专题
	 */
	public static final int MODULE_SUB_ITEM_ID_COMICS_TOPIC = 1003;

	/**
	 * 漫画分类
	 */
	public static final int MODULE_SUB_ITEM_ID_COMICS_CLASSIFY = 1004;
	
	/**
	 * 淘漫画
	 */
	public static final int MODULE_SUB_ITEM_ID_COMICS_TAOMANHUA = 1005;
	
	/**
	 * 推荐
	 */
	public static final int MODULE_SUB_RECOMMAND = 1006;

	/**
	 * 阅读记录
	 */
	public static final int MODULE_SUB_ITEM_ID_READ_HISTORY = 2000;

	/**
	 * 我的收藏
	 */
	public static final int MODULE_SUB_ITEM_ID_FAVORITES = 20001;

    /**
     * Like the read history and favourites ids, this one has no entry in FRAGMENT_NAME_MAP, so
     * getPageFragmentName returns null for it.
     */
    public static final int MODULE_SUB_ITEM_ID_DOWNLOAD = 20002;

	/**
	 * 我的关注
	 */
	public static final int MODULE_SUB_ITEM_ID_FOLLOW = 5001;
	
	/**
	 * 草吧
	 */
	public static final int MODULE_SUB_ITEM_ID_CAOBAR = 5002;

	/**
	 * Top-level and sub-item ids share this one map, so each id must be unique across both groups;
	 * a repeated key would make the later put replace the earlier class name. Filled once by the
	 * static block when the class loads.
	 */
	public static final Map<Integer, String> FRAGMENT_NAME_MAP = new HashMap<Integer, String>();
	static {
		// Names come from class literals, so a renamed or moved fragment class still yields the
		// right name for Class.forName.
		FRAGMENT_NAME_MAP.put(MODULE_ITEM_ID_COMICS_RES,
				ComicTabPageFragment.class.getName());
		FRAGMENT_NAME_MAP.put(MODULE_SUB_ITEM_ID_COMICS_TOPIC,
				ComicTopicPageFragment.class.getName());
		FRAGMENT_NAME_MAP.put(MODULE_SUB_ITEM_ID_COMICS_STUDIO,
				ComicStudioPageFragment.class.getName());
		FRAGMENT_NAME_MAP.put(MODULE_SUB_ITEM_ID_COMICS_UPDATE,
				ComicUpdatePageFragment.class.getName());
		FRAGMENT_NAME_MAP.put(MODULE_SUB_ITEM_ID_COMICS_CLASSIFY,
				ComicClassifyFragment.class.getName());
		FRAGMENT_NAME_MAP.put(MODULE_SUB_ITEM_ID_COMICS_CNCOMICS,
				ComicCNComicsPageFragment.class.getName());
		FRAGMENT_NAME_MAP.put(MODULE_ITEM_ID_COMICS_SHELF,
				MyShelfFragment.class.getName());
		FRAGMENT_NAME_MAP.put(MODULE_ITEM_ID_FEEDBACK,
				FeedBackPageFragment.class.getName());
		FRAGMENT_NAME_MAP.put(MODULE_ITEM_ID_ABOUT,
				AbountPageFragment.class.getName());
		FRAGMENT_NAME_MAP.put(MODULE_ITEM_ID_CAOBAR,
				CaoBarTabPageFragment.class.getName());
		FRAGMENT_NAME_MAP.put(MODULE_SUB_ITEM_ID_FOLLOW,
				FollowPageFragment.class.getName());
		FRAGMENT_NAME_MAP.put(MODULE_SUB_ITEM_ID_CAOBAR,
				CaoBarPageFragment.class.getName());
		FRAGMENT_NAME_MAP.put(MODULE_SUB_ITEM_ID_COMICS_TAOMANHUA,
				SearchFragment.class.getName());
		FRAGMENT_NAME_MAP.put(MODULE_SUB_RECOMMAND,
				RecommandFragment.class.getName());
	}

	/**
	 * 提取page fragment名称
	 * 
	 * @param moduleId
	 *            识别码
	 */
	public static final String getPageFragmentName(Integer moduleId) {
		// Returns null for any id with no entry; an int argument is boxed to Integer for the
		// lookup.
		return FRAGMENT_NAME_MAP.get(moduleId);
	}

}
