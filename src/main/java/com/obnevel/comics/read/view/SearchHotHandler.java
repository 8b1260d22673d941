/*
 * Runs on the thread whose looper was current when it was built, turning message code 1 into
 * ensureActivity and code 2 into ensureActivityReady on the hot-search fragment, and ignores any
 * other code.
 */
package com.obnevel.comics.read.view;

import android.os.Handler;
import android.os.Message;

class SearchHotHandler extends Handler {
    final SearchHotFragment fragment;

    SearchHotHandler(SearchHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.fragment.ensureActivity();
                return;
            case 2:
                this.fragment.ensureActivityReady();
                return;
            default:
                return;
        }
    }
}
