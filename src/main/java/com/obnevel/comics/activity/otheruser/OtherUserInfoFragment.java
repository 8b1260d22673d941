/*
 * Shows another user's profile and links to the caobars that user follows. onCreateView reads
 * userName and accountId from the host activity's intent, creates a Handler and SignInApi, and
 * binds the views, showing the intent's name at first. The first onResume sends a single user-info
 * request. onResponse stores the result and posts a runnable to the Handler: UserInfoUpdater fills
 * the views, LoadFailToast or NoNetworkToast reports a failure. Tapping the follow view opens
 * CaobarFollowedActivity, but only once userInfo has arrived.
 */
package com.obnevel.comics.activity.otheruser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.api.SignInApi;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.mapping.MapUserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 他人主页
 * 
 *
 */
public class OtherUserInfoFragment extends Fragment implements View.OnClickListener, OnRequestListener {
	private String userName;
	private int accountId;
	private ImageView portraitView;
	/**
	 * Package-private because UserInfoUpdater, in the same package, writes these views directly.
	 */
	TextView nickView;
	private TextView followView;
	// 其他信息
	TextView genderView;
	TextView birthView;
	TextView areaView;
	
	private SignInApi signInApi;
	private Handler handler;
	/**
	 * Ensures that only the first onResume sends the request, so returning to the page does not
	 * fetch again.
	 */
	private boolean userInfoRequested = false;
	/**
	 * Stays null until a successful response with data arrives; startFollowedActivity does nothing
	 * while it is null.
	 */
	private UserInfoModel userInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.other_userinfo_layout, null);
		// Arguments are read before bindViews, which shows userName in nickView; init creates
		// signInApi before onResume uses it.
		loadArguments();
		init();
		bindViews(root);
		return root;
	}

	private void loadArguments() {
		try {
			userName = getActivity().getIntent().getStringExtra("userName");
			// accountId is -1 when the intent has no such extra, and that value is still sent in
			// the request.
			accountId = getActivity().getIntent().getIntExtra("accountId", -1);
			Log.d("OtherUserInfoFragment", "accountId="+accountId+",userName="+userName);
		} catch (NullPointerException e) {
			getActivity().finish();
			e.printStackTrace();
		}
	}

	private void init() {
		handler = new Handler();
		signInApi = new SignInApi(this);
	}

	private void bindViews(View root) {
		portraitView = (ImageView) root.findViewById(R.id.iv_user_portrait);
		nickView = (TextView) root.findViewById(R.id.tv_nick);
		// A placeholder until UserInfoUpdater replaces it with the nick returned by the server.
		nickView.setText(userName);
		followView = (TextView) root.findViewById(R.id.follow_caobar);
		genderView = (TextView) root.findViewById(R.id.tv_gender);
		birthView = (TextView) root.findViewById(R.id.tv_birth);
		areaView = (TextView) root.findViewById(R.id.tv_area);
		
		followView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.follow_caobar:
			startFollowedActivity();
			break;
		}
	}


	private void startFollowedActivity() {
		if (userInfo != null) {
			Intent intent = new Intent(getActivity(), CaobarFollowedActivity.class);
			intent.putExtra("userName", userInfo.nick);
			// The followed-caobar screen gets the server's nick and id, not the intent values this
			// fragment started with.
			intent.putExtra("accountId", userInfo.id);
			startActivity(intent);
		}
	}

	@Override
	public void onResponse(String taskkey, int state, Object obj, int total,
			Request req, Map<String, String> notice) {
		// Three outcomes: ok with data updates the views; ok without data shows the load-failure
		// toast; anything else, including a non-MapUserInfo object or ok false, shows the
		// no-network toast.
		if (obj instanceof MapUserInfo) {
			MapUserInfo info = (MapUserInfo) obj;
			if (info.ok) {
				if (info.data != null) {
					userInfo = info.data;
					// The Handler was created in onCreateView, so every posted runnable, including
					// this view update, runs on the thread that created the views.
					handler.post(new UserInfoUpdater(this, info));
				} else {
					handler.post(new LoadFailToast(this));
				}
				return;
			}
		}
		handler.post(new NoNetworkToast(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!userInfoRequested) {
			userInfoRequested = true;
			// Page-start and page-end analytics events are paired across onResume and onPause
			// under the same page name.
			signInApi.getUserInfo(accountId);
		}
		MobclickAgent.onPageStart("他人中心");
	};
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("他人中心");
	};
	
	/**
	 * A null or empty url leaves the portrait view unchanged. Otherwise the image is cached on
	 * disk but not in memory, drawn with a corner radius of 100, shown as user_default while
	 * loading or on failure, and decoded as RGB_565.
	 */
	protected void loadPortrait(String url) {
		if (!TextUtils.isEmpty(url)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
					.displayer(new RoundedBitmapDisplayer(100))
					.showImageOnLoading(R.drawable.user_default)
					.showImageForEmptyUri(R.drawable.user_default)
					.showImageOnFail(R.drawable.user_default)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(url, portraitView, options);
		}
	}

}
