/*
 * Runs the gif picker panel: a ViewPager of gif pages with a dot indicator, and a management area
 * whose clicks go to GifManagementClickListener. GifListLoadTask, started on the cached executor
 * from ThreadPoolManager, loads the gifs once when the view is created and again on each
 * onPhotoModelChanged call. TucaoGifObserver is added to TucaoController in onCreateView and
 * removed in onDestroy. The panel starts invisible until showLayout is called.
 */
package com.obnevel.comics.activity.tucao;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.tucao.gif.GifSelectionManager;
import com.obnevel.comics.caobar.tucao.gifpager.GifPagerAdapter;
import com.obnevel.comics.caobar.tucao.view.DotView;
import com.obnevel.comics.core.bean.PhotoModel;
import com.obnevel.comics.core.controller.TucaoController;
import com.obnevel.comics.core.controller.TucaoController.UIObserver;
import com.obnevel.comics.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class TucaoGifFragment extends Fragment implements ViewPager.OnPageChangeListener {
    static final String logTag = TucaoGifFragment.class.getSimpleName();

    private ViewPager gifPager;
    GifPagerAdapter gifAdapter;
    private View rootView;
    private RelativeLayout managementLayout;

    DotView dotView;
    private View gifLayout;
    private UIObserver uiObserver;

    private Handler handler = new TucaoGifHandler(this);

    /**
     * hideLayout uses INVISIBLE, so the panel keeps its space in the layout while hidden. The
     * pager reports page changes to onPageSelected.
     */
    private void initViews(View rootView) {
        gifLayout = rootView.findViewById(R.id.tucao_gif_layout);
        gifPager = (ViewPager) rootView.findViewById(R.id.tucao_gif_page);
        gifAdapter = new GifPagerAdapter(getActivity());
        gifPager.setAdapter(gifAdapter);
        gifPager.setOnPageChangeListener(this);
        dotView = (DotView) rootView.findViewById(R.id.tucao_gif_dot);
        managementLayout = (RelativeLayout) rootView.findViewById(R.id.tucao_gif_management_layout);
        managementLayout.setOnClickListener(new GifManagementClickListener(this));
        hideLayout();
    }

    private void initObserver() {
        uiObserver = new TucaoGifObserver(this);
        TucaoController.getInstance().addObserver(uiObserver);
    }

    private void loadGifs() {
        new GifListLoadTask(this).executeOnExecutor(ThreadPoolManager.getInstance().getCachedExecutor(), new Void[0]);
    }

    final void showLayout() {
        if (gifLayout.getVisibility() != View.VISIBLE) {
            gifLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideLayout() {
        if (gifLayout.getVisibility() != View.INVISIBLE) {
            gifLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns a single page: the "+" item, then the gifs added through GifAddActivity.
     */
    protected List<List<String>> buildGifItems() {
        List<List<String>> pages = new ArrayList<List<String>>();
        List<String> gifs = new ArrayList<String>();
        gifs.add("+");
        // Reads the context from rootView, so this works only after onCreateView has inflated it.
        gifs.addAll(GifSelectionManager.getInstance().getGifs(rootView.getContext()));
        pages.add(gifs);
        return pages;
    }

    protected void onPhotoModelChanged(PhotoModel photoModel) {
        loadGifs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tucao_gifpicture_fragment, null);
        initObserver();
        initViews(rootView);
        loadGifs();
        return rootView;
    }

    /**
     * Removes the observer before the fragment is destroyed, so the controller stops calling back
     * into it.
     */
    @Override
    public void onDestroy() {
        TucaoController.getInstance().deleteObserver(uiObserver);
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // The selected page index goes straight to DotView, so page 0 marks the first dot.
        dotView.setSelected(arg0);
        dotView.invalidate();
    }
}
