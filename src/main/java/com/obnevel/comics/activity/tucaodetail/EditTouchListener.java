/*
 * On a touch-down in the edit box, hides the emoji panel if it is showing and resets the emoji
 * button to its default icon and a false tag.
 */
package com.obnevel.comics.activity.tucaodetail;

import android.view.MotionEvent;
import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

/**
 * Touching the edit box brings the keyboard back in place of the emoji panel.
 */
class EditTouchListener implements View.OnTouchListener {
    final TucaoDetailFragment fragment;

    EditTouchListener(TucaoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.gifLayout.getVisibility() == View.VISIBLE) {
            CaobarUtils.hideView(fragment.gifLayout);
            fragment.gifButton.setTag(false);
            fragment.gifButton.setImageResource(R.drawable.btn_emoji_default);
        }
        // Returning false lets the edit box still handle the touch itself, for focus and the
        // cursor.
        return false;
    }
}
