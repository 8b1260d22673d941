/*
 * Shows a full-size list dialog whose item clicks go through a forwarder to an optional callback;
 * the caller fills the list through getListView and sets the callback. Every item click closes the
 * dialog.
 */
package com.obnevel.comics.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obnevel.comics.R;

public class ComicDetailDialog extends Dialog {

	private ListView listView;
	/**
	 * Package-visible so the forwarder can read it at click time; a listener set after
	 * construction still takes effect.
	 */
	ItemClickCallback itemClickListener;

	public ComicDetailDialog(Context context, int theme) {
		super(context, theme);
		initView();
	}

	public void initView() {
		View container = LayoutInflater.from(getContext()).inflate(R.layout.comic_detail_dialog_list, null);
		listView = (ListView) container.findViewById(R.id.comic_detail_dialog_listview);
		listView.setOnItemClickListener(new ComicDetailItemClickForwarder(this));
		addContentView(container, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 点击监听
	 * @param itemClickListener 想要完成的功能
	 */
	public void setItemClickListener(ItemClickCallback itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * 获取弹框中的列表
	 */
	public ListView getListView() {
		return listView;
	}
}
