/*
 * Applies a studio-list response to the studio page. A refresh stamps the "studio" refresh time
 * and replaces the list, while a load-more appends to it. The pull-to-refresh view is finished and
 * relabeled in either case.
 */
package com.obnevel.comics.activity.comicbook;

import android.view.View;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapComicStudio;

class StudioDataRunnable implements Runnable {
    final ComicStudioPageFragment fragment;
    private final MapComicStudio studio;

    StudioDataRunnable(ComicStudioPageFragment fragment, MapComicStudio studio) {
        this.fragment = fragment;
        this.studio = studio;
    }

    @Override
    public void run() {
        // The time is stamped before setPullTime reads it at the end, so the label shows this
        // refresh.
        if (!fragment.isLoadMore) {
            PreferenceManager.setRefreshTime("studio", System.currentTimeMillis());
            fragment.mData.clear();
        }
        fragment.mData.addAll(studio.data.list);
        fragment.mAdapter.notifyDataSetChanged();
        // The ternary binds loosest, giving size >= 30 ? false : isLoadMore; 8 items on a
        // load-more show the end-of-list toast.
        if (studio.data.list.size() >= 30?false:true && fragment.isLoadMore) {
            Toast.makeText(fragment.getActivity(), CaobarUtils.getString(R.string.isbottom), Toast.LENGTH_SHORT).show();
        }
        // A retry started from the extra view is finished here by hiding that view.
        if(fragment.isRequest){
            fragment.isRequest = false;
            fragment.mExtralViewLayout.setVisibility(View.GONE);
        }
        // The cache is written only when the fragment asked for it through isNativeCache.
        if (fragment.isNativeCache && (fragment.mData != null|| fragment.mData.size() > 0)) {
            fragment.handleNativeCache();
        }

        if (!fragment.isLoadMore) {
            // Arms the one-shot prompt and replays the stored count, so a total that arrived first
            // is shown now.
            fragment.isPrompt = true;
            fragment.showPrompt(fragment.count);
        }
        fragment.mPullToRefreshListView.onRefreshComplete();
        fragment.setPullTime();
    };
};
