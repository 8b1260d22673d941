/*
 * Callback for a list item click, given the list, the row view and its position.
 */
package com.obnevel.comics.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表的点击回调
 */
public interface ItemClickCallback {

    public void onItemClick(AdapterView<?> parent, View view, int position);
}
