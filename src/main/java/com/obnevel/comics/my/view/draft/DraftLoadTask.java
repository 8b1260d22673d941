/*
 * Queries the logged-in user's drafts from DraftDBManager on a background thread and then, on the
 * UI thread, puts them into the activity's adapter. If there is at least one draft the placeholder
 * layout is hidden; otherwise the empty state is shown.
 */
package com.obnevel.comics.my.view.draft;

import android.os.AsyncTask;
import android.view.View;

import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.my.db.draft.DraftDBEntity;
import com.obnevel.comics.my.db.draft.DraftDBManager;

import java.util.List;

class DraftLoadTask extends AsyncTask<Void, Void, List<DraftDBEntity>> {
    private final DraftActivity activity;

    DraftLoadTask(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<DraftDBEntity> doInBackground(Void... params) {
        return queryDrafts();
    }

    @Override
    protected void onPostExecute(List<DraftDBEntity> drafts) {
        showDrafts(drafts);
    }

    protected List<DraftDBEntity> queryDrafts() {
        // The user id is read from PreferenceManager when the query runs, not when the task is
        // created.
        return DraftDBManager.getInstance(activity.context).listByUserId(PreferenceManager.getUserID());
    }

    protected void showDrafts(List<DraftDBEntity> drafts) {
        // The adapter receives the result even when it is null or empty; the emptiness check only
        // decides what the placeholder shows.
        activity.draftAdapter.setDrafts(drafts);
        if (drafts != null && drafts.size() > 0) {
            activity.extralViewLayout.setVisibility(View.GONE);
        } else {
            activity.showEmptyState();
        }
    }
}
