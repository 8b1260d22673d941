/*
 * Follow answer handler. It decides success on the thread that delivers the answer, then on the
 * main handler either applies the follow change to the caobar model and views or shows the network
 * error toast. Both outcomes re-enable the follow button and redraw the list. The change flips the
 * current isFollow value rather than applying the state that was sent.
 */
package com.obnevel.comics.activity.caobardetail.adapter;

import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.bean.FollowedInfo;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.core.mapping.MapFollowResult;

import java.util.Map;

/**
 * Answer of a follow or unfollow from the header button: the button, the follower count and the
 * followers row change on the main thread.
 */
class FollowRequestListener implements OnRequestListener {
	final CaoBarDetailAdapter adapter;

	FollowRequestListener(CaoBarDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onResponse(String url, int requestId, Object data, int statusCode, Request request,
			Map<String, String> headers) {
		// Success needs a MapFollowResult that is ok and has data. For example, null data or a
		// different type counts as failure.
		final boolean ok = data instanceof MapFollowResult && ((MapFollowResult) data).ok
				&& ((MapFollowResult) data).data != null;
		adapter.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					applyFollowChange();
				} else {
					Toast.makeText(adapter.context, CaobarUtils.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
				}
				// The button is re-enabled on both paths, so it does not stay disabled after an
				// answer.
				adapter.followButton.setEnabled(true);
				adapter.notifyDataSetChanged();
			}
		});
	}

	final void applyFollowChange() {
		// Y means followed, so this branch unfollows.
		if ("Y".equals(adapter.caobar.isFollow)) {
			adapter.caobar.isFollow = "N";
			// The count is clamped at 0, so 0 stays 0 instead of going to -1.
			adapter.caobar.followTotal = Math.max(0, adapter.caobar.followTotal - 1);
			// Leaving the caobar also ends a lord's or admin's role.
			adapter.caobar.roleId = 0;
			adapter.setUnfollowedState();
			adapter.removeSelfFromFollowed();
		} else {
			adapter.caobar.isFollow = "Y";
			adapter.caobar.followTotal++;
			adapter.setFollowedState();
			// The current user is added to the followers row only when isFollowed() reports false.
			if (!adapter.isFollowed()) {
				FollowedInfo self = new FollowedInfo();
				self.id = PreferenceManager.getUserID();
				UserInfoModel user = UserManager.instance().getUserInfo();
				// With no stored user info, the new entry's portrait stays null.
				self.portraitUrl = user != null ? user.portraitUrl : null;
				adapter.addFollowed(self);
			}
		}
		// The count view is set after either branch has changed followTotal. For example, 12
		// followers become 11 on unfollow and 13 on follow.
		adapter.followCountView.setText(String.valueOf(adapter.caobar.followTotal));
	}
}
