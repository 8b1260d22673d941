/*
 * Bookshelf tab page built on CommonGroupPageFragment. It supplies the tab's icon and title
 * string, and it edits the shared action bar config when the title changes. changeTitle shows a
 * new title with both right items hidden. restoreActionBarConfig, also reached through resetTitle,
 * puts back the bookshelf title with both right items visible. The lifecycle overrides only log
 * and call the parent.
 */
package com.obnevel.comics.activity.shelf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.tab.CommonGroupPageFragment;
import com.obnevel.comics.base.utils.Log;

/**
 * 书架页面通用fragment
 */
@SuppressLint("ValidFragment")
public class ShelfTabPageFragment extends CommonGroupPageFragment {

    private final String TAG = ShelfTabPageFragment.class.getSimpleName(); // TAG

    /**
     * Filled by backupActionBarConfig together with the two visibility fields; isBackup records
     * that a backup has been taken.
     */
    private String backupTitle;
    private boolean isBackup;
    private int rightVisibility;
    private int right00Visibility;

    public ShelfTabPageFragment() {
        super();
        Log.v(TAG, "ShelfTabPageFragment");
    }

    /**
     * Extras go straight to the parent constructor. This extra constructor is why the
     * ValidFragment lint check is suppressed, and the no-argument one remains for the system to
     * recreate the fragment.
     */
    public ShelfTabPageFragment(Object... extras) {
        super(extras);
        Log.v(TAG, "ShelfTabPageFragment " + extras);
    }

    /**
     * 备份需要改变的ActionBar配置
     */
    @Override
    public void backupActionBarConfig(ActionBarConfig config) {
        rightVisibility = config.rightConfig.visibility;
        right00Visibility = config.rightConfig00.visibility;
        backupTitle = config.leftConfig.text;
        isBackup = true;
    }

    @Override
    public void changeTitle(String newTitle) {
        // A null config makes this a no-op.
        ActionBarView.ActionBarConfig config = getActionBarConfig();
        if (config != null) {
            config.leftConfig.text = newTitle;
            config.rightConfig.visibility = View.GONE;
            config.rightConfig00.visibility = View.GONE;
            refreshActionBar();
        }
    }

    @Override
    public int getPageIcon() {
        return R.drawable.menu_myself_selector;
    }

    @Override
    public String getPageTitle() {
        // Read through the application context, so the title does not depend on this fragment
        // being attached.
        return ComicsApplication.getAppContext().getString(R.string.menu_item_title_my_bookshelf);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v(TAG, "onAttach");
    }

    @Override
    public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
        View view = super.onCreatePage(inflater, container);
        Log.v(TAG, "onCreatePage");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.v(TAG, "onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.v(TAG, "onHiddenChanged");
    }

    @Override
    public void onIntoPage() {
        super.onIntoPage();
        Log.v(TAG, "onIntoPage");
    }

    @Override
    public void onLeavePage() {
        super.onLeavePage();
        Log.v(TAG, "onLeavePage");
    }

    @Override
    public void resetTitle() {
        // Delegates so both entry points restore the same state.
        restoreActionBarConfig();
    }

    @Override
    public ActionBarConfig restoreActionBarConfig() {
        ActionBarConfig config = getActionBarConfig();
        if (config != null) {
            // Sets the title from getPageTitle and makes both right items visible; the method
            // always returns null.
            config.leftConfig.text = getPageTitle();
            config.rightConfig.visibility = View.VISIBLE;
            config.rightConfig00.visibility = View.VISIBLE;
            refreshActionBar();
        }
        return null;
    }

}
