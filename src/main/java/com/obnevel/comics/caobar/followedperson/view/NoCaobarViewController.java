/*
 * Inflates a list of suggested caobars, all checked by default, and appends a follow button as the
 * last row. Tapping a row toggles its check, and the button sends one follow request for each
 * checked caobar. An AtomicInteger counts the requests of the current batch, and Callback.finish
 * is posted on the given handler once every one of them has succeeded. Any failure sets the
 * counter to -1 so finish cannot fire for that batch, then re-enables the button and shows a toast
 * naming the caobar. The caller attaches the view with addViewTo and fills it with setData.
 */
package com.obnevel.comics.caobar.followedperson.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.caobar.followedperson.adapter.HotCaobarAdapter;
import com.obnevel.comics.core.api.CaoBarFollowApi;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapFollowResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 没有草吧的View管理类
 * */
public class NoCaobarViewController implements AdapterView.OnItemClickListener,
		HotCaobarAdapter.ButtonOnClick {
	private static final String TAG = "NoCaobarViewController";
	Context context;
	/**
	 * 总视图
	 * */
	private View view;
	private ListView listView;

	private HotCaobarAdapter mHotCaobarAdapter;

	public interface Callback {
		void finish();
	}

	Callback mCallback;
	Handler mHander;
	/** 当前这批关注请求中尚未成功的数量，失败后为负数 */
	private AtomicInteger mPendingFollows = new AtomicInteger();

	public NoCaobarViewController(Context context, Handler handler) {
		this.context = context;
		mHander = handler;
		initUI();
	}

	public void setFollowedFinishCallback(Callback callback) {
		this.mCallback = callback;
	}

	private void initUI() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.nocaobarview_layout, null);
		mHotCaobarAdapter = new HotCaobarAdapter(context);
		// 设置button监听
		mHotCaobarAdapter.setButtonOnClick(this);

		listView = (ListView) view.findViewById(R.id.no_caobar_list);
		listView.setAdapter(mHotCaobarAdapter);
		// 设置监听
		listView.setOnItemClickListener(this);
	}

	/** 数据 */
	public void setData(List<CaoBarModel> caoBarList) {
		// A null list is ignored. Otherwise the caller's own list is modified: every entry is
		// checked and a footer entry is appended to it.
		if (caoBarList != null) {
			setDefaultCheck(caoBarList);

			// 最后一个为添加的
			CaoBarModel footView = new CaoBarModel();
			// The footer entry carries only the follow_button type, with no caobar data, so the
			// adapter draws it as the button row.
			footView.type = HotCaobarAdapter.ItemType.follow_button.ordinal();
			caoBarList.add(footView);

			mHotCaobarAdapter.setData(caoBarList);
			mHotCaobarAdapter.notifyDataSetChanged();
		}
	}

	private void setDefaultCheck(List<CaoBarModel> caoBarList) {
		// 默认全部选中
		for (CaoBarModel caobarModel : caoBarList) {
			if (caobarModel != null) {
				caobarModel.isCheck = true;
			}
		}
	}

	public void addViewTo(ViewGroup parent) {
		if (parent != null) {
			parent.addView(view);
		}
	}

	public void removeViewTo(ViewGroup parent) {
		if (parent != null) {
			parent.removeView(view);
		}
	}

	/**
	 * 添加关注的吧
	 * */
	private void addFollowed(final View view) {
		// Returns without sending anything when the adapter holds no rows or the stored user id is
		// 0 or less.
		long userId = PreferenceManager.getUserID();
		if (mHotCaobarAdapter.getCount() == 0) {
			// 无草吧
			return;
		}
		if (userId <= 0) {
			// 未登录
			return;
		}

		int checkCount = mHotCaobarAdapter.getCheckCount();
		// Each batch gets a fresh counter. Every request captures the counter it was sent with, so
		// late responses from an earlier batch count down only their own batch.
		mPendingFollows = new AtomicInteger(checkCount);
		for (int i = mHotCaobarAdapter.getCount() - 1; i >= 0; i--) {
			CaoBarModel caobar = mHotCaobarAdapter.getItem(i);
			if (caobar != null) {
				if (caobar.isCheck) {
					checkCount--;
					requestAddFollowed(view, userId, checkCount, caobar);
				}
			}
		}

		// The button stays disabled while the batch runs. In this class, only the failure path
		// turns it back on.
		if (mHotCaobarAdapter.getCheckCount() > 0) {// 选中的草吧更新中
			view.setEnabled(false);
		}
	}

	/**
	 * 添加关注的吧
	 * */
	private void requestAddFollowed(final View view, long userId,
			final int remainingCount, final CaoBarModel caobar) {
		// 单个添加
		final AtomicInteger pending = mPendingFollows;
		CaoBarFollowApi.requestFollow(userId, caobar.caobarId,
				"Y", new OnRequestListener() {
					@Override
					public void onResponse(String url, int result, Object obj,
							int index, Request request,
							Map<String, String> header) {
						boolean err = true;
						if (obj instanceof MapFollowResult) {
							MapFollowResult mapFollowResult = (MapFollowResult) obj;
							if (mapFollowResult.ok
									&& mapFollowResult.data != null) {
								err = false;

								// finish runs once every request of this batch has succeeded,
								// whatever order the responses arrive in.
								if (pending.decrementAndGet() == 0 && mCallback != null) {
									// 最后一次回调
									mHander.post(new Runnable() {
										@Override
										public void run() {
											mCallback.finish();
										}
									});
								}
							}
						}
						// Example with three checked caobars: a success brings the counter from 3
						// to 2, a failure sets it to -1, and the next success takes it to -2. Zero
						// is never reached, so finish is skipped for that batch.
						if (err) {
							// 请求出错
							pending.set(-1);
							mHander.post(new Runnable() {
								@Override
								public void run() {
									view.setEnabled(true);
									// A null name is replaced by an empty string before it is
									// formatted into the failure message.
									String caobarNames = caobar.caobarName == null ? ""
											: caobar.caobarName;
									String hint = context
											.getResources()
											.getString(
													R.string.follow_caobar_fail,
													caobarNames);
									Toast.makeText(context, hint,
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					}

				});
		Log.i(TAG, "name:" + caobar.caobarName + ", id:" + caobar.caobarId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hot_caobar_follow_button:
			Log.i(TAG, "follow click");
			addFollowed(v);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row tap passes the position and row view to the adapter, which toggles that caobar's
		// check state.
		mHotCaobarAdapter.setCheckBox(position, view);
	}

}
