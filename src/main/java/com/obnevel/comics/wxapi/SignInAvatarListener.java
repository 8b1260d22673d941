/*
 * Starts the app sign-in once the WeChat avatar has finished loading, whether or not the load
 * worked. It reaches the sign-in API through the listener's activity and sends the stored union id
 * and nickname along with the image URI. Any exception from the sign-in call is printed and
 * swallowed, so it never reaches the image loader.
 */
package com.obnevel.comics.wxapi;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obnevel.comics.core.mapping.MapWeiXinUserInfo;

class SignInAvatarListener extends SimpleImageLoadingListener {
    final WeiXinUserInfoListener userInfoListener;
    private final MapWeiXinUserInfo userInfo;
    

    SignInAvatarListener(WeiXinUserInfoListener userInfoListener,MapWeiXinUserInfo userInfo) {
        this.userInfoListener = userInfoListener;
        this.userInfo = userInfo;
    }


    // Signs in once the avatar image has been loaded
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        super.onLoadingComplete(imageUri, view, loadedImage);
        try {
            // The avatar goes to the server as its URI, not as the bitmap, which is why the null
            // bitmap passed in from onLoadingFailed still leads to a working sign-in.
            userInfoListener.activity.signInApi.signIn(null, "weixin", userInfo.unionid, userInfo.nickname,
                    imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    
    }

    // A failed avatar load still signs in, with the avatar's address
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onLoadingComplete(imageUri, view, null);
    }
}
