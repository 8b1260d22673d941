/*
 * Banner section of the recommend page: a SubViewPager fed by BannerPagerAdapter, with a DotView
 * marking the current banner. initViews creates the adapter, the pager, the dots and the
 * RecommandApi. loadData asks that API for banners with a listener built from this fragment. Error
 * and no-data messages reset the pager's intercept setting, then report to the LoadCallback, if
 * one was set.
 */
package com.obnevel.comics.read.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevel.comics.R;
import com.obnevel.comics.caobar.tucao.view.DotView;
import com.obnevel.comics.core.view.BaseFragment;
import com.obnevel.comics.core.view.SubViewPager;
import com.obnevel.comics.read.adapter.BannerPagerAdapter;
import com.obnevel.comics.read.api.RecommandApi;
import com.obnevel.comics.read.callback.LoadCallback;

/**
 * 推荐banner
 * */
public class RecommandTopFragmant extends BaseFragment implements ViewPager.OnPageChangeListener {

    SubViewPager viewPager;

    BannerPagerAdapter pagerAdapter;

    DotView dotView;

    private RecommandApi dataApi;

    private LoadCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recommandtop_layout, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // The real count is the number of actual banners, which the pager position is mapped back
        // onto.
        int count = pagerAdapter.getRealCount();
        // A count of zero returns early, since the modulo below would divide by zero.
        if (count == 0) {
            return;
        }
        // With 4 real banners, position 9 selects dot 9 % 4 = 1.
        dotView.setSelected(position % count);
        dotView.invalidate();
    }

    private void initViews(View rootView) {
        pagerAdapter = new BannerPagerAdapter(mContext);
        viewPager = (SubViewPager) rootView.findViewById(R.id.recommand_viewpage);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        dotView = (DotView) rootView.findViewById(R.id.recommand_dot);
        dataApi = new RecommandApi();
    }

    @Override
    protected void handlerMessage(Message msg) {

    }

    public void loadData() {
        // dataApi is created in initViews, so this must not run before onCreateView.
        dataApi.loadBanners(mContext, new BannerResponseListener(this));
    }

    

    final void notifySuccess(){
        // Without a callback set, outcomes are dropped silently.
        if (callback != null) {
            callback.success();
        }
    }

    private void notifyError(){
        if (callback != null) {
            callback.error();
        }
    }
    private void notifyNoData(){
        if (callback != null) {
            callback.noData();
        }
    }
    /**
     * 重置子ViewPager的触摸拦截设置
     * */
    private void disableViewPagerIntercept() {
        // Both failure handlers call this before notifying the parent.
        viewPager.disallowInterceptTouchEvent(false);
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void handlerError(Message msg) {
        disableViewPagerIntercept();
        notifyError();
    }

    @Override
    protected void handlerNoData(Message msg) {
        disableViewPagerIntercept();
        notifyNoData();
    }

}
