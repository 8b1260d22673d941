/*
 * Takes the parsed CaobarMsgRes from the request and passes its list, or null, to
 * ShowCaobarMsgTask on the UI thread.
 */
package com.obnevel.comics.my.view.caobarmsg;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.my.bean.CaobarMsgRes;

import java.util.Map;

/**
 * The messages arrive; they are shown on the main thread (none on failure).
 */
class CaobarMsgListener implements OnRequestListener {

    final CaobarMsgActivity activity;

    CaobarMsgListener(CaobarMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String url, int id, Object data, int status, Request request,
            Map<String, String> headers) {
        // instanceof also rejects null, so a failed request with no data ends as an empty list
        // rather than an exception.
        CaobarMsgRes res = data instanceof CaobarMsgRes ? (CaobarMsgRes) data : null;
        // A not-ok answer or a missing data object also gives null; views are only touched inside
        // the task, which runOnUiThread runs on the main thread.
        activity.runOnUiThread(new ShowCaobarMsgTask(this,
                res != null && res.ok && res.data != null ? res.data.list : null));
    }
}
