package com.obnevel.comics.caobar.followedperson.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Cached views of one caobar row, stored in the row's tag.
 */
class HotCaobarAdapter$ViewHolder {
    CheckBox checkBox;
    TextView caobarName;
    TextView followed_count;
    TextView tucao_count;

    HotCaobarAdapter$ViewHolder() {
    }
}
