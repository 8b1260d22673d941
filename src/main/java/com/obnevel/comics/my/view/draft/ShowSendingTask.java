/*
 * Posted while a send is in progress: replaces the selected row's time text with a sending label.
 * It does nothing if that row is not on screen.
 */
package com.obnevel.comics.my.view.draft;

import android.view.View;
import android.widget.TextView;

import com.obnevel.comics.R;

class ShowSendingTask implements Runnable {
    private final DraftActivity activity;

    ShowSendingTask(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Subtracts the first visible position to get an on-screen child index; a row scrolled out
        // of view yields null.
        View child = activity.listView.getChildAt(activity.selectedPosition - activity.listView.getFirstVisiblePosition());
        if (child == null) {
            return;
        }
        TextView textView = (TextView) child.findViewById(R.id.caobar_user_time);
        textView.setText("发送中……");
    }
}
