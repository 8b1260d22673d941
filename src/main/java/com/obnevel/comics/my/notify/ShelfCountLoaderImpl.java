package com.obnevel.comics.my.notify;

import android.content.Context;

import com.obnevel.comics.my.account.AboutMeRequester;
import com.obnevel.comics.my.count.CountCallback;
import com.obnevel.comics.my.count.ShelfCountLoader;

/**
 * 我的未读消息的接口
 */
public class ShelfCountLoaderImpl implements ShelfCountLoader {

	/**
	 * 请求数字加载回调
	 */
	@Override
	public void loadCount(Context context,final CountCallback listener) {
		AboutMeRequester requester=new AboutMeRequester();
		requester.requestAboutMe(context,new ShelfCountResponseListener(this, listener));
	}
}
