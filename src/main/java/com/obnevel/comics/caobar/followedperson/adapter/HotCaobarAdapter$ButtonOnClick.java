package com.obnevel.comics.caobar.followedperson.adapter;

import android.view.View;

/**
 * Called when the follow button row is clicked; receives the clicked button.
 */
public interface HotCaobarAdapter$ButtonOnClick {
    void onClick(View view);
}
