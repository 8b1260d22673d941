/*
 * Recommend page hosting three child sections: the banner, the update grid and the topics, each
 * looked up by id from this page's layout. onCreatePage sets this fragment as every section's
 * LoadCallback, then starts loading. With no network it shows the error overlay straight away;
 * otherwise it shows the loading overlay and fires all three requests. The overlay is a
 * PreLoadView created on demand and removed on success, so each show path re-creates it when it is
 * missing. The loaded flag, reset at the start of each round, decides which section report changes
 * the overlay.
 */
package com.obnevel.comics.read.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevel.comics.R;
import com.obnevel.comics.base.AppContext;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.utils.NetWorkUtils;
import com.obnevel.comics.read.callback.LoadCallback;
import com.obnevel.comics.widget.PreLoadView;
import com.umeng.analytics.MobclickAgent;

/**
 * 推荐页面
 * */
public class RecommandFragment extends PageFragment implements LoadCallback {

    private ViewGroup contentView;

    private PreLoadView extralViewLayout;

    private RecommandTopFragmant mRecommandTopFragmant;

    private RecommandUpdateFragment mRecommandUpdateFragment;

    private RecommandTopicsFragment mRecommandTopicsFragment;

    private Context mContext;

    /**
     * Reset by loadAlldata. It is read and written under this fragment's lock in the three
     * callbacks.
     */
    private boolean loaded;

 
    private void addPreLoadView() {
        // With no activity or content view yet, no overlay is made and the field stays null, which
        // is why the callers check for null again afterwards.
        if (getActivity() == null || contentView == null) {
            return;
        }
        extralViewLayout = new PreLoadView(getActivity());
        extralViewLayout.setTryButtonOnClick(new RecommandRetryListener(this));
        extralViewLayout.setGotoOnClick(new RecommandDownloadListener(this));
        extralViewLayout.setBackgroundResource(R.color.color_f6f6f6);
        contentView.addView(extralViewLayout);
    }

    private void initView(View rootView) {

        // The casts throw if these layout ids hold other fragment types, and setCallback fails if
        // an id finds no fragment.
        mRecommandTopFragmant = (RecommandTopFragmant) getFragmentManager()
                .findFragmentById(R.id.recommand_top);
        mRecommandTopFragmant.setCallback(this);
        mRecommandUpdateFragment = (RecommandUpdateFragment) getFragmentManager()
                .findFragmentById(R.id.recommand_update);
        mRecommandUpdateFragment.setCallback(this);
        mRecommandTopicsFragment = (RecommandTopicsFragment) getFragmentManager()
                .findFragmentById(R.id.recommand_topics);
        mRecommandTopicsFragment.setCallback(this);

    }

    @Override
    public void noData() {
        // Only a first report shows the error. One success hides the overlay, even after another
        // section failed or was empty, and later failures leave the loaded page as it is.
        synchronized (this) {
            if (!loaded) {
                loaded = true;
                showErrorLoadView();
            }
        }
    }

    @Override
    public void success() {
        // All three callbacks lock this fragment, so checking and setting loaded happen as one
        // step.
        synchronized (this) {
            loaded = true;
            removePreLoadView();
        }
    }

    @Override
    public void error() {
        // Example round: topics reports error first and the error view appears; a later banner
        // error is ignored; then the update grid succeeds and removes the overlay.
        synchronized (this) {
            if (!loaded) {
                loaded = true;
                showErrorLoadView();
            }
        }

    }

    @Override
    public String getPageTitle() {
        return AppContext.getInstance().getString(R.string.recommand);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

    }

    @Override
    public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
        // initView must run before startLoadData, since loadAlldata calls the three section fields
        // it fills.
        contentView = (ViewGroup) inflater.inflate(R.layout.recommand_layout, null);
        initView(contentView);
        startLoadData();
        return contentView;
    }

    private void removePreLoadView() {
        if (extralViewLayout != null) {
            contentView.removeView(extralViewLayout);
            // The overlay's listeners are cleared before the reference is dropped.
            extralViewLayout.setTryButtonOnClick(null);
            extralViewLayout.setGotoOnClick(null);
            // Nulling the field makes the next showProgress or showErrorLoadView add a fresh
            // overlay.
            extralViewLayout = null;
        }
    }

    private void showErrorLoadView() {
        if (extralViewLayout == null) {
            addPreLoadView();
        }
        if (extralViewLayout != null) {
            extralViewLayout.showError();
        }
    }

    private void startLoadData() {
        // Offline, no request is made and loaded is left untouched.
        if (!NetWorkUtils.isNetworkAvailable(getActivity())) {
            showErrorLoadView();
        } else {
            showProgress();
            loadAlldata();
        }
    }

    /**
     * Package-private, so other classes in this package can show the loading overlay again.
     */
    final void showProgress() {
        if (extralViewLayout == null) {
            addPreLoadView();
        }
        if (extralViewLayout != null) {
            extralViewLayout.showLoading();
        }
    }

    final void loadAlldata() {
        // Reset before the requests go out, so the first report of this round counts again.
        loaded = false;
        mRecommandTopFragmant.loadData();
        mRecommandUpdateFragment.loadData();
        mRecommandTopicsFragment.loadData();
    }

    @Override
    public void onIntoPage() {
        // onIntoPage and onLeavePage use the same string resource, so start and end pair under one
        // page name.
        MobclickAgent.onPageStart(AppContext.getInstance().getString(R.string.recommand)); // [统计页面]
    }

    @Override
    public void onLeavePage() {
        MobclickAgent.onPageEnd(AppContext.getInstance().getString(R.string.recommand));
    }

    @Override
    public void changeTitle(String title) {

    }

    @Override
    public void resetTitle() {

    }

    @Override
    public void backupActionBarConfig(ActionBarConfig config) {

    }

    @Override
    public ActionBarConfig restoreActionBarConfig() {
        return null;
    }

   
}
