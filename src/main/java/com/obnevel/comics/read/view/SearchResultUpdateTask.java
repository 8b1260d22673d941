/*
 * Applies a page of search results on the UI thread. It hides SearchResultFragment's overlay, then
 * appends the list when replace is true or replaces all rows when it is false. Finally it hands
 * results to the adapter.
 */
package com.obnevel.comics.read.view;

import com.obnevel.comics.core.mapping.MapUpdate;

class SearchResultUpdateTask implements Runnable {
	final SearchResultResponseListener owner;
	private final boolean replace;
	private final MapUpdate update;

	SearchResultUpdateTask(SearchResultResponseListener owner, boolean replace,
			MapUpdate update) {
		this.owner = owner;
		this.replace = replace;
		this.update = update;
	}

	@Override
	public void run() {
		owner.fragment.hideExtralLayout();
		if (replace) {
			owner.fragment.addResults(update.data.list);
		} else {
			owner.fragment.replaceData(update.data.list);
		}
		owner.fragment.adapter.setItems(owner.fragment.results);
	}
}
