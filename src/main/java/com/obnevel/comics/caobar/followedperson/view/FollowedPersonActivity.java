/*
 * Shows the people who follow one caobar as a paged list, loaded from the server through
 * FollowedPersonAction, and lets the user apply to be admin, take the lord role or relieve an
 * admin through confirm dialogs. Each network callback parses its JSON with Gson and posts the
 * view changes through mHandler. Failures are sent to mHandler as message codes, which it turns
 * into toasts. The caobarId comes from the launching intent in onCreate, before the first page
 * request. After that, onScroll asks for further pages, and the isLoading flag holds back a new
 * page request until the previous callback clears it.
 */
package com.obnevel.comics.caobar.followedperson.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.activity.caobardetail.CaoBarDetailActivity;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarClickListener;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.utils.http.CallBack;
import com.obnevel.comics.caobar.followedperson.action.FollowedPersonAction;
import com.obnevel.comics.caobar.followedperson.adapter.FollowedPersonAdapter;
import com.obnevel.comics.caobar.followedperson.bean.FollowedPersonContent;
import com.obnevel.comics.caobar.followedperson.bean.FollowedPersonList;
import com.obnevel.comics.caobar.followedperson.bean.RoleBean;
import com.obnevel.comics.my.view.mycaobar.manager.bean.MapResult;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.obnevel.comics.widget.NormalDialog;
import com.obnevel.comics.widget.NormalDialogClickListener;

