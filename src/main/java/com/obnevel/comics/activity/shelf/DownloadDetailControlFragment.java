/*
 * Bottom bar with select-all and delete buttons for the download-detail screen. It finds its
 * buttons in onCreateView, and in onActivityCreated it registers with DownloadDetailController and
 * attaches DeleteClickListener and SelectAllClickListener. It reacts to broadcast ShelfEvent
 * actions: 2 shows the bar, 1 and 7 hide it and clear allChecked, and 8 restyles the delete button
 * from the size of the checked list. It unregisters in onDestroy.
 */
package com.obnevel.comics.activity.shelf;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.shelf.event.ShelfEvent;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.controller.DownloadDetailController;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DownloadDetailControlFragment extends Fragment implements Observer {

    private final String tag = DownloadDetailControlFragment.class.getSimpleName(); // TAG
    private LinearLayout controlLayout;
    private Button deleteButton;
    Button allButton;
    ShelfEvent state;
    /**
     * Starts false and is reset to false whenever editing ends with action 1 or 7.
     */
    boolean allChecked = false;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(tag, "onCreateView");
        View rootView = inflater.inflate(R.layout.download_detail_control_fragment, container, false);
        this.initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering keeps the controller from calling update on a fragment whose views are
        // gone.
        DownloadDetailController.instance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object object) {
        ShelfEvent state = (ShelfEvent) object;
        // Action 1 also restores the 全选 label, while action 7 leaves the label as it was.
        if (state.getAction() == 1) {
            controlLayout.setVisibility(View.GONE);
            allChecked = false;
            allButton.setText("全选");
        } else if (state.getAction() == 2) {
            controlLayout.setVisibility(View.VISIBLE);
        } else if (state.getAction() == 7) {
            controlLayout.setVisibility(View.GONE);
            allChecked = false;
        } else if (state.getAction() == 8) {
            // Action 8 carries the checked records as its data, which must be a non-null List;
            // only its size is used here.
            List checked = (List) state.getData();
            if (checked.size() > 0) {
                deleteButton.setBackgroundResource(R.drawable.btn_bottom_del_selector);
                deleteButton.setTextColor(Color.parseColor("#ffffff"));
            } else {
                deleteButton.setBackgroundResource(R.drawable.btn_bottom_del);
                deleteButton.setTextColor(Color.parseColor("#bfbfbf"));
            }
        }
    }

    private void initViews(View view) {
        allButton = (Button) view.findViewById(R.id.btn_all);
        deleteButton = (Button) view.findViewById(R.id.btn_del);
        controlLayout = (LinearLayout) view.findViewById(R.id.linear_control);
    }

    /**
     * Must run after initViews, because the listeners are set on the buttons that initViews finds.
     */
    private void initListeners() {
        DownloadDetailController.instance().addObserver(this);
        state = new ShelfEvent();
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        allButton.setOnClickListener(new SelectAllClickListener(this));
    }
}
