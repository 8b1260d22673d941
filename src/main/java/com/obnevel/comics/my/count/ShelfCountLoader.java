package com.obnevel.comics.my.count;

import android.content.Context;

/**
 * 数字加载的接口
 */
public interface ShelfCountLoader {
	public void loadCount(Context context,CountCallback listener);
}
