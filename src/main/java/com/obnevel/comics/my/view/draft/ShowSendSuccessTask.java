/*
 * Posted after a successful send: shows a toast and removes the selected draft from the list. The
 * database is not changed here.
 */
package com.obnevel.comics.my.view.draft;

import android.widget.Toast;

class ShowSendSuccessTask implements Runnable {
    private final DraftActivity activity;

    ShowSendSuccessTask(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.context, "发送成功", Toast.LENGTH_SHORT).show();
        activity.removeSelectedDraft();
    }
}
