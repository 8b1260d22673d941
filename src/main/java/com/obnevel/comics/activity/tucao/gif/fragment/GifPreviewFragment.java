/*
 * Second screen of the gif picker. It shows one album's gifs, passed in as a serializable
 * AlbumInfo argument, in a grid where each tap toggles that path in GifSelectionManager. The
 * action bar's right button carries the done label with the pick count and is rewritten after
 * every toggle. Back returns to the album list through GifAddActivity. Done hands over to
 * GifSelectionManager.commit, which saves the picks and closes the activity.
 */
package com.obnevel.comics.activity.tucao.gif.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.tucao.ablum.bean.AlbumInfo;
import com.obnevel.comics.activity.tucao.gif.GifSelectionManager;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.caobar.tucao.view.GifAddActivity;

/**
 * The gifs of one album: tap to pick, "完成" adds the picked ones to the gif panel.
 */
public class GifPreviewFragment extends Fragment implements AdapterView.OnItemClickListener,
        ActionBarView.OnActionBarClickListener {
    private ActionBarView actionBarView;
    /**
     * Kept so updateDone can change only the right-hand text and reload the bar. It stays null
     * when no action bar was set, which is why onItemClick checks the bar first.
     */
    private ActionBarView.ActionBarConfig config;
    AlbumInfo album;
    GifCheckAdapter adapter;

    public void setActionBarView(ActionBarView actionBarView) {
        this.actionBarView = actionBarView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This key must match the one the activity uses when it builds this fragment's arguments.
        album = (AlbumInfo) getArguments().getSerializable("abluminfo");
        View view = inflater.inflate(R.layout.gif_preview_fragment, null);
        GridView grid = (GridView) view.findViewById(R.id.gif_preview_grid);
        adapter = new GifCheckAdapter(this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        if (actionBarView != null) {
            config = ActionBarView.getDefaultBarConfig();
            config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
            config.centerConfig.text = album.name;
            config.centerConfig.visibility = View.VISIBLE;
            config.rightConfig.visibility = View.VISIBLE;
            // updateDone also loads the config into the bar, so no separate loadConfig call is
            // needed here.
            updateDone();
            actionBarView.setOnActionBarClickListener(this);
        }
        return view;
    }

    /**
     * The count covers picks from every album since register, not just this one. With 2 picked
     * elsewhere and 1 here the label reads done plus "(3)", and with none it has no suffix.
     */
    private void updateDone() {
        int count = GifSelectionManager.getInstance().getSelectedCount();
        config.rightConfig.text = getString(R.string.gif_add_done) + (count > 0 ? "(" + count + ")" : "");
        actionBarView.loadConfig(config);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GifSelectionManager.getInstance().toggle(album.gifs.get(position));
        // The whole grid is refreshed because the frame of every tile comes from the shared
        // selection.
        adapter.notifyDataSetChanged();
        if (actionBarView != null) {
            updateDone();
        }
    }

    @Override
    public boolean onActionBarTouchEvent(ActionBarItem item) {
        if (item.type == 0) {
            ((GifAddActivity) getActivity()).showGifFragment();
        } else if (item.type == 1) {
            GifSelectionManager.getInstance().commit();
        }
        return false;
    }
}
