/*
 * Callback given the view that was clicked in the preload panel.
 */
package com.obnevel.comics.widget;

import android.view.View;

public interface PreLoadClickListener {
	// 点击view回调监听
	void onButtonClick(View btn);
}
