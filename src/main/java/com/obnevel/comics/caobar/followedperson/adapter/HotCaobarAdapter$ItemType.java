package com.obnevel.comics.caobar.followedperson.adapter;

/**
 * Ordinals serve as view type ids, so reordering swaps which layout is used.
 */
public enum HotCaobarAdapter$ItemType {
    caobar, follow_button;

    private HotCaobarAdapter$ItemType() {
    }
}
