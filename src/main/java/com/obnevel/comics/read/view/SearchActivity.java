/*
 * Search screen that shows search_layout and leaves the action bar setup and its touches to
 * BaseActivity.
 */
package com.obnevel.comics.read.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;

/**
 * 
 * 搜索的activity
 * 
 * */

public class SearchActivity extends BaseActivity {

    public static void launch(Context context) {
        // No NEW_TASK flag is set, so callers should pass an Activity context; other contexts can
        // fail to start it.
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int addContentView() {
        return R.layout.search_layout;
    }

    @Override
    public void initActionBarView() {
        super.initActionBarView();
    }

    @Override
    public boolean onActionBarTouchEvent(ActionBarItem item) {

        return super.onActionBarTouchEvent(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
