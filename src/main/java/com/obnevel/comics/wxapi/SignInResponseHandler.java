/*
 * Handles the server's reply to the sign-in request and always ends the activity with a message to
 * show. When data is a MapUserInfo with ok set, it stores the user in UserManager and preferences,
 * notifies observers, closes the account sign-in screen and switches to the success text.
 * Otherwise the message becomes the server's reason, or stays the default failure text when data
 * is some other type.
 */
package com.obnevel.comics.wxapi;

import com.obnevel.comics.activity.user.SignInAccountActivity;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.core.mapping.MapUserInfo;
import com.obnevel.comics.my.notify.UserInfoNotifier;

import java.util.Map;

class SignInResponseHandler implements OnRequestListener{
    final WXEntryActivity activity ;
    String resultMessage ;
    SignInResponseHandler(WXEntryActivity activity)
    {
        this.activity = activity;
        // Default failure text, kept whenever the response data is not a MapUserInfo.
        resultMessage = "登录失败";
    }
    @Override
    public void onResponse(String response, int id, Object data, int method,
            Request request, Map<String, String> headers) {
        if (data instanceof MapUserInfo) {
            MapUserInfo userInfo = (MapUserInfo) data;
            if (userInfo != null && userInfo.ok) {
                UserManager.instance().setUserInfo(userInfo.data);
                PreferenceManager.setUserID(userInfo.data.id);
                PreferenceManager.setUserNick(userInfo.data.nick);
                UserInfoNotifier.getInstance().notifyObservers(null);
                // The account sign-in screen is reached through a static field, so it is closed
                // from here before this activity finishes.
                SignInAccountActivity.activity.finish();
                resultMessage = "登录成功";
            } else {
                resultMessage =userInfo.reason;
            }
        }
        // Runs for every response, success or not, so the loading dialog is always dismissed and
        // the activity always closes.
        activity.finishWithResult(resultMessage);
    }
}
