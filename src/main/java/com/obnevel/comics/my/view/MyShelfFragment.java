/*
 * Builds a personal shelf page for the app's paged UI, with entries for history, favorites,
 * downloads, caobar, tucao, drafts and message settings; a click opens the matching activity, and
 * entries that need an account send guests to sign-in. Entering the page refreshes the caobar
 * count from the server and the draft count from the local draft database. Tapping the user header
 * while signed in opens a source chooser; camera and album results pass through the system crop
 * activity, and the cropped bitmap is uploaded as Base64 PNG, with PortraitUploadListener handling
 * the reply. Loaders, notifiers and the upload callback post their UI work through mHandler, and
 * the two observers registered in initView are removed in onDestroy.
 */
package com.obnevel.comics.my.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.about.widget.AboutUsAcivity;
import com.obnevel.comics.activity.user.SignInAccountActivity;
import com.obnevel.comics.activity.user.UserInfoActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.utils.Base64Utils;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.core.api.ModUserInfoApi;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.db.UserDownLoadDao;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.my.account.AboutMeRequester;
import com.obnevel.comics.my.db.draft.DraftDBManager;
import com.obnevel.comics.my.notify.MessageNotifier;
import com.obnevel.comics.my.notify.ShelfCountLoaderImpl;
import com.obnevel.comics.my.notify.UserInfoNotifier;
import com.obnevel.comics.my.view.download.MyDownloadActivity;
import com.obnevel.comics.my.view.draft.DraftActivity;
import com.obnevel.comics.my.view.favorites.MyFavoritesActivity;
import com.obnevel.comics.my.view.history.MyHistoryActivity;
import com.obnevel.comics.my.view.msgsetting.MsgSettingActivity;
import com.obnevel.comics.my.view.mycaobar.MyCaobarActivtiy;
import com.obnevel.comics.my.view.mytucao.MyTucaoActivity;
import com.obnevel.comics.widget.LoadingDialog;
import com.obnevel.comics.widget.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class MyShelfFragment extends PageFragment implements
		View.OnClickListener {

	private static final String TAG = "MyShelfFragment";

	/**
	 * Set in onAttach to the host activity and package-visible so the helper callbacks can load
	 * counts and show toasts with it; setUserIcon casts it to Activity.
	 */
	Context mContext;

	/**
	 * 收藏
	 */
	private View favoriteView;
	/**
	 * 历史
	 */
	private View historyView;
	/**
	 * 下载
	 */
	private View downloadView;

	/**
	 * 草帽
	 */
	private View caobarView;

	/**
	 * Written only by SetCaobarCountTask and SetMessageCountTask, both of which run through
	 * mHandler.
	 */
	TextView caobarCount;

	private View tucaoView;

	/** 草稿 **/
	private View draftView;

	/**
	 * Refilled by loadDraftCount each time onIntoPage runs.
	 */
	private TextView draftMsgCount;

	private LinearLayout userInfoLayout;

	private View msgSettingView;

	/**
	 * 头像
	 */
	ImageView headIcon;

	/**
	 * 用户名字
	 */
	private TextView nickName;

	private UserDownLoadDao downLoadDao;

	private AboutMeRequester mMyShelftAction;

	private UserInfoModel userInfo;

	private LoadingDialog dialog;

	/**
	 * Created in initView and also used by ShowUploadFailTask for the upload-failure toast.
	 */
	ToastHelper pToast;

	private ModUserInfoApi userInfoAction;

	private View changeNickName;

	/**
	 * Bound to the looper of the thread that constructs the fragment; every callback class in this
	 * package posts view updates here, so they run on that thread whichever thread delivers the
	 * callback.
	 */
	Handler mHandler = new Handler();

	/**
	 * 用户信息变更时刷新
	 */
	private UserInfoChangeObserver mUserInfoChange = new UserInfoChangeObserver(this);

	/**
	 * 消息数目变更时刷新
	 */
	private MessageCountObserver mMessageCount = new MessageCountObserver(this);

	/**
	 * 裁剪后待上传的头像数据
	 */
	Bitmap modPortraitData;

	/**
	 * Leaves mActionBarConfig unset; the varargs constructor below is the one that builds the
	 * action bar config.
	 */
	public MyShelfFragment() {
	}

	/**
	 * Action bar setup: the centre is hidden and transparent, the left shows the title logo inset
	 * by 15dp, and the right item is made visible with the about-us label.
	 */
	public MyShelfFragment(Object... objs) {
		super(objs);

		ActionBarView.ActionBarConfig config = ActionBarView
				.getDefaultBarConfig();

		config.centerConfig.visibility = View.GONE;

		// getDimension returns pixels as a float and the cast truncates; for example, 15dp at
		// density 2.0 gives 30.
		config.leftConfig.postion_l = (int) ComicsApplication.getAppContext()
				.getResources().getDimension(R.dimen.distance_15dp);
		config.leftConfig.backgoundId = R.drawable.pizuscomic_title;

		config.centerConfig.backgoundId = android.R.color.transparent;

		config.rightConfig.visibility = View.VISIBLE;
		config.rightConfig.text = ComicsApplication
				.getAppContext().getString(R.string.menu_item_title_about_us);

		mActionBarConfig = config;
	}

	@Override
	public void onAttach(Activity activty) {
		super.onAttach(activty);
		// Stored here because onAttach runs before onCreateView, which needs the context for the
		// dialog, DAO and toast helper.
		mContext = activty;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout_* attributes on the XML root are not applied.
		View v = inflater.inflate(R.layout.myshelft_layout, null);
		initView(v);
		return v;
	}

	/**
	 * Finds the views and wires their clicks, fills the user header, then creates the helpers and
	 * registers both observers. loadUserInfo must run after nickName, changeNickName and headIcon
	 * are found, and the observers registered here are the ones onDestroy removes.
	 */
	private void initView(View v) {

		caobarCount = (TextView) v.findViewById(R.id.my_caobar_count);

		draftMsgCount = (TextView) v.findViewById(R.id.draft_count);

		historyView = v.findViewById(R.id.my_history);
		historyView.setOnClickListener(this);
		favoriteView = v.findViewById(R.id.my_favorite);
		favoriteView.setOnClickListener(this);
		downloadView = v.findViewById(R.id.my_download);
		downloadView.setOnClickListener(this);

		caobarView = v.findViewById(R.id.my_caobar);
		caobarView.setOnClickListener(this);

		tucaoView = v.findViewById(R.id.my_tucao);
		tucaoView.setOnClickListener(this);

		draftView = v.findViewById(R.id.draft);
		draftView.setOnClickListener(this);

		msgSettingView = v.findViewById(R.id.msg_setting);
		msgSettingView.setOnClickListener(this);

		headIcon = (ImageView) v.findViewById(R.id.iv_user_portrait);

		userInfoLayout = (LinearLayout) v.findViewById(R.id.user_info_layout);
		userInfoLayout.setOnClickListener(this);

		nickName = (TextView) v.findViewById(R.id.tv_nick);

		changeNickName = v.findViewById(R.id.line_modnick);
		changeNickName.setOnClickListener(this);

		loadUserInfo();

		mMyShelftAction = new AboutMeRequester();
		downLoadDao = new UserDownLoadDao(mContext);
		userInfoAction = new ModUserInfoApi();

		// The upload wait dialog is not cancellable, so it stays up until HideWaitDialogTask
		// dismisses it.
		dialog = new LoadingDialog(mContext, R.style.common_dialog_dim);
		dialog.setMessage(getString(R.string.headicon_upload));

		dialog.setCancelable(false);

		MessageNotifier.getInstance().addObserver(mMessageCount);

		UserInfoNotifier.getInstance().addObserver(mUserInfoChange);

		pToast = new ToastHelper(mContext);
	}

	/**
	 * 加载草稿的数目
	 */
	private void loadDraftCount() {
		// Counts drafts stored for the saved user ID and shows the number as decimal text; for
		// example, 3 drafts display as "3".
		long uid = PreferenceManager.getUserID();
		int num = DraftDBManager.getInstance(mContext).countByUserId(uid);
		draftMsgCount.setText(String.valueOf(num));
	}

	/**
	 * 加载草帽数
	 */
	private void loadServerCount() {
		// A new loader is made on each call, and CaobarCountListener posts its result to mHandler.
		ShelfCountLoaderImpl loadTask = new ShelfCountLoaderImpl();
		loadTask.loadCount(mContext, new CaobarCountListener(this));
	}

	@Override
	public void onClick(View v) {
		// Entries that need an account check for a user inside their to* helpers; the download and
		// message-setting entries open without any check.
		switch (v.getId()) {
		// 头像
		case R.id.user_info_layout:
			// The header checks UserManager's user object, while the nickname entry below checks
			// that the stored user ID is positive.
			if (UserManager.instance().getUserInfo() != null) {
				setUserIcon();
			} else {
				toLogin();
			}
			break;
		case R.id.line_modnick:
			if (PreferenceManager.getUserID() > 0) {
				startSetup();
			} else {
				pToast.configure(R.string.no_login, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.my_history:
			toHistory();
			break;
		case R.id.my_favorite:
			toFavorite();
			break;
		case R.id.my_download:
			toDownload();
			break;
		case R.id.my_caobar:
			toCaobar();
			break;
		case R.id.my_tucao:
			toMyTucao();
			break;
		case R.id.draft:
			toDraft();
			break;
		case R.id.msg_setting:
			toMsgSetting();
			break;
		default:
			break;
		}
	}

	private void toMsgSetting() {
		MsgSettingActivity.start(mContext);
	}

	private void toDraft() {
		if (UserManager.instance().getUserInfo() == null) {
			toLogin();
			return;
		}
		DraftActivity.start(mContext);
	}

	private void toDownload() {
		MyDownloadActivity.start(mContext);
	}

	private void toCaobar() {
		if (UserManager.instance().getUserInfo() == null) {
			toLogin();
			return;
		}
		// Uses getActivity() rather than mContext; after onAttach both refer to the host activity.
		MyCaobarActivtiy.start(this.getActivity());
	}

	private void toHistory() {
		if (UserManager.instance().getUserInfo() == null) {
			toLogin();
			return;
		}
		MyHistoryActivity.start(mContext);
	}

	private void toFavorite() {
		if (UserManager.instance().getUserInfo() == null) {
			toLogin();
			return;
		}
		MyFavoritesActivity.start(mContext);
	}

	private void startSetup() {
		UserInfoActivity.start(mContext);
	}

	private void toMyTucao() {
		if (UserManager.instance().getUserInfo() == null) {
			toLogin();
			return;
		}
		MyTucaoActivity.start(mContext);
	}

	private void startAbout() {
		AboutUsAcivity.start(mContext);

	}

	private void toLogin() {
		startActivity(new Intent(getActivity(), SignInAccountActivity.class));
	}

	@Override
	public int getPageIcon() {
		return R.drawable.menu_myself_selector;
	}

	@Override
	public String getPageTitle() {
		return ComicsApplication.getAppContext().getString(
				R.string.menu_item_title_my_bookshelf);
	}

	@Override
	public void changeTitle(String title) {

	}

	@Override
	public void resetTitle() {

	}

	@Override
	public ActionBarConfig getActionBarConfig() {
		return mActionBarConfig;
	}

	private ActionBarConfig mActionBarConfig;

	@Override
	public ActionBarConfig restoreActionBarConfig() {
		return null;
	}

	@Override
	public void backupActionBarConfig(ActionBarConfig config) {

	}

	/**
	 * Refreshes both counts whenever it is called and opens the analytics page span that
	 * onLeavePage closes under the same page name.
	 */
	@Override
	public void onIntoPage() {
		Log.i(TAG, "onIntoPage");
		loadServerCount();
		loadDraftCount();
		MobclickAgent.onPageStart("我的");
	}

	@Override
	public void onLeavePage() {
		Log.i(TAG, "onLeavePage");
		MobclickAgent.onPageEnd("我的");
	}

	@Override
	public void initPage() {
		// Raises a state of zero or below to 1 and leaves higher states unchanged, so repeated
		// calls have no further effect.
		if (mPageState <= 0) {
			mPageState = 1;
		}
	}

	/**
	 * Shows the not-signed-in toast only when the stored user ID is zero or negative.
	 */
	public void showNotLoginToast() {
		if (PreferenceManager.getUserID() <= 0) {
			pToast.configure(R.string.no_login, Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem actionBarItem) {
		// Type 1 opens the about page and reports the event as handled; any other item returns
		// false so the caller can handle it.
		if (actionBarItem.type == 1) {
			startAbout();
			return true;
		}

		return false;
	}

	/**
	 * 弹出选择头像来源的对话框
	 */
	private void setUserIcon() {
		// Source chooser using the plain dialog style; PortraitSourceListener reacts to the picked
		// item, and the cast requires the fragment to be attached to an Activity.
		final LoadingDialog itemDialog = new LoadingDialog(mContext,
				R.style.common_dialog);
		itemDialog.attachActivity((Activity) mContext);
		itemDialog.setItemListener(new PortraitSourceListener(this));
		itemDialog.show();

	}

	/**
	 * These request codes tell the three results apart in onActivityResult; camera and album
	 * results both lead on to a crop request.
	 */
	public static final int CAMERA_REQUEST_CODE = 1;

	public static final int CROP_REQUEST_CODE = 2;

	public static final int ALBUM_REQUEST_CODE = 3;

	/**
	 * The camera result is read from this file name inside StoragePaths.getImageDir().
	 */
	public static final String PORTRAIT_FILE_NAME = "portrait.jpg";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, album or crop step ends the flow with no changes.
		if (resultCode == Activity.RESULT_CANCELED)
			return;
		switch (requestCode) {
		case CAMERA_REQUEST_CODE:
			// The camera result carries no image, so the photo is read from the fixed file in the
			// image directory and sent to cropping.
			File tempFile = new File(StoragePaths.getImageDir(),
					PORTRAIT_FILE_NAME);
			startPhotoZoom(Uri.fromFile(tempFile));
			break;
		case CROP_REQUEST_CODE:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Because startPhotoZoom sets return-data, the cropped bitmap arrives in the
					// "data" extra; it is kept in a field so onDestroy can recycle it.
					modPortraitData = extras.getParcelable("data");
					if (modPortraitData == null)
						break;
					// 将bitmap转换成String
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality argument of 100 is ignored.
					modPortraitData.compress(Bitmap.CompressFormat.PNG, 100,
							baos);

					try {
						String s = Base64Utils.encode(baos.toByteArray());
						// Only the fifth argument, the Base64 image, is set; the other four are
						// passed as null. The wait dialog opens after the request is issued, and
						// PortraitUploadListener hides it.
						userInfoAction.modUserInfo(null, null, null, null, s,
								portraitListener);
						showWaitDailog();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case ALBUM_REQUEST_CODE:
			// The album result's Uri goes straight to cropping.
			startPhotoZoom(data.getData());
			break;
		}
	}

	/**
	 * One listener instance is shared by every upload from this fragment.
	 */
	OnRequestListener portraitListener = new PortraitUploadListener(this);

	/**
	 * The isShowing check makes repeated calls harmless.
	 */
	private void showWaitDailog() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Package-visible so HideWaitDialogTask can call it; it dismisses only a dialog that is
	 * currently showing.
	 */
	final void hiddenWaitDailog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Called from initView and from RefreshUserInfoTask after user-info notifications. A user with
	 * an empty nickname gets the not-signed-in text in white with the edit link hidden, but their
	 * portrait still loads because the second check only tests for null.
	 */
	final void loadUserInfo() {
		// 登录时显示昵称，未登录时提示登录
		userInfo = UserManager.instance().getUserInfo();
		if (null != userInfo && !TextUtils.isEmpty(userInfo.nick)) {
			nickName.setText(userInfo.nick);
			nickName.setTextColor(Color.BLACK);
			changeNickName.setVisibility(View.VISIBLE);
		} else {
			nickName.setText(getString(R.string.no_login));
			nickName.setTextColor(Color.WHITE);
			changeNickName.setVisibility(View.GONE);
		}
		if (userInfo != null) {
			setUserPortrait(userInfo.portraitUrl, headIcon);
		} else {
			headIcon.setImageResource(R.drawable.user_default);
		}
	}

	public void startPhotoZoom(Uri uri) {
		// Crop request with a 1:1 aspect and 320x320 output returned inline; the result comes back
		// as CROP_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_REQUEST_CODE);
	}

	@Override
	public void onDestroy() {
		// Frees the bitmap kept from the last crop, then unregisters both observers so the
		// notifiers no longer call into this fragment.
		if (modPortraitData != null && !modPortraitData.isRecycled()) {
			modPortraitData.recycle();
			modPortraitData = null;
		}
		UserInfoNotifier.getInstance().deleteObserver(mUserInfoChange);
		MessageNotifier.getInstance().deleteObserver(mMessageCount);
		super.onDestroy();
	}

	/**
	 * An empty URL leaves the current image in place. Images are cached on disk only, decoded as
	 * RGB_565 and drawn with a 100-pixel corner radius; the default avatar covers loading, empty
	 * and failed cases.
	 */
	protected void setUserPortrait(String url, ImageView imageView) {
		if (!TextUtils.isEmpty(url)) {

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.displayer(new RoundedBitmapDisplayer(100))
					.showImageOnLoading(R.drawable.user_default)
					.showImageForEmptyUri(R.drawable.user_default)
					.showImageOnFail(R.drawable.user_default).bitmapConfig(Bitmap.Config.RGB_565)
					.build();

			ImageLoader.getInstance().displayImage(url, imageView, options);
		}
	}

}
