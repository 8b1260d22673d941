/*
 * Shows one caobar's detail screen: a pull-to-refresh list of tucao posts fetched twenty per page,
 * plus header, per-post and avatar actions. The bar model is read from the activity intent in
 * onCreate, and onCreateView builds the views and sends the first request. onResponse routes each
 * server reply by URL to a handler, which posts a small Runnable task through handler so that
 * list, adapter and dialog changes run on the thread that created it. Those tasks read and write
 * tucaoList, caobarModel, page, isLoadMore and isFirstLoad directly. Observers added to two
 * singletons in initData are removed in onDestroy.
 */
package com.obnevel.comics.activity.caobardetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.activity.caobardetail.adapter.CaoBarDetailAdapter;
import com.obnevel.comics.activity.caobardetail.adapter.CaoBarDetailCallback;
import com.obnevel.comics.activity.otheruser.UserManagerActivity;
import com.obnevel.comics.activity.tucao.TuCaoActivity;
import com.obnevel.comics.activity.tucaodetail.TucaoDetailActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.ActionBarView.OnActionBarClickListener;
import com.obnevel.comics.base.utils.NetWorkUtils;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.caobar.accusation.CaobarAccusationActivity;
import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;
import com.obnevel.comics.caobar.tucao.image.TucaoSendListener;
import com.obnevel.comics.caobar.tucao.image.TucaoSendManager;
import com.obnevel.comics.caobar.tucao.send.SendTucaoController;
import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.core.api.CaoBarDetailApi;
import com.obnevel.comics.core.api.ComicTucaoDetailApi;
import com.obnevel.comics.core.api.TucaoCommentApi;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.core.bean.TucaoModel;
import com.obnevel.comics.core.controller.TucaoUpdateController;
import com.obnevel.comics.core.controller.TucaoUpdateController.UIObserver;
import com.obnevel.comics.core.controller.TucaoUpdateController.UpdateModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapBase;
import com.obnevel.comics.core.mapping.MapCaoBarDetail;
import com.obnevel.comics.nativecache.caobar.CaoBarCacheDBManager;
import com.obnevel.comics.util.DensityUtils;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.obnevel.comics.widget.LoadingDialog;
import com.obnevel.comics.widget.NormalDialog;
import com.obnevel.comics.widget.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CaoBarDetailFragment extends Fragment implements
		OnRefreshListener, CaoBarDetailCallback, OnActionBarClickListener,
		OnRequestListener {

	/**
	 * Set in onAttach; initViews, initData and the posted tasks build dialogs and toasts with it,
	 * so it must be set before onCreateView runs.
	 */
	Context context;
	private static final String TAG = CaoBarDetailFragment.class
			.getSimpleName();
	private ActionBarView actionBar;
	PullToRefreshListView listView;
	CaoBarDetailAdapter adapter;
	private UIObserver updateObserver;
	private int selectedPosition;
	private NormalDialog progressDialog;
	private CaoBarCacheDBManager nativeCache;
	private ToastHelper netErrorToast;

	ExtralViewLayout loadingLayout;
	/**
	 * Passed to the adapter at construction; DetailDataApplyTask clears or appends to it, and
	 * removeTucao and removeComment edit it in place.
	 */
	List<TucaoModel> tucaoList = new ArrayList<TucaoModel>();
	CaoBarModel caobarModel = new CaoBarModel();
	private int loadState = 0;
	CaoBarDetailApi detailApi;
	SendTucaoController tucaoStore;
	private TucaoCommentApi commentApi;
	private LoadingDialog uploadDialog;
	String pendingData;
	/**
	 * Page number of the latest request, starting at 1; a pull-up increments it and LoadFailTask
	 * steps it back after a failure.
	 */
	int page = 1;
	/**
	 * True while the pending request is a pull-up; DetailDataApplyTask then appends instead of
	 * clearing the list.
	 */
	boolean isLoadMore = false;
	/**
	 * Set in initData and cleared by whichever of DetailDataApplyTask or LoadFailTask runs first,
	 * so only the first outcome changes loadingLayout.
	 */
	boolean isFirstLoad = false;
	/**
	 * Filled by handleDetailResponse just before LoadFailTask is posted, and shown by that task as
	 * a toast.
	 */
	String errorMessage;
	private long userId;
	final static String cacheID = "caobardetail";
	/**
	 * Created in initData on the thread running onCreateView; every response handler posts its UI
	 * work here.
	 */
	Handler handler;

	public TucaoSendListener sendStateObserver = new SendStateObserver(this);

	/**
	 * Shows the upload dialog, then runs AvatarSaveTask on a new thread so the calling thread is
	 * not blocked by it.
	 */
	private void saveAvatar(final Bitmap avatar) {
		showUploading();
		new Thread(new AvatarSaveTask(this, avatar)).start();

	}

	/**
	 * Must run after readIntentData, because the action bar title and the adapter take
	 * caobarModel, and after onAttach, because the dialogs and toast helper are built with
	 * context.
	 */
	private void initViews(View v) {
		actionBar = (ActionBarView) v.findViewById(R.id.caobardetail_actionbar);
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.text = caobarModel.caobarName;
		config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
		config.rightConfig.text = ComicsApplication.getAppContext()
				.getResources().getString(R.string.build_house);
		config.rightConfig.visibility = View.VISIBLE;
		actionBar.setOnActionBarClickListener(this);
		actionBar.loadConfig(config);

		loadingLayout = (ExtralViewLayout) v.findViewById(R.id.extralViewLayout);
		listView = (PullToRefreshListView) v
				.findViewById(R.id.caobar_detail_listview);
		updateRefreshTime();
		ListView mListView = listView.getRefreshableView();
		adapter = new CaoBarDetailAdapter(getActivity(), tucaoList, caobarModel);
		adapter.setListener(this);
		mListView.setAdapter(adapter);
		mListView.setCacheColorHint(CaobarUtils.getColor(R.color.color_transparent));
		mListView.setSelector(R.color.color_transparent);
		mListView.setDivider(new ColorDrawable(0x00000000));
		mListView.setDividerHeight(DensityUtils.dpToPx(10));
		mListView.setOnItemClickListener(new ItemClickListener(this));

		listView.setOnRefreshListener(this);

		progressDialog = NormalDialog.createNormalDialog(context);
		progressDialog.setMessageText(getString(R.string.delete_tucao));

		netErrorToast = new ToastHelper(context);
		netErrorToast.configure(R.string.net_error, Toast.LENGTH_SHORT);

		uploadDialog = new LoadingDialog(context, R.style.common_dialog_dim);
		uploadDialog.setLoadingText(getString(R.string.headicon_upload));
		uploadDialog.setCancelable(false);

	}

	/**
	 * Routes a send-state change to the matching handler; states other than success, fail and
	 * sending are ignored.
	 */
	void handleSendState(TucaoSendInfo info) {
		if (TucaoSendInfo.STATE_SEND_SUC == info.state) {
			onSendSuccess(info);
		} else if (TucaoSendInfo.STATE_SEND_FAIL == info.state) {
			onSendFail(info);
		} else if (TucaoSendInfo.STATE_SENDING == info.state) {
			onSending(info);
		}
	}

	private void openUserPage(TucaoModel info) {
		Intent intent = new Intent(getActivity(), UserManagerActivity.class);
		intent.putExtra("userName", info.nick);
		intent.putExtra("accountId", info.accountId);
		startActivity(intent);
	}

	/**
	 * A click on the count text opens the detail screen without a login check, while the comment
	 * button requires login and otherwise only shows a toast. The bar model is attached to the
	 * post before it is serialized, so the detail screen receives it too.
	 */
	private void openTucaoDetail(TucaoModel info, boolean isEdit, int viewid) {
		if (R.id.caobar_count_text == viewid) {
		} else {
			if (!CaobarUtils.isLoggedIn(context)) {
				Toast.makeText(context,
						CaobarUtils.getString(R.string.tucao_no_login),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		Intent intent = new Intent(getActivity(), TucaoDetailActivity.class);
		Bundle bundle = new Bundle();
		info.caobar = caobarModel;
		bundle.putSerializable("TucaoDetail", info);
		bundle.putInt("accountId", info.accountId);
		bundle.putBoolean("isEdit", isEdit);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Hides the upload dialog first, whatever the outcome. Only a MapBase with ok set refreshes
	 * the icon; every other reply, including null or a String, shows the change-failed toast.
	 */
	private void handleUpdateResult(Object response) {
		hideUploading();
		if (response instanceof MapBase) {
			MapBase map = (MapBase) response;
			if (map.ok) {
				handler.post(new RefreshAdapterTask(this));
				return;
			}
		}
		handler.post(new ChangeFailToastTask(this));
	}

	public void setRole(int roleId) {
		adapter.setRoleId(roleId);
	}

	/**
	 * Takes the adapter position, not the tucaoList index; the listener is replaced on every call,
	 * so the dialog acts on the latest click.
	 */
	private void confirmDelete(int position) {
		progressDialog.setClickListener(new ConfirmDeleteListener(this,
				position));
		progressDialog.show();
	}

	/**
	 * Reloads from page one with isLoadMore false, so DetailDataApplyTask replaces the whole list
	 * with the first server page.
	 */
	private void onSendSuccess(TucaoSendInfo info) {
		isLoadMore = false;
		detailApi = new CaoBarDetailApi(this);
		page = 1;
		detailApi.requestCaoBarDetailData(page, 20, caobarModel.caobarId);
	}

	/**
	 * Needs a logged-in user; a post whose state is "N" gets a toast instead of opening the
	 * accusation screen.
	 */
	private void accuse(TucaoModel info) {
		if (!CaobarUtils.isLoggedIn(context)) {
			Toast.makeText(context, CaobarUtils.getString(R.string.accusation_no_login),
					Toast.LENGTH_SHORT).show();
		} else {
			String state = info.state;
			if ("N".equals(state)) {
				Toast.makeText(context,
						CaobarUtils.getString(R.string.no_longer_accusation),
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(getActivity(),
						CaobarAccusationActivity.class);
				intent.putExtra("tucaoId", info.tucaoId);
				intent.putExtra("caobarId", caobarModel.caobarId);
				intent.putExtra("toaccountId", info.accountId);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
		}
	}

	/**
	 * Builds a client-side TucaoModel of type 1 for a post being sent, carrying its send info and
	 * the picture strings of its GIFs and pictures; either array is null when its source list is
	 * null or empty.
	 */
	final TucaoModel buildTucao(TucaoSendInfo info) {
		TucaoModel model = new TucaoModel();
		model.type = 1;
		model.sendInfo = info;
		model.mapChartlets = pictureUrls(info.giflist);
		model.mapPictrues = pictureUrls(info.picturelist);
		return model;
	}

	/**
	 * On a usable reply, the bar fields are copied into caobarModel on the calling thread before
	 * DetailDataApplyTask is posted. Otherwise errorMessage is chosen: a MapCaoBarDetail lacking
	 * data or list gives the no-network text, a String reply is used as is, null gives the
	 * empty-data text, and any other type keeps the previous message. LoadFailTask then runs.
	 */
	private void handleDetailResponse(Object object) {
		MapCaoBarDetail responseMap;
		if (object instanceof MapCaoBarDetail) {
			responseMap = (MapCaoBarDetail) object;
			if (responseMap.data != null
					&& responseMap.data.tucaoList != null) {
				caobarModel.caobarName = responseMap.data.caobarName;
				caobarModel.createDate = responseMap.data.createDate;
				caobarModel.followTotal = (int) responseMap.data.followTotal;
				caobarModel.iconPath = responseMap.data.iconPath;
				caobarModel.isFollow = responseMap.data.isFollow;
				caobarModel.state = responseMap.data.state;
				caobarModel.tucaoTotal = (int) responseMap.data.tucaoTotal;
				caobarModel.roleId = responseMap.data.roleId;
				caobarModel.manhuaId = responseMap.data.manhuaId;
				caobarModel.origin = responseMap.data.origin;
				handler.post(new DetailDataApplyTask(this, responseMap));
				return;
			} else {
				errorMessage = CaobarUtils.getString(R.string.no_network);
			}
		}
		if (object instanceof String) {
			errorMessage = object.toString();
		}
		if (object == null) {
			errorMessage = CaobarUtils.getString(R.string.data_empty);
		}
		handler.post(new LoadFailTask(this));
	}

	/**
	 * A missing extra leaves caobarModel null, so the log line throws NullPointerException, which
	 * is caught and the activity is finished.
	 */
	private void readIntentData() {
		try {
			caobarModel = (CaoBarModel) getActivity().getIntent()
					.getSerializableExtra("caobarmodel");
			Log.i(TAG, new StringBuilder(String.valueOf(caobarModel.caobarId))
					.append("----").append(caobarModel.caobarName).toString());
		} catch (NullPointerException e) {
			e.printStackTrace();
			getActivity().finish();
		}
	}

	void updateItem(int position) {
		adapter.removeTucaoAt(position);
		adapter.notifyDataSetChanged();
	}

	/** 重发 **/
	private void resendTucao(TucaoSendInfo item) {
		handler.post(new ResendTask(this, item));
	}

	private void deleteTucao(TucaoModel tucaoInfo) {
		commentApi.deleteTucao(tucaoInfo.tucaoId);
	}

	private void handleDeleteResponse(Object response) {
		if (response instanceof MapBase) {
			MapBase mapBase = (MapBase) response;
			if (mapBase.ok) {
				handler.post(new DeleteSuccessTask(this));
			} else {
				handler.post(new DeleteFailTask(this));
			}
		} else {
			handler.post(new DeleteFailTask(this));
		}
	}

	/**
	 * handler and detailApi are created before the first request, so any reply has somewhere to
	 * post. When offline, no request is sent and the no-network text replaces the loader, leaving
	 * isFirstLoad true until a later load. Both observers registered here must be removed in
	 * onDestroy, because the singletons keep references to them.
	 */
	private void initData() {
		userId = PreferenceManager.getUserID();
		isFirstLoad = true;
		handler = new Handler();
		detailApi = new CaoBarDetailApi(this);
		commentApi = new TucaoCommentApi(this);
		nativeCache = new CaoBarCacheDBManager(getActivity());

		if (NetWorkUtils.isNetworkAvailable(context)) {
			detailApi.requestCaoBarDetailData(page, 20, caobarModel.caobarId);
		} else {
			Toast.makeText(context, getString(R.string.no_network),
					Toast.LENGTH_LONG).show();
			showNoNetwork();
		}

		updateObserver = new CaoBarDetailUpdateObserver(this);
		tucaoStore = new SendTucaoController(context);

		TucaoUpdateController.getInstance().addObserver(updateObserver);
		TucaoSendManager.getInstance().addObserver(sendStateObserver);

	}

	/** 重发失败 **/
	private void onSendFail(final TucaoSendInfo item) {
		handler.post(new SendFailTask(this, item));
	}

	private void showAvatarPicker() {
		LoadingDialog upload = new LoadingDialog(context, R.style.common_dialog);
		upload.bindActivity((Activity) context);
		upload.setOnPickListener(new AvatarPickerListener(this));
		upload.show();
	}

	/** 正在重发 **/
	private void onSending(final TucaoSendInfo item) {
		handler.post(new SendingTask(this, item));
	}

	private void showNoNetwork() {
		loadingLayout.showLoading(false);
		loadingLayout.getButton().setVisibility(View.INVISIBLE);
		loadingLayout.getTextView().setText(
				CaobarUtils.getString(R.string.no_network));
	}

	final void updateRefreshTime() {
		if (getActivity() != null) {
			String pullTime = String.format(context.getResources().getString(
					R.string.pull_to_refresh_pull_time), CaobarUtils.formatTime(PreferenceManager
					.getRefreshTime(cacheID)));
			listView.setPullTime(pullTime);
			listView.setPullTimeData();
		}
	}

	private void showUploading() {
		if (uploadDialog != null && !uploadDialog.isShowing()) {
			uploadDialog.show();
		}
	}

	final void hideUploading() {
		if (uploadDialog != null && uploadDialog.isShowing()) {
			uploadDialog.dismiss();
		}
	}

	/**
	 * 刷新数据
	 */
	protected void reloadData() {
		// Restarts from the first page of 20; whether the result replaces the list or is appended
		// to it follows the current isLoadMore value.
		page = 1;
		detailApi.requestCaoBarDetailData(page, 20, caobarModel.caobarId);
	}

	/**
	 * Asks a crop activity for a square 320 by 320 image returned inline as the "data" extra.
	 * Request code 2 matches the onActivityResult branch that reads that extra. The crop is
	 * started from the host activity, so context must be a CaoBarDetailActivity.
	 */
	public void cropAvatar(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		CaoBarDetailActivity activity = (CaoBarDetailActivity) context;
		activity.startActivityForResult(intent, 2);
	}

	@Override
	public void onItemClick(final View v, final int position,
			boolean isEdit) {
		// Position 0 is the bar header; only a portrait tap by a user whose roleId is 2 opens the
		// avatar picker.
		if (position == 0) {
			if (v.getId() == R.id.caobar_detail_portrait_iv
					&& caobarModel.roleId == 2) {
				showAvatarPicker();
			}
		} else {
			// adapter positions are two ahead of tucaoList indices
			selectedPosition = position - 2;
			// This lookup happens before the switch for every view id, so any non-header position
			// must be at least 2; for example, position 5 maps to index 3.
			TucaoModel tucaoInfo = tucaoList.get(selectedPosition);
			switch (v.getId()) {
			case R.id.resend_resend:
				if (!NetWorkUtils.isNetworkAvailable(context)) {
					netErrorToast.show();
					return;
				}
				// Uses the adapter's own item at the raw position rather than tucaoList, and skips
				// the resend if that item is not a TucaoModel.
				Object item = adapter.getItem(position);
				if (item instanceof TucaoModel) {
					resendTucao(((TucaoModel) item).sendInfo);
				}
				break;
			case R.id.resend_del:
				confirmDelete(position);
				break;
			case R.id.caobar_user_layout:
				openUserPage(tucaoInfo);
				break;
			case R.id.caobar_count_text:
			case R.id.goto_tucao_comment_btn:
				openTucaoDetail(tucaoInfo, isEdit, v.getId());
				break;
			case R.id.goto_tucao_accusation_btn:
				accuse(tucaoInfo);
				break;
			case R.id.delete_tucao_btn:
				deleteTucao(tucaoInfo);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Removes the first post whose tucaoId matches from both the native cache and the list, then
	 * hands the list back to the adapter; with no match, nothing changes.
	 */
	protected void removeTucao(UpdateModel model) {
		int removeCurr = -1;
		for (int i = 0; i < tucaoList.size(); i++) {
			TucaoModel oldModel = tucaoList.get(i);
			if (oldModel.tucaoId == model.tucaoId) {
				removeCurr = i;
				break;
			}
		}
		if (removeCurr != -1) {
			TucaoModel m = tucaoList.get(removeCurr);

			nativeCache.deleteTucao("follw", m.tucaoId);
			tucaoList.remove(removeCurr);
			adapter.setTucaoList(tucaoList);
		}

	}

	protected void setTitle(String title) {
		if (actionBar != null) {
			ActionBarConfig config = actionBar.getActionBarConfig();
			config.leftConfig.text = title;
			actionBar.loadConfig(config);
		}
	}

	/**
	 * Returns null, not an empty array, for a null or empty list; two entries give a two-element
	 * array of their picture fields in order.
	 */
	protected String[] pictureUrls(List<PictureInfo> pictureInfos) {
		String[] urls = null;
		if (pictureInfos != null && pictureInfos.size() > 0) {
			urls = new String[pictureInfos.size()];
			for (int i = 0; i < pictureInfos.size(); i++) {
				urls[i] = pictureInfos.get(i).picture;
			}
		}
		return urls;
	}

	/**
	 * Fetches the post at selectedPosition, so a click must have set that index first; the result
	 * goes to TucaoDetailListener, not onResponse. When offline it only shows a toast.
	 */
	protected void loadTucaoDetail() {
		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			TucaoModel tucaoInfo = tucaoList.get(selectedPosition);
			ComicTucaoDetailApi detailApi = new ComicTucaoDetailApi(
					new TucaoDetailListener(this, tucaoInfo));
			detailApi.requestTucaoInfo(tucaoInfo.tucaoId, 1, 5);
		} else {
			Toast.makeText(getActivity(), CaobarUtils.getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Finds the post by tucaoId and, within it, the comment by commentId. The inner loop does not
	 * break, so if a comment id repeats, the last match wins. Both indexes must be found before
	 * anything is removed.
	 */
	protected void removeComment(UpdateModel model) {
		int removeCurr = -1;
		int commentIndex = -1;
		for (int i = 0; i < tucaoList.size(); i++) {
			TucaoModel oldModel = tucaoList.get(i);
			if (oldModel.tucaoId == model.tucaoId) {
				for (int j = 0; j < oldModel.comments.size(); j++) {
					if (oldModel.comments.get(j).commentId == model.commentId) {
						removeCurr = i;
						commentIndex = j;
					}
				}
			}
			if (removeCurr != -1 && commentIndex != -1) {
				break;
			}
		}
		if (removeCurr != -1 && commentIndex != -1) {
			TucaoModel oldModel = tucaoList.get(removeCurr);
			// The cache key joins the account id and create date with no separator; for example,
			// account 42 and date 1700 give "421700".
			nativeCache.deleteComment(new StringBuilder(
					String.valueOf(oldModel.accountId)).append(
					String.valueOf(oldModel.createDate)).toString(),
					oldModel.comments.get(commentIndex).commentId);

			tucaoList.get(removeCurr).comments.remove(commentIndex);
			adapter.setTucaoList(tucaoList);
		}
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		switch (item.type) {
		case 0:
			getActivity().finish();
			break;
		case 1:
			if (PreferenceManager.getUserID() <= 0) {
				Toast.makeText(getActivity(), R.string.tucao_no_login,
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(getActivity(), TuCaoActivity.class);
				intent.putExtra("caobarId", caobarModel.caobarId);
				intent.putExtra("caobarName", caobarModel.caobarName);
				intent.putExtra("caobarIcon", caobarModel.iconPath);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Codes 1 and 3 both lead to cropAvatar, using a fixed file in the image directory or the
		// returned URI. Code 2 takes the cropped bitmap and saves it. Code 101 applies a returned
		// roleId, where -1 means none was sent.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				cropAvatar(Uri.fromFile(new File(StoragePaths.getImageDir(),
						"caobardetail_icon.png")));
			}
			break;
		case 3:
			if (data != null) {
				cropAvatar(data.getData());
			}
			break;
		case 2:
			if (data != null) {
				final Bundle extras = data.getExtras();
				if (extras != null) {
					final Bitmap avatar = extras.getParcelable("data");
					if (avatar != null) {
						saveAvatar(avatar);
					}
				}
			}
			break;
		case 101:
			if (data != null) {
				int roleId = data.getIntExtra("roleId", -1);
				if (roleId != -1) {
					setRole(roleId);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.caobar_detail_fragment, null);
		// initViews must come first: initData may call showNoNetwork, which needs loadingLayout,
		// and replies use the adapter and list view.
		initViews(v);
		initData();
		return v;
	}

	@Override
	public void onDestroy() {
		// Undoes the registrations made in initData, so the singletons stop notifying a destroyed
		// fragment.
		TucaoSendManager.getInstance().deleteObserver(sendStateObserver);
		TucaoUpdateController.getInstance().deleteObserver(updateObserver);
		// Dismisses a still-visible dialog before the fragment goes, so its window is not leaked.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("槽吧详情");
	}

	@Override
	public void onRefresh() {
		// Mode 1 updates the time label and reloads page one, replacing the list. Mode 2 appends
		// the next page; for example, page 2 becomes 3, and LoadFailTask undoes that increment on
		// failure.
		if (listView.getCurrentRefreshMode() == 1) {
			updateRefreshTime();
			isLoadMore = false;
			page = 1;
			detailApi.requestCaoBarDetailData(page, 20, caobarModel.caobarId);
		} else if (listView.getCurrentRefreshMode() == 2) {
			isLoadMore = true;
			page++;
			detailApi.requestCaoBarDetailData(page, 20, caobarModel.caobarId);
		}
	}

	@Override
	public void onResponse(String url, int resultCode, Object response, int type, Request request, Map<String,String> responseHeaders) {
		// Routes each reply by its request URL; replies for any other URL are ignored.
		if ("http://api.example/manhuaserver/app/caobar/getCaobarInfo".equals(url)) {
			handleDetailResponse(response);
		} else if ("http://api.example/manhuaserver/app/caobar/deleteTucao".equals(url)) {
			handleDeleteResponse(response);
		} else if ("http://api.example/manhuaserver/app/caobar/updateCaobar".equals(url)) {
			handleUpdateResult(response);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("槽吧详情");
	}
}
