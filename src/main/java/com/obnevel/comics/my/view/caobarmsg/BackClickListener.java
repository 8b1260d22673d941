/*
 * Action bar listener for the caobar message screen. When the touched item's state is 0, it
 * finishes the owning CaobarMsgActivity, and it returns false for every item.
 */
package com.obnevel.comics.my.view.caobarmsg;

import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.ActionBarView.OnActionBarClickListener;

class BackClickListener implements OnActionBarClickListener {

    final CaobarMsgActivity activity;

    BackClickListener(CaobarMsgActivity paramCaobarMsgActivity) {
        this.activity = paramCaobarMsgActivity;
    }

    @Override
    public boolean onActionBarTouchEvent(ActionBarItem item) {
        if (item.state == 0) {
            this.activity.finish();
        }
        return false;
    }
}
