/*
 * Converts TucaoSendManager state changes into calls on DraftActivity, which posts the matching UI
 * update to its handler. It handles three states: success, failure and sending.
 */
package com.obnevel.comics.my.view.draft;

import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;
import com.obnevel.comics.caobar.tucao.image.TucaoSendListener;

class DraftSendStateObserver extends TucaoSendListener {
    private final DraftActivity activity;

    DraftSendStateObserver(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendStateChanged(TucaoSendInfo info) {
        // A null info, or any state other than the three checked here, is ignored.
        if (info != null) {
            if (TucaoSendInfo.STATE_SEND_SUC == info.state) {
                activity.onSendSuccess();
            } else if (TucaoSendInfo.STATE_SEND_FAIL == info.state) {
                activity.onSendFailure();
            } else if (TucaoSendInfo.STATE_SENDING == info.state) {
                activity.onSending();
            }
        }
    }
}
