package com.obnevel.comics.caobar.followedperson.adapter;

import android.view.View;

/** Forwards a row button to the adapter's listener with the row's button type. */
class FollowedPersonAdapter$OnButtonClick implements View.OnClickListener {
    final FollowedPersonAdapter adapter;
    private final int position;

    FollowedPersonAdapter$OnButtonClick(FollowedPersonAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mOnFunctionButtonClick != null) {
            adapter.mOnFunctionButtonClick.onClick(v, adapter.getCurrentButtonType(position), position);
        }
    }
}
