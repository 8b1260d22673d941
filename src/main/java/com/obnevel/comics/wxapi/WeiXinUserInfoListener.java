/*
 * Handles the user-info response in the WeChat sign-in chain. On success it hands the avatar URL
 * to the shared ImageLoader, and a SignInAvatarListener holding this listener and the info
 * continues once the image arrives.
 */
package com.obnevel.comics.wxapi;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapWeiXinUserInfo;

import java.util.Map;

/**
 * Loads the WeChat avatar; SignInAvatarListener then signs in with it.
 */
class WeiXinUserInfoListener implements OnRequestListener {
    final WXEntryActivity activity;

    WeiXinUserInfoListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String url, int id, Object data, int status, Request request,
            Map<String, String> headers) {
        // A non-empty unionid is the success test. A missing one, or data of another type, ends
        // sign-in with the fixed failure message and skips the avatar load.
        if (data instanceof MapWeiXinUserInfo && !TextUtils.isEmpty(((MapWeiXinUserInfo) data).unionid)) {
            MapWeiXinUserInfo info = (MapWeiXinUserInfo) data;
            ImageLoader.getInstance().loadImage(info.headimgurl, new SignInAvatarListener(this, info));
        } else {
            activity.finishWithResult("登录失败");
        }
    }
}
