/*
 * First screen of the gif picker. When its view is created it builds the album list, sets the
 * action bar's back button and title if a bar was handed in, and starts GifAlbumScanTask. The task
 * fills albums and emptyView through their package-private fields. Tapping an album asks the
 * hosting GifAddActivity to show that album, and the back button finishes the activity.
 */
package com.obnevel.comics.activity.tucao.gif.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.tucao.ablum.bean.AlbumInfo;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.caobar.tucao.view.GifAddActivity;
import com.obnevel.comics.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums (folders) of the storage that hold gifs.
 */
public class GifListFragment extends Fragment implements AdapterView.OnItemClickListener,
        ActionBarView.OnActionBarClickListener {
    /**
     * Optional. It must be set before onCreateView for the bar to be configured and for its clicks
     * to reach this fragment.
     */
    private ActionBarView actionBarView;
    /**
     * Package-private so the scan task and the adapter can read and replace it. It is only changed
     * on the UI thread.
     */
    final List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    GifAlbumAdapter adapter;
    TextView emptyView;

    public void setActionBarView(ActionBarView actionBarView) {
        this.actionBarView = actionBarView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gif_list_fragment, null);
        ListView list = (ListView) view.findViewById(R.id.gif_album_list);
        emptyView = (TextView) view.findViewById(R.id.gif_album_empty);
        adapter = new GifAlbumAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        if (actionBarView != null) {
            ActionBarView.ActionBarConfig config = ActionBarView.getDefaultBarConfig();
            config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
            config.centerConfig.text = getString(R.string.gif_album_title);
            config.centerConfig.visibility = View.VISIBLE;
            actionBarView.loadConfig(config);
            actionBarView.setOnActionBarClickListener(this);
        }
        // A new scan starts every time the view is created. It runs on the shared cached executor
        // rather than AsyncTask's default one.
        new GifAlbumScanTask(this).executeOnExecutor(ThreadPoolManager.getInstance().getCachedExecutor());
        return view;
    }

    /**
     * Assumes the host activity is a GifAddActivity; the cast throws if it is not.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((GifAddActivity) getActivity()).showAlbumFragment(albums.get(position));
    }

    /**
     * Item type 0 is the left back button configured above. False is returned for every item.
     */
    @Override
    public boolean onActionBarTouchEvent(ActionBarItem item) {
        if (item.type == 0) {
            getActivity().finish();
        }
        return false;
    }
}
