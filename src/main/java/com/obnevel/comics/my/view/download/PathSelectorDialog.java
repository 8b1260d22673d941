/*
 * Dialog for choosing where downloads are stored. show() reads the saved path type and the
 * external image directory, sets the two radio buttons and size labels to match, and then displays
 * the dialog. Radio clicks keep exactly one button checked. The positive button saves the choice
 * through savePath, and either button dismisses the dialog. radioOne pairs with
 * StoragePaths.getExtImageDownloadDir and the "extra" type, and radioTwo with getImageDownloadDir
 * and the "inner" type.
 */
package com.obnevel.comics.my.view.download;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.SdcardUtil;
import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.widget.AbstractNormalDialog;
import com.obnevel.comics.widget.DialogButtonListener;

public class PathSelectorDialog extends AbstractNormalDialog implements View.OnClickListener,DialogButtonListener{

    private View viewOne;
    private View viewTwo;
    private TextView textOneFree;
    private TextView textTwoFree;
    private String path;
    private RadioButton radioOne;
    private RadioButton radioTwo;

    public PathSelectorDialog(Context context) {
        super(context, R.style.common_dialog_dim_black);
        setTitle(getContext().getString(R.string.select_download_path));
        // Routes the dialog's positive and negative buttons to this class's onPositiveClick and
        // onNegativeClick.
        setCallback(this);
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.distance_310dp);
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.distance_260dp);
        // Only the width is fixed from a dimension resource; the height follows the content.
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private String formatSize(long size){
        // Converts bytes to megabytes by dividing by 1048576, switching to gigabytes above 1024
        // MB. For example, 3221225472 bytes gives 3072 MB, shown as "3.00 GB"; 0 gives "0.00 MB".
        float sizeMb = size * 1.0f / 1048576;
        if (sizeMb > 1024){
            return String.format("%.2f GB", (sizeMb / 1024));
        } else {
            return String.format("%.2f MB", sizeMb);
        }
    }

    private void updateSizeInfo(String path){
        // textTwoFree shows total and free space for SdcardUtil.getSDPath(), or zeros when that
        // path is null.
        if(SdcardUtil.getSDPath() == null) {
            textTwoFree.setText(getContext().getString(R.string.sdcard_path_free, formatSize(0), formatSize(0)));
        } else {
            long totalSize = SdcardUtil.getSdCardSize(SdcardUtil.getSDPath());
            long freeSize = SdcardUtil.getAvailaleSize(SdcardUtil.getSDPath());
            textTwoFree.setText(getContext().getString(R.string.sdcard_path_free, formatSize(totalSize), formatSize(freeSize)));
        }
        // The parameter shadows the path field. A null or empty value makes textOneFree show zero
        // total and free space.
        if (isPathValid(path)) {
            long totalSize = SdcardUtil.getSdCardSize(path);
            long freeSize = SdcardUtil.getAvailaleSize(path);
            textOneFree.setText(getContext().getString(R.string.sdcard_path_free, formatSize(totalSize), formatSize(freeSize)));
        } else {
            textOneFree.setText(getContext().getString(R.string.sdcard_path_free, formatSize(0), formatSize(0)));
        }
    }

    private boolean isPathValid(String path){
        // Only rejects null or empty strings; existence on disk is not checked here.
        return !TextUtils.isEmpty(path);
    }

    /**
     * 点击内部SD卡
     */
    private void selectInnerPath(){
        radioOne.setChecked(true);
        radioTwo.setChecked(false);
    }

    /**
     * 点击外部SD卡
     */
    private void selectExtraPath(){
        radioOne.setChecked(false);
        radioTwo.setChecked(true);
    }

    private void savePath(){
        // radioOne stores the external image directory with the "extra" type. radioTwo is accepted
        // only while getSDPath() is non-null. Any other case, including neither button checked,
        // shows a failure toast and stores nothing.
        if (radioOne.isChecked()){
            PreferenceManager.setDownloadPath(StoragePaths.getExtImageDownloadDir());
            PreferenceManager.setDownloadPathType_extra();
        } else if (radioTwo.isChecked() && SdcardUtil.getSDPath() != null) {
            PreferenceManager.setDownloadPath(StoragePaths.getImageDownloadDir());
            PreferenceManager.setDownloadPathType_inner();
        } else {
            Toast.makeText(getContext(), R.string.sdcard_setup_fail, Toast.LENGTH_LONG).show();
        }
    }

    private void hidePathTwo(){
        // Hides viewOne, the row whose visibility depends on the external directory.
        viewOne.setVisibility(View.GONE);
    }

    private void showPathOne(){
        viewOne.setVisibility(View.VISIBLE);
    }

    @Override
    public View createBodyView() {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        View view = inflate.inflate(R.layout.downloadpath_selector, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onNegativeClick(Dialog dialog, View body) {
        dismiss();
    }

    public void bindViews(View view){
        // These views are used by show(), so createBodyView must have bound them before show runs.
        viewOne = view.findViewById(R.id.pathselector_one);
        viewTwo = view.findViewById(R.id.pathselector_two);
        textOneFree = (TextView) view.findViewById(R.id.pathselector_one_free);
        textTwoFree = (TextView) view.findViewById(R.id.pathselector_two_free);
        radioOne = (RadioButton) view.findViewById(R.id.pathselector_one_radio);
        radioOne.setOnClickListener(this);
        radioTwo = (RadioButton) view.findViewById(R.id.pathselector_two_radio);
        radioTwo.setOnClickListener(this);
    }

    @Override
    public void onPositiveClick(Dialog dialog, View body) {
        savePath();
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Each click sets both buttons, so selecting one always unchecks the other.
        switch (view.getId()){
            case R.id.pathselector_one_radio:
                selectInnerPath();
                break;
            case R.id.pathselector_two_radio:
                selectExtraPath();
                break;
        }
    }

    @Override
    public void show() {
        String path_type = PreferenceManager.getDownloadPathType();
        // The path type saved by savePath decides which radio starts checked: "inner" checks
        // radioTwo and "extra" checks radioOne. Any other value leaves both as they were.
        path=StoragePaths.getExtImageDownloadDir();
        if (isPathValid(path)) {
            showPathOne();
            // 如果是内部sd卡,需要将外置置为选中
            if ("inner".equalsIgnoreCase(path_type)) {
                selectExtraPath();
            } else if ("extra".equalsIgnoreCase(path_type)) {
                selectInnerPath();
            }
            updateSizeInfo(path);
        } else {
            // Without an external directory, viewOne is hidden, radioTwo is preselected and the
            // first size label shows zeros.
            hidePathTwo();
            selectExtraPath();
            updateSizeInfo(null);
        }
        // Super.show() runs last, so the dialog appears with the radios and size labels already
        // filled.
        super.show();
    }
}
