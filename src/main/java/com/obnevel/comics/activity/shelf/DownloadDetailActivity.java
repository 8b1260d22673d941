/*
 * Screen for one comic's downloads. start packs the chosen ComicsDetail into the intent under
 * "comicDetail", which is the key the list and title fragments read back with
 * getSerializableExtra.
 */
package com.obnevel.comics.activity.shelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.BaseActivity;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.ComicsDetail;

public class DownloadDetailActivity extends BaseActivity {
    public static void start(Context context, ComicsDetail comicDetail) {
        Intent intent = new Intent(context, DownloadDetailActivity.class);
        intent.putExtra("comicDetail", comicDetail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("DownloadDetailActivity", "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_detail_activity);
    }

}
