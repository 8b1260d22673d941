/*
 * Makes a text range clickable by forwarding clicks to the owning view's goto listener, and draws
 * that range in the color_519f36 resource color without underline.
 */
package com.obnevel.comics.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obnevel.comics.R;

/**
 * 我的下载 可点击
 */
class PreLoadGotoSpan extends ClickableSpan {

	final PreLoadView preLoadView;// 预加载内容view

	PreLoadGotoSpan(PreLoadView preLoadView) {
		this.preLoadView = preLoadView;
	}

	@Override
	public void onClick(View widget) {// 点击事件 转发
		// The listener is read at click time, so setting it after the text is built still works.
		if (preLoadView.gotoListener != null) {
			preLoadView.gotoListener.onButtonClick(widget);
		}

	}

	@Override
	public void updateDrawState(TextPaint ds) {// 更新ui颜色 和下划线
		ds.setColor(preLoadView.getResources().getColor(R.color.color_519f36));
		ds.setUnderlineText(false);
	}

}
