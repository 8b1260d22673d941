/*
 * Routes action-bar taps on the draft screen to DraftActivity: item type 0 closes the screen, type
 * 1 asks for the clear-all confirmation, and other types do nothing.
 */
package com.obnevel.comics.my.view.draft;

import com.obnevel.comics.R;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;

class DraftActionBarListener implements ActionBarView.OnActionBarClickListener {
    private final DraftActivity activity;

    DraftActionBarListener(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onActionBarTouchEvent(ActionBarItem item) {
        switch (item.type) {
            case 0:
                activity.finish();
                break;
            case 1: //点击清空草稿
                // R.string.clear is both the button label and the key that handleDialogAction
                // switches on for clear-all, so the draft id 0 is never read.
                activity.showDeleteDialog(R.string.clear_draft, R.string.clear, 0);
                break;
        }
        return false;
    }
}
