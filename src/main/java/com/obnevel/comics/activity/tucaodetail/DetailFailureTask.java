/*
 * Runs when a page fails to load. It shows the fragment's error text if there is any, rolls back
 * the page counter of a load-more, clears the loading flag and refreshes the footer.
 */
package com.obnevel.comics.activity.tucaodetail;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * A page did not load: says why and lets the same page be asked again.
 */
class DetailFailureTask implements Runnable {
    final TucaoDetailFragment fragment;

    DetailFailureTask(TucaoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A detached fragment gets no toast and no footer change.
        if (fragment.getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(fragment.errorMessage)) {
            Toast.makeText(fragment.getActivity(), fragment.errorMessage, Toast.LENGTH_SHORT).show();
        }
        // Only a load-more past page 1 is rolled back, so a failed page 3 sets page to 2; the
        // counter is never taken below 1 here.
        if (fragment.isLoadingMore && fragment.page > 1) {
            fragment.page--;
        }
        fragment.isLoadingMore = false;
        fragment.updateFooter();
    }
}
