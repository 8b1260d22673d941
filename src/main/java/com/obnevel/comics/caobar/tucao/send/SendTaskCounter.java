/*
 * Counts the outstanding upload tasks of one post and, when the last one finishes, either fails
 * the post or publishes it. SendTucaoController sets the count to the number of uploads plus one;
 * each upload task calls onTaskDone, and send makes one extra call itself. When the count reaches
 * zero, the shared success flag decides between onSendFail and a publish request answered by
 * SendResponseListener.
 */
package com.obnevel.comics.caobar.tucao.send;

import android.util.Log;

import com.obnevel.comics.caobar.tucao.bean.TucaoInfo;
import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;

class SendTaskCounter implements SendCallback {
    private final TucaoInfo tucaoInfo;
    private final TucaoSendInfo sendInfo;
    final SendTucaoController controller;

    private final long startTime;
    /**
     * Must be set through setPendingCount before any onTaskDone call, otherwise the first call
     * would already bring it below zero.
     */
    private int pendingCount;

    SendTaskCounter(SendTucaoController controller, TucaoInfo tucaoInfo, TucaoSendInfo sendInfo,
            long startTime) {
        super();
        this.controller = controller;
        this.tucaoInfo = tucaoInfo;
        this.sendInfo = sendInfo;

        this.startTime = startTime;
    }

    /**
     * Synchronized because upload tasks call it concurrently from pool threads; only the decrement
     * is guarded.
     */
    private synchronized int releasePending() {
        return --pendingCount;
    }

    @Override
    public void onTaskDone() {
        // Only the call that brings the count to zero goes on. For example, two pictures and no
        // GIFs start the count at 3, and the third call acts.
        if (releasePending() <= 0) {
            if (!tucaoInfo.isSendSuc()) {
                controller.onSendFail(sendInfo);
                Log.i("SendTucaoController", "send fail ");
            } else {
                controller.publishApi.requestPublishTucao(controller.context, sendInfo.caobarId,
                        tucaoInfo, new SendResponseListener(this, startTime, sendInfo));
            }
        }

    }

    @Override
    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

}
