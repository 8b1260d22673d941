/*
 * Top action bar for the download-detail screen. It shows the comic's name with a back button on
 * the left and an edit toggle on the right, and its taps go to ActionBarClickHandler, which reads
 * and changes this fragment's config, state and actionBar. The fragment also listens to
 * DownloadDetailController: on action 7 it hides the toggle and resets its label and selection.
 */
package com.obnevel.comics.activity.shelf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.shelf.event.ShelfEvent;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.controller.DownloadDetailController;

import java.util.Observable;
import java.util.Observer;

public class DownloadDetailTitleFragment extends Fragment implements Observer {

    private final String tag = DownloadDetailTitleFragment.class.getSimpleName(); // TAG
    /**
     * Read from the intent in onCreateView; only its name is used, as the bar title.
     */
    private ComicsDetail comicDetail;
    ActionBarView actionBar;
    /**
     * A single config object that is changed in place and reloaded into the bar after each change,
     * both here and in ActionBarClickHandler.
     */
    ActionBarView.ActionBarConfig config;
    /**
     * Broadcast by ActionBarClickHandler as the event for each toggle.
     */
    ShelfEvent state;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(tag, "onCreateView");
        View rootView = inflater.inflate(R.layout.download_detail_title_fragment, container, false);
        // loadComicDetail must come before initActionBar, which reads comicDetail.name.
        loadComicDetail();
        initActionBar(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadDetailController.instance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object object) {
        ShelfEvent event = (ShelfEvent) object;
        if (event.getAction() == 7) {
            // INVISIBLE, unlike GONE, keeps the button's space in the bar, and the label and
            // selection return to their starting values.
            config.rightConfig.visibility = View.INVISIBLE;
            config.rightConfig.text = "编辑";
            config.rightConfig.isSelected = false;
            actionBar.loadConfig(config);
        }
    }

    private void loadComicDetail() {
        comicDetail = (ComicsDetail) getActivity().getIntent().getSerializableExtra("comicDetail");
    }

    private void initActionBar(View view) {
        actionBar = (ActionBarView) view.findViewById(R.id.download_detail_actionbar);
        config = ActionBarView.getDefaultBarConfig();
        config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
        config.leftConfig.text = comicDetail.name;
        config.rightConfig.visibility = View.VISIBLE;
        config.rightConfig.text = "编辑";
        config.rightConfig.isSelected = false;
        actionBar.loadConfig(config);
        actionBar.setOnActionBarClickListener(new ActionBarClickHandler(this));
    }

    private void initState() {
        // Registering here means update only arrives after the action bar and config exist.
        state = new ShelfEvent();
        DownloadDetailController.instance().addObserver(this);
    }
}
