/*
 * Posted after a failed send: shows a toast, then relabels and recolors the time field of the
 * selected row.
 */
package com.obnevel.comics.my.view.draft;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class ShowSendFailureTask implements Runnable {
    private final DraftActivity activity;

    ShowSendFailureTask(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.context, "发送失败", Toast.LENGTH_SHORT).show();
        // getChildAt takes an index among the rows on screen, so the first visible position is
        // subtracted; for example, selected 7 with first visible 5 gives child 2. An off-screen
        // row yields null, and then only the toast appears.
        View child = activity.listView.getChildAt(activity.selectedPosition - activity.listView.getFirstVisiblePosition());
        if (child == null) {
            return;
        }
        TextView textView = (TextView) child.findViewById(R.id.caobar_user_time);
        textView.setText("再次发送失败");
        textView.setTextColor(CaobarUtils.getColor(R.color.color_2d5b81));
    }
}
