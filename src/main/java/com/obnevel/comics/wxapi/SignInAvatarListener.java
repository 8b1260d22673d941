package com.obnevel.comics.wxapi;

import android.graphics.Bitmap;
import android.view.View;

import com.obnevel.comics.core.mapping.MapWeiXinUserInfo;

class SignInAvatarListener extends com.a.a.c.f.c {
    final WeiXinUserInfoListener userInfoListener;
    private final MapWeiXinUserInfo userInfo;
    

    SignInAvatarListener(WeiXinUserInfoListener userInfoListener,MapWeiXinUserInfo userInfo) {
        this.userInfoListener = userInfoListener;
        this.userInfo = userInfo;
    }


    // Signs in once the avatar image has been loaded
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {

        super.a(imageUri, view, loadedImage);
        try {
            userInfoListener.activity.signInApi.signIn(null, "weixin", userInfo.unionid, userInfo.nickname,
                    imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    
    }

    // A failed avatar load still signs in, with the avatar's address
    @Override
    public void a(String imageUri, View view, com.a.a.c.a.b failReason) {
        a(imageUri, view, (Bitmap) null);
    }
}
