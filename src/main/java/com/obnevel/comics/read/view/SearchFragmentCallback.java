/*
 * Forwards load outcomes to the search fragment's handler as message codes: success sends 1, error
 * sends 2 and no data sends 3, so the handler alone decides what the screen shows.
 */
package com.obnevel.comics.read.view;

import com.obnevel.comics.read.callback.LoadCallback;

class SearchFragmentCallback implements LoadCallback {

    final SearchFragment searchFragment;

    SearchFragmentCallback(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void error() {
        searchFragment.mHandler.sendEmptyMessage(2);
    }

    @Override
    public void noData() {
        searchFragment.mHandler.sendEmptyMessage(3);
    }

    @Override
    public void success() {
        searchFragment.mHandler.sendEmptyMessage(1);
    }

}
