package com.obnevel.comics.caobar.followedperson.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of one follower row. */
class FollowedPersonAdapter$ViewHolder {
    ImageView icon;
    TextView name;
    TextView apply;
    TextView state;
    TextView type;
    TextView relieve;
}
