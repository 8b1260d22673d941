/*
 * Hosts the studio chapter list screen. onCreate reads the comic name from the "comicsName" extra,
 * then configures the action bar with a back image on the left, that name as the centre title, and
 * StudioBackListener for clicks.
 */
package com.obnevel.comics.activity.comicchapter;

import android.os.Bundle;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.utils.Log;

public class StudioChapterListActivity extends BaseActivity {

    private String comicsName;

    @Override
    public int addContentView() {
        return R.layout.studio_comic_chapter_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("StudioChapterListActivity", "onCreate()");
        super.onCreate(savedInstanceState);
        // initData runs first so that comicsName is set before the title is built from it.
        initData();
        initActionBar();
    }

    private void initData() {
        comicsName = getIntent().getStringExtra("comicsName");
    }


    private void initActionBar() {
        ActionBarConfig config  = ActionBarView.getDefaultBarConfig();
        config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
        config.centerConfig.text  = comicsName;
        mActionBarView.loadConfig(config);
        mActionBarView.setOnActionBarClickListener(new StudioBackListener(this));
    }
}
