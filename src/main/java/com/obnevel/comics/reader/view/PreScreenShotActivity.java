/*
 * First screen of the screenshot flow. It shows the controller's cached bitmap under a
 * FreeCutView. On OK it crops the displayed image to the selection, stores the crop in
 * ReaderController, opens PicScreenShotActivity for the same comic and finishes. Cancel just
 * closes the screen.
 */
package com.obnevel.comics.reader.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.util.DensityUtils;

public class PreScreenShotActivity extends BaseActivity implements View.OnClickListener {

    private ImageView previewImage;
    View toolBar;
    private FreeCutView freeCutView;
    private Button okButton;
    private Button cancelButton;

    private long comicsId;

    private void readIntentExtras() {
        comicsId = getIntent().getLongExtra("comicsid", -1);
    }
    
    /**
     * The orientation extra is stored, but this class reads only the comic id.
     */
    public static void start(Context context, int orientation, long comicsId) {
        Intent intent = new Intent(context, PreScreenShotActivity.class);
        intent.putExtra("orientation", orientation);
        intent.putExtra("comicsid", comicsId);
        context.startActivity(intent);
    }

    private void initViews() {
        mActionBarView.setVisibility(View.GONE);
        
        toolBar = findViewById(R.id.prescreenshot_tool);
        okButton = (Button) findViewById(R.id.prescreenshot_ok);
        okButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.prescreenshot_cancel);
        cancelButton.setOnClickListener(this);

        previewImage = (ImageView) findViewById(R.id.prescreenshot_img);
        freeCutView = (FreeCutView) findViewById(R.id.prescreenshot_freecut);

        // FreeCutView reports the start and end of each touch to this listener.
        freeCutView.setTouchCallback(new PreScreenShotVisibilityListener(this));
        if (ReaderController.getInstance().cachedBitmap != null) {
            previewImage.setImageBitmap(ReaderController.getInstance().cachedBitmap);
        }
    }
    
    @Override
    public int addContentView() {
        return R.layout.prescreenshot_activity;
    }

    private void cropScreenShot() {
        // Falls back to the full image area when the cut view has not created its selection yet.
        Rect r = freeCutView.getSelectRect();
        if (r == null) {
            r = new Rect(0, 0, previewImage.getWidth(), previewImage.getHeight());
        }
        
        try {
            previewImage.setDrawingCacheEnabled(true);
            previewImage.buildDrawingCache();
            Bitmap cachedBitmap = previewImage.getDrawingCache();
            Bitmap cropped = DensityUtils.cropBitmap(cachedBitmap, r);
            // The controller's previous bitmap is recycled before the crop replaces it, and the
            // next screen then reads the crop from the controller.
            ReaderController.getInstance().recycleBitmap();
            ReaderController.getInstance().cachedBitmap = cropped;
            PicScreenShotActivity.start(this, 1, comicsId);
            // The drawing cache is recycled only after the crop has been taken from it.
            cachedBitmap.recycle();
            finish();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.prescreenshot_ok:
            cropScreenShot();
            break;
        case R.id.prescreenshot_cancel:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews does not use comicsId, so reading the extras afterwards still sets it before
        // any click can trigger a crop.
        initViews();
        readIntentExtras();
    }

}
