/*
 * Applies a loaded favorites list to FavoritesPageFragment. For message what 100, the fragment's
 * QUERY_COLLECTIONS value, a non-empty list is copied into the fragment's data, the edit or done
 * button is shown and the empty placeholder is hidden. A null or empty list hides the button,
 * shows the placeholder and leaves edit mode. In both cases the grid, the sync item and the action
 * bar are then refreshed.
 */
package com.obnevel.comics.my.view.favorites;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.ComicsDetail;

import java.util.List;

class FavoritesHandler extends Handler {
    private final FavoritesPageFragment fragment;

    FavoritesHandler(FavoritesPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Skips the update once the fragment is detached, because getResources fails then.
                if (fragment.getActivity() == null) {
                    return;
                }
                List<ComicsDetail> list = (List) msg.obj;
                if (list != null && list.size() > 0) {
                    fragment.mActionBarConfig.rightConfig.visibility = View.VISIBLE;
                    if (fragment.isEdit) {
                        // The label follows the current mode, so a reload during editing keeps
                        // showing done.
                        fragment.mActionBarConfig.rightConfig.text = fragment.getResources().getString(R.string.label_done);
                    } else {
                        fragment.mActionBarConfig.rightConfig.text = fragment.getResources().getString(R.string.btn_text_edit);
                    }
                    fragment.mActionBarConfig.rightConfig.isSelected = false;
                    fragment.extralViewLayout.setVisibility(View.INVISIBLE);
                    // clear and addAll keep the same list object that was passed to
                    // ComicGridAdapter during setup.
                    fragment.data.clear();
                    fragment.data.addAll(list);
                } else {
                    fragment.mActionBarConfig.rightConfig.visibility = View.GONE;
                    fragment.extralViewLayout.setVisibility(View.VISIBLE);
                    fragment.isEdit = false;

                }
                fragment.refreshFavoritesView();
                fragment.updateSyncView();
                fragment.updateActionBar();
                break;
        }
    }
}
