/*
 * Fills RecommandTopFragmant's pager adapter, moves the pager to item 100 without animation, then
 * sets the dot count and redraws the dots before reporting success. BannerResponseListener only
 * builds it for a non-empty list, so run reads the list without checks.
 */
package com.obnevel.comics.read.view;

import com.obnevel.comics.read.bean.RecommandBannerRes;

class BannerUpdateTask implements Runnable {
	final BannerResponseListener listener;
	private final RecommandBannerRes response;

	BannerUpdateTask(BannerResponseListener listener,
			RecommandBannerRes response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public void run() {
		listener.fragment.pagerAdapter.setItems(response.data.list);
		listener.fragment.viewPager.setCurrentItem(100, false);
		listener.fragment.dotView.setCount(response.data.list.size());
		listener.fragment.dotView.invalidate();
		listener.fragment.notifySuccess();
	}
}
