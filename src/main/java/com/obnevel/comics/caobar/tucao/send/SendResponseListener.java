/*
 * Receives the result of the final publish request that SendTaskCounter makes after all uploads
 * have succeeded, and routes it back to SendTucaoController. A MapBase response whose ok field is
 * true leads to onSendSuc and a log of the elapsed time. Any other result, including a response
 * that is not a MapBase, leads to onSendFail.
 */
package com.obnevel.comics.caobar.tucao.send;

import android.util.Log;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;
import com.obnevel.comics.core.mapping.MapBase;

import java.util.Map;

class SendResponseListener implements OnRequestListener {
    private final TucaoSendInfo sendInfo;
    private final long startTime;
    final SendTaskCounter owner;

    SendResponseListener(SendTaskCounter owner, long startTime, TucaoSendInfo sendInfo) {
        this.owner = owner;
        this.startTime = startTime;
        this.sendInfo = sendInfo;
    }

    @Override
    public void onResponse(String url, int actId, Object object, int flag, Request request,
            Map<String, String> map) {
        // A null object also fails this instanceof test and takes the failure branch.
        if (object instanceof MapBase) {
            MapBase tucao = (MapBase) object;
            Log.i("SendTucaoController", "send tucao response:" + tucao.toString());

            if (tucao.ok) {
                long endTime = System.currentTimeMillis();
                Log.i("SendTucaoController", "end time:" + endTime);
                // Integer division truncates the time, so 2500 ms is logged as "2 s".
                Log.i("SendTucaoController", "span:" + ((endTime - startTime) / 1000) + " s");
                owner.controller.onSendSuc(sendInfo);

            } else {
                owner.controller.onSendFail(sendInfo);
            }
        } else {
            // A response of an unexpected type is treated like a rejected publish.
            owner.controller.onSendFail(sendInfo);
        }

    }
}
