/*
 * Passes every action-bar tap to the activity's detail fragment, looking the fragment up again on
 * each tap. A tap that arrives while no fragment is found is dropped, and false is always
 * returned.
 */
package com.obnevel.comics.activity.tucaodetail;

import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;

class TucaoDetailBarListener implements ActionBarView.OnActionBarClickListener {
    private final TucaoDetailActivity activity;

    TucaoDetailBarListener(TucaoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onActionBarTouchEvent(ActionBarItem item) {
        activity.findFragment();
        if (activity.fragment != null) {
            activity.fragment.onActionBarItemClick(item);
        }
        return false;
    }
}
