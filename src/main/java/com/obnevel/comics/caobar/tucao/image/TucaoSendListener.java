/*
 * Adapts java.util.Observer so that subclasses receive only send-state updates.
 */
package com.obnevel.comics.caobar.tucao.image;

import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer of TucaoSendManager.
 */
public abstract class TucaoSendListener implements Observer {
    public abstract void onSendStateChanged(TucaoSendInfo info);

    @Override
    public void update(Observable observable, Object data) {
        // Payloads that are not a TucaoSendInfo, null included, are ignored.
        if (data instanceof TucaoSendInfo) {
            onSendStateChanged((TucaoSendInfo) data);
        }
    }
}