public class FollowedPersonActivity extends BaseActivity implements
		AbsListView.OnScrollListener , AdapterView.OnItemClickListener{

	private static final String TAG = "FollowedPerson";
	/**
	 * These are the intent extra keys that startFollowedPerson writes. onCreate reads back the
	 * caobarId key.
	 */
	public static final String EXT_CAOBARID = "caobarId";
	public static final String EXT_USERID = "userId";
	Context mContext;

	private PullToRefreshListView mPullToRefreshListView;
	FollowedPersonAdapter mFollowedPersonAdapter;
	ExtralViewLayout mExtralViewLayout;
	/**
	 * Set from roleBean.adminApplyTotal on each loaded page. onScroll compares it with the
	 * adapter's row count to decide whether another page exists.
	 */
	int totalCount;
	/**
	 * Set true in onScroll when a page request starts and cleared at the top of the requestData
	 * callback, whether the request succeeded or failed.
	 */
	boolean isLoading;
	private FollowedPersonAction mFollowedPersonAction;
	private long caobarId;
	/**
	 * Starts at 1 for the first request in onCreate and is incremented in onScroll before each
	 * further page.
	 */
	private int pageIndex = 1;
	private static final int DEF_PAGESIZE = 20;
	private TextView title;

	@Override
	public int addContentView() {
		return R.layout.followedperson_activity;
	}

	private void initActionBar() {

		ActionBarConfig config = ActionBarView.getDefaultBarConfig();

		// 左按钮初始化
		config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
		config.leftConfig.text = getString(R.string.followedperson);
		// 中间标题初始化
		config.centerConfig.backgoundId = android.R.color.transparent;

		mActionBarView.loadConfig(config);
		mActionBarView.setOnActionBarClickListener(new ActionBarClickListener() {

			@Override
			public void onActionBarClick(int position) {
				// Position 0 is the left back button, which closes the activity; other positions
				// are ignored.
				switch (position) {
				// 处理左按钮事件
				case 0:
					finish();
					break;
				default:
					break;
				}
			}

		});
	}

	private void initView() {
		title = (TextView) findViewById(R.id.followedperson_title);
		mExtralViewLayout = (ExtralViewLayout) findViewById(R.id.followedperson_extralview);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.followed_person_list);
		// 实例化适配器
		mFollowedPersonAdapter = new FollowedPersonAdapter(this);
		mFollowedPersonAdapter
				.setOnFunctionButtonClick(new ButtonClick(this));
		ListView listview = mPullToRefreshListView.getRefreshableView();
		listview.setAdapter(mFollowedPersonAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);

		mFollowedPersonAction = new FollowedPersonAction();
	}

	/**
	 * Asks for one page of followers. The callback clears isLoading first, then either parses and
	 * posts the page or sends MSG_LOAD_DATA_FAIL. Pages are appended through addData, so the list
	 * grows with each page. If the parsed list or its roleBean is null, nothing changes and the
	 * extra view stays visible.
	 */
	private void requestData(final int pageIndex, int pageSize) {
		mFollowedPersonAction.requestFollowedPerson(this, caobarId, pageIndex,
				pageSize, new CallBack<String>() {

					@Override
					public void complete(boolean success, String t) {
						isLoading = false;
						if (success) {
							Gson gson = new Gson();
							final FollowedPersonList lists = gson.fromJson(t,
									FollowedPersonList.class);
							// mHandler was created on the activity's main thread, so this runnable
							// runs there no matter which thread delivers the callback.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									if (lists != null && lists.roleBean != null) {
										RoleBean roleBean = lists.roleBean;
										// For example, with adminApplyTotal 45 and 20 rows loaded,
										// onScroll keeps asking for pages until the adapter holds
										// 45 rows.
										totalCount = roleBean.adminApplyTotal;
										mFollowedPersonAdapter.addData(lists.data);
										mFollowedPersonAdapter.notifyDataSetChanged();
										mFollowedPersonAdapter.setRoleBean(roleBean);
										// The extra view (loading or empty state) is hidden only
										// after a page with a non-null roleBean has arrived.
										mExtralViewLayout.setVisibility(View.GONE);

										showTitleHint(roleBean.adminVacancyTotal, roleBean.isExistOwner);
									}
								}
							});
						} else {
							mHandler.sendEmptyMessage(MSG_LOAD_DATA_FAIL);
						}
					}
				});
	}

	/**
	 * Turns failure codes from the network callbacks into long toasts on the main thread. A failed
	 * page load also switches the extra view to its empty-data state through loadFail.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_LOAD_DATA_FAIL:
				loadFail();
				Toast.makeText(mContext, getString(R.string.load_data_fail),
						Toast.LENGTH_LONG).show();
				break;
			case MSG_APPLY_ADMIN_FAIL:
				Toast.makeText(mContext, getString(R.string.apply_admin_fail),
						Toast.LENGTH_LONG).show();
				break;
			case MSG_GET_LORD_FAIL:
				Toast.makeText(mContext, getString(R.string.get_lord_fail),
						Toast.LENGTH_LONG).show();
				break;
			case MSG_RELIEVE_ADMIN_FAIL:
				Toast.makeText(mContext,
						getString(R.string.relieve_admin_fail),
						Toast.LENGTH_LONG).show();

				break;

			default:
				break;
			}
		}

	};

	/**
	 * The context is cast to CaoBarDetailActivity, so any other caller gets a ClassCastException.
	 * The result set in toGetLord goes back to that activity through the requestCode.
	 */
	public static void startFollowedPerson(Context context, long caobarId,
			long userId, int requestCode) {
		Intent intent = new Intent(context, FollowedPersonActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXT_CAOBARID, caobarId);
		intent.putExtra(EXT_USERID, userId);
		((CaoBarDetailActivity) context).startActivityForResult(intent,
				requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The views and the adapter must exist before requestData below, because its callback
		// writes into mFollowedPersonAdapter and mExtralViewLayout.
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, and that 0 is then sent as the caobar id.
		caobarId = intent.getLongExtra(EXT_CAOBARID, 0);
		// 初始化View
		initView();
		// 初始化ActionBar
		initActionBar();
		// 执行对应的操作
		requestData(pageIndex, DEF_PAGESIZE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: firstVisibleItem 15 plus visibleItemCount 5 reaches totalItemCount 20,
		// totalCount 45 is more than 20 adapter rows, and no request is running, so pageIndex goes
		// from 1 to 2 and the next 20 rows are requested.
		if ((firstVisibleItem + visibleItemCount) >= totalItemCount
				&& totalCount > mFollowedPersonAdapter.getCount()
				&& isLoading == false) {
			isLoading = true;
			pageIndex++;
			requestData(pageIndex, DEF_PAGESIZE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}


	/**
	 * Routes the adapter's row buttons by view id. On the apply button, type 1 opens the
	 * admin-application dialog and type 2 opens the lord dialog; any other type does nothing. The
	 * relieve button always opens the relieve dialog.
	 */
	class ButtonClick implements FollowedPersonAdapter.OnFunctionButtonClick {
		FollowedPersonActivity activity;

		ButtonClick(FollowedPersonActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v, int type, int position) {
			switch (v.getId()) {
			case R.id.followedperson_item_apply:
				if (1 == type) {// 申请做小编

					activity.showApplayAdminDialog(position);
				} else if (2 == type) {// alert逻辑 确认 获取土豪状态

					activity.showGetLord(position);
				}
				break;
			case R.id.followedperson_item_relieve:// 解除小编身份
				activity.showRelieveAdminDialog(position);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 取消小编的操作
	 */

	final void showRelieveAdminDialog(final int position) {
		// The right button dismisses the dialog and sends the relieve request for this row. The
		// left button only dismisses it.
		final NormalDialog mNormalDialog = new NormalDialog(this,
				R.style.common_dialog_dim_black);
		mNormalDialog.setLeftText(getString(R.string.cancle));
		mNormalDialog.setRightText(getString(R.string.followedperson_relieve));
		mNormalDialog.setMessageText(getString(R.string.relieve_admin_msg));
		mNormalDialog.setClickListener(new NormalDialogClickListener() {

			@Override
			public void onRightClick(Dialog dialog, View v) {
				dialog.dismiss();
				// 根据index请求取消分管
				relieveAdmin(position);
			}

			@Override
			public void onLeftClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		});

		mNormalDialog.show();
	}

	/**
	 * This confirm dialog leads to applyAdmin; cancelling sends nothing.
	 */
	final void showApplayAdminDialog(final int position) {
		final NormalDialog mNormalDialog = new NormalDialog(this,
				R.style.common_dialog_dim);
		mNormalDialog.setLeftText(getString(R.string.cancle));
		mNormalDialog.setRightText(getString(R.string.confirm));
		mNormalDialog.setMessageText(getString(R.string.apply_admin_msg));
		mNormalDialog.setClickListener(new NormalDialogClickListener() {

			@Override
			public void onRightClick(Dialog dialog, View v) {
				dialog.dismiss();
				// 根据index申请成为小编
				applyAdmin(position);
			}

			@Override
			public void onLeftClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		});

		mNormalDialog.show();
	}

	/**
	 * When an owner exists, the title is the formatted string with count filled in (callers pass
	 * adminVacancyTotal). Otherwise a fixed string is shown and count is ignored.
	 */
	final void showTitleHint(int count, boolean roleBoss) {
		if (roleBoss) {//有土豪
			title.setText(getString(R.string.followedperson_title,count));
		}else {//没有土豪
			title.setText(getString(R.string.followedperson_barzhu_title));
		}
	}

	/**
	 * Sends the application for this caobar. When the server reports ok, the adapter is switched
	 * to its waiting state on the main thread; when ok is false, MSG_APPLY_ADMIN_FAIL shows a
	 * toast.
	 */
	protected void applyAdmin(final int position) {
		mFollowedPersonAction.requestApplyAdmin(this, caobarId,
				new CallBack<String>() {

					@Override
					public void complete(boolean success, String t) {

						if (success) {
							Gson gson = new Gson();
							MapResult mapResult = gson.fromJson(t,
									MapResult.class);
							if (mapResult.ok) {
								// The button update and refresh are posted to the main thread.
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										mFollowedPersonAdapter
												.setWaitApplyState();
										mFollowedPersonAdapter.notifyDataSetChanged();
									}
								});

							} else {
								mHandler.sendEmptyMessage(MSG_APPLY_ADMIN_FAIL);
							}
						}
					}
				});
	}

	protected void relieveAdmin(final int position) {
		// 根据位置拿到id取消分配
		FollowedPersonContent item = mFollowedPersonAdapter.getPerson(position);
		mFollowedPersonAction.requestRelieveAdmin(mContext, caobarId, item.id,
				new CallBack<String>() {

					@Override
					public void complete(boolean success, String t) {
						if (success) {
							Gson gson = new Gson();
							MapResult mapResult = gson.fromJson(t,
									MapResult.class);
							if (mapResult.ok) {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										// The row is removed before the title is redrawn, so the
										// title uses the adapter's RoleBean as it stands after
										// removeAdmin.
										mFollowedPersonAdapter.removeAdmin(position);
										RoleBean roleBean = mFollowedPersonAdapter.getRoleBean();
										if (roleBean != null) {
											showTitleHint(roleBean.adminVacancyTotal,roleBean.isExistOwner);
										}
										mFollowedPersonAdapter
												.notifyDataSetChanged();
									}
								});
							} else {
								mHandler.sendEmptyMessage(MSG_RELIEVE_ADMIN_FAIL);
							}
						}
					}
				});

	}

	public void showGetLord(final int position) {
		final NormalDialog mNormalDialog = new NormalDialog(this,
				R.style.common_dialog_dim);
		mNormalDialog.setLeftText(getString(R.string.cancle));
		mNormalDialog.setRightText(getString(R.string.confirm));
		mNormalDialog.setMessageText(getString(R.string.lord_msg));
		mNormalDialog.setClickListener(new NormalDialogClickListener() {

			@Override
			public void onRightClick(Dialog dialog, View v) {
				dialog.dismiss();
				toGetLord(position);
			}

			@Override
			public void onLeftClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		});

		mNormalDialog.show();
	}

	/**
	 * Sends the lord request. A response whose data.stateCode is 502 shows the is_creator toast
	 * and leaves the row alone. Any other code marks the row as lord and sets RESULT_OK with
	 * roleId 2 for the activity that started this one. The list and the title are refreshed in
	 * both cases.
	 */
	public void toGetLord(final int position) {
		mFollowedPersonAction.requestGetLord(this, caobarId,
				new CallBack<String>() {
					@Override
					public void complete(boolean success, String t) {
						if (success) {
							Gson gson = new Gson();
							final MapResult mapResult = gson.fromJson(t,
									MapResult.class);

							mHandler.post(new Runnable() {

								@Override
								public void run() {
									if (mapResult.data.stateCode == 502) {
										Toast.makeText(
												getApplicationContext(),
												CaobarUtils.getString(R.string.is_creator),
												Toast.LENGTH_SHORT).show();
									} else {
										mFollowedPersonAdapter
										.setLordState(position);
										setResult(RESULT_OK, new Intent().putExtra("roleId", 2));
									}
									mFollowedPersonAdapter
											.notifyDataSetChanged();
									
									RoleBean roleBean = mFollowedPersonAdapter.getRoleBean();
									if (roleBean != null) {
										showTitleHint(roleBean.adminVacancyTotal,roleBean.isExistOwner);
									}
									
								}
							});

						} else {
							mHandler.sendEmptyMessage(MSG_GET_LORD_FAIL);
						}
					}
				});

	}

	/**
	 * Stops the loading state of the extra view, hides its button and shows the data_empty text in
	 * its place.
	 */
	public void loadFail() {
		mExtralViewLayout.setLoading(false);
		mExtralViewLayout.getButton().setVisibility(android.view.View.INVISIBLE);
		mExtralViewLayout.getTextView().setText(
				CaobarUtils.getString(R.string.data_empty));
	}
	
	/**
	 * These are the what values used with mHandler. The values 1, 2, 3, 5 and 6 are distinct, so
	 * each switch case in mHandler matches one code.
	 */
	private static final int MSG_LOAD_DATA_SUC = 1;
	private static final int MSG_LOAD_DATA_FAIL = 2;
	private static final int MSG_APPLY_ADMIN_FAIL = 3;
	private static final int MSG_GET_LORD_FAIL = 5;
	private static final int MSG_RELIEVE_ADMIN_FAIL = 6;
}
