/*
 * Closes the owning PublishedTucaoActivity when the action bar reports a touch on the item whose
 * state is 0. Every other state is ignored.
 */
package com.obnevel.comics.my.view.publishedtucao;

import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.ActionBarView.OnActionBarClickListener;

class ActionBarListener implements OnActionBarClickListener {

    final PublishedTucaoActivity activity;

    ActionBarListener(PublishedTucaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onActionBarTouchEvent(ActionBarItem item) {
        switch (item.state) {
            // left (back) button
            case 0:
                activity.finish();
                break;
        }
        // Returns false for every item, including the one that finished the activity.
        return false;
    }

}
