/*
 * Holds a WXEntryActivity and a message. When run, it shows the message in a short toast built
 * from the activity's application context.
 */
package com.obnevel.comics.wxapi;

import android.widget.Toast;

/**
 * Toasts the sign-in result on the main thread.
 */
class ShowLoginResultTask implements Runnable {
    final WXEntryActivity activity;
    private final String result;

    ShowLoginResultTask(WXEntryActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), result, Toast.LENGTH_SHORT).show();
    }
}
