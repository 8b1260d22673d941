/*
 * Hosts the regular chapter list screen. startChapterList packs a Source and its comic name into
 * the launching Intent, and onCreate sets up the action bar: a back image and that name in the
 * left slot, with clicks handed to ChapterListBackListener.
 */
package com.obnevel.comics.activity.comicchapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.Source;

public class ChapterListActivity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context. The "source" key must match
     * the one ChapterListFragment reads back with getSerializableExtra.
     */
    public static void startChapterList(Context context, Source source) {
        Intent intent    = new Intent(context, ChapterListActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("comicName", source.comicName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int addContentView() {
        return R.layout.comic_chapter_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("ChapterListActivity", "onCreate()");
        super.onCreate(savedInstanceState);
        initActionBar();
        initData();
    }

    private void initActionBar() {
        ActionBarConfig config  = ActionBarView.getDefaultBarConfig();
        config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
        // Comes from the extra set by startChapterList, and is null if the activity was started
        // without that extra.
        String comicName        = getIntent().getStringExtra("comicName");
        config.leftConfig.text  = comicName;
        mActionBarView.loadConfig(config);
        mActionBarView.setOnActionBarClickListener(new ChapterListBackListener(this));
    }

    private void initData() {

    }

}
