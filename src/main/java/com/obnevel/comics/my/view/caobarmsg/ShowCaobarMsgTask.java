/*
 * Turns the messages into one text row each and sets a fresh ArrayAdapter on the activity's list;
 * a null list gives no rows, so the empty view shows.
 */
package com.obnevel.comics.my.view.caobarmsg;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obnevel.comics.R;
import com.obnevel.comics.my.bean.CaobarMsgRes.CaobarMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists "nick：content（caobar）"; an empty list shows the empty text.
 */
class ShowCaobarMsgTask implements Runnable {

    final CaobarMsgListener listener;
    private final List<CaobarMsg> messages;

    ShowCaobarMsgTask(CaobarMsgListener listener, List<CaobarMsg> messages) {
        this.listener = listener;
        this.messages = messages;
    }

    @Override
    public void run() {
        CaobarMsgActivity activity = listener.activity;
        List<String> rows = new ArrayList<String>();
        if (messages != null) {
            for (CaobarMsg msg : messages) {
                // Example: nick A, content hi and caobar X give the row A：hi（X）.
                rows.add(msg.nick + "：" + msg.content + "（" + msg.caobarName + "）");
            }
        }
        ListView list = (ListView) activity.findViewById(R.id.caobar_msg_list);
        list.setEmptyView(activity.findViewById(R.id.caobar_msg_empty));
        // A new adapter replaces the old one on every run, so rows from an earlier response never
        // stay.
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
    }
}
