package com.obnevel.comics.caobar.followedperson.adapter;

import android.view.View;

/**
 * A row's function button was tapped: type 1 apply for admin, 2 become lord (0 other, e.g. relieve).
 */
public interface FollowedPersonAdapter$OnFunctionButtonClick {
    void onClick(View v, int type, int position);
}
