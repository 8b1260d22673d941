/*
 * Runs the reader's bottom panel: a brightness bar, a page index bar, a share row and a row of
 * page-order and cut-mode icons. A SeekbarObserver is attached to ReaderObservable in
 * onCreateView; updateLayerVisibility and onReaderStateUpdated pick the visible rows from flags in
 * retryCount and show or hide the whole fragment. Brightness changes are applied to the window and
 * kept in savedBrightness. Automatic brightness is switched off in initViews and restored in
 * onDestroyView, which also persists savedBrightness. Swap icon clicks update swapMode and
 * rightHandFirst and pass the choice to ReaderController.
 */
package com.obnevel.comics.reader.view;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.DeviceUtils;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.controller.ShareController;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.controller.ReaderObservable;
import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

import java.util.List;

public class SeekbarFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	static String TAG = "SeekbarFragment";
	private SeekBar lightBar;
	private TextView progressIndexText;
	private SeekBar indexBar;
	private View rootView;
	private View swapBarLayout;
	private View shareBarLayout;
	private View progressBarLayout;
	private ImageView qqIcon;
	private ImageView qqZoneIcon;
	private ImageView weixinIcon;
	private ImageView weixinFriendIcon;
	private ImageView weiboIcon;
	private ReaderObserver observer;
	/**
	 * Cached in initShareAndObserver and used by the swap icon clicks.
	 */
	private ReaderController readerController;
	/** 左右手交换模式 */
	private ImageView swap12Icon;
	/** 左右手交换模式 */
	private ImageView swap21Icon;
	private ImageView swapHandIcon;
	private ImageView swapAutoIcon;
	private ImageView swapForceIcon;

	private ShareController shareController;
	/** 保存用户本次的屏幕亮度 -1：未处理，其他值，正确的记录值 */
	private int savedBrightness = -1;
	/**
	 * Holds 0, 1 or 2, matching the hand, auto and force icons; starts at 0.
	 */
	private int swapMode;
	/** true: 右手模式，false:左手模式 */
	private boolean rightHandFirst = true;
	/** 是否自动屏幕亮度 */
	private boolean autoBrightness;

	private void initViews(View view) {
		lightBar = (SeekBar) view.findViewById(R.id.reader_light_bar);
		lightBar.setOnSeekBarChangeListener(this);
		progressBarLayout = view.findViewById(R.id.reader_progress_bar_layout);
		indexBar = (SeekBar) view.findViewById(R.id.reader_index_bar);
		indexBar.setOnSeekBarChangeListener(this);
		progressIndexText = (TextView) view.findViewById(R.id.reader_progressindex_textveiew);
		// rootView is already assigned by onCreateView before initViews runs.
		rootView.setOnTouchListener(new SeekbarTouchListener(this));

		autoBrightness = DeviceUtils.isAutoBrightness(getActivity());
		// The earlier setting stays in autoBrightness so that onDestroyView can switch automatic
		// brightness back on.
		if (autoBrightness) {
			DeviceUtils.stopAutoBrightness(getActivity());
		}

		savedBrightness = PreferenceManager.getScreenLight();
		// A stored value above 0 is applied to the window; otherwise the current system value is
		// read and used as the starting bar position.
		if (savedBrightness > 0) {
			setScreenBrightness(savedBrightness);
		} else {
			savedBrightness = readSystemBrightness(getActivity());
		}
		lightBar.setProgress(savedBrightness);

		shareBarLayout = view.findViewById(R.id.reader_share_bar_layout);
		qqIcon = (ImageView) view.findViewById(R.id.reader_last_qq_icon);
		qqIcon.setOnClickListener(this);
		qqZoneIcon = (ImageView) view.findViewById(R.id.reader_last_qq_zone_icon);
		qqZoneIcon.setOnClickListener(this);
		weixinIcon = (ImageView) view.findViewById(R.id.reader_last_weixin_icon);
		weixinIcon.setOnClickListener(this);
		weixinFriendIcon = (ImageView) view.findViewById(R.id.reader_last_weixin_friend_icon);
		weixinFriendIcon.setOnClickListener(this);
		weiboIcon = (ImageView) view.findViewById(R.id.reader_last_sina_weibo_icon);
		weiboIcon.setOnClickListener(this);

		swapBarLayout = view.findViewById(R.id.reader_swap_bar_layout);
		swap12Icon = (ImageView) view.findViewById(R.id.reader_tool_swap_12);
		swap12Icon.setOnClickListener(this);
		swap21Icon = (ImageView) view.findViewById(R.id.reader_tool_swap_21);
		swap21Icon.setOnClickListener(this);
		swapHandIcon = (ImageView) view.findViewById(R.id.reader_tool_swap_hand);
		swapHandIcon.setOnClickListener(this);
		swapAutoIcon = (ImageView) view.findViewById(R.id.reader_tool_swap_auto);
		swapAutoIcon.setOnClickListener(this);
		swapForceIcon = (ImageView) view.findViewById(R.id.reader_tool_swap_force);
		swapForceIcon.setOnClickListener(this);
		// With swapMode 0 the hand icon starts selected and both order icons cleared.
		updateSwapButtons(swapMode);
	}

	private void initShareAndObserver() {
		shareController = new ShareController(getActivity());
		readerController = ReaderController.getInstance();
		observer = new SeekbarObserver(this);
		ReaderObservable.getInstance().addObserver(observer);
	}

	private void setScreenBrightness(int brightness) {
		try {
			// Assigned first, so the value is kept and later persisted even if applying it throws.
			savedBrightness = brightness;
			DeviceUtils.saveScreenBrightness(getActivity(), brightness);
			Window localWindow = getActivity().getWindow();
			WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
			// Maps 0 to 255 onto the window's 0 to 1 range; 128 gives about 0.502.
			float f1 = brightness / 255.0F;
			localLayoutParams.screenBrightness = f1;
			localWindow.setAttributes(localLayoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int readSystemBrightness(Context context) {
		// 255 is returned when the setting cannot be read.
		int nowBrightnessValue = 255;
		try {
			nowBrightnessValue = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}

	private void shareToQq() {
	}

	private void shareToQzone() {
	}

	private void shareToWeixin() {
	}

	private void shareToWeixinFriend() {
	}

	private void shareToWeibo() {
	}

	protected void onReaderStateUpdated(ReaderPageState pageState) {
		if (ReaderController.getInstance().isModelEnable(false)) {
			// These are equality tests, not flag tests: only a retryCount of exactly STATE_ERROR
			// or exactly STATE_PAUSED acts here, and progress is shown only while the swap row is
			// gone.
			if (pageState.retryCount == ReaderPageState.STATE_ERROR) {
				ReaderController.getInstance().setModelVisibleState(ReaderPageState.STATE_ERROR);
			} else if (pageState.retryCount == ReaderPageState.STATE_PAUSED) {
				if (swapBarLayout.getVisibility() == View.GONE) {
					showChapterProgress(pageState);
				}
			}
		}
	}

	private void showChapterProgress(ReaderPageState pageState) {
		if (ReaderController.getInstance().isModelEnable(true)) {
			lightBar.setVisibility(View.GONE);
			progressBarLayout.setVisibility(View.VISIBLE);

			// height is the 0-based picture index, and width selects the chapter through
			// findChapter.
			int pictureSum = 0, index = pageState.height;
			List<Chapter> chapters = pageState.source.chapters;
			Chapter chapter = ReaderController.getInstance().findChapter(chapters, pageState.width);
			// Without a chapter, pictureSum stays 0 and the bar maximum becomes -1.
			if (chapter != null)
				pictureSum = chapter.pictures.size();

			updatePageIndex(pictureSum, index);

			// Progress runs over 0-based indexes, so 20 pictures give 0 to 19.
			indexBar.setMax(pictureSum - 1);
			indexBar.setProgress(index);
		}
	}

	private void showLightBar() {
		progressBarLayout.setVisibility(View.GONE);
		lightBar.setVisibility(View.VISIBLE);
		// Shows the last applied brightness rather than rereading the system value.
		lightBar.setProgress(savedBrightness);
	}

	/**
	 * 状态改变时的ui响应
	 * @param pageState
	 */
	protected void updateLayerVisibility(ReaderPageState pageState) {
		if (ReaderController.getInstance().isModelEnable(false)) {
			// Each row follows its own flag, so several rows can show at once.
			if ((pageState.retryCount & ReaderPageState.STATE_ERROR) == ReaderPageState.STATE_ERROR) {
				showLightBar();
			} else {
				lightBar.setVisibility(View.GONE);
			}

			if ((pageState.retryCount & ReaderPageState.STATE_PAUSED) == ReaderPageState.STATE_PAUSED) {
				showChapterProgress(pageState);
			} else {
				progressBarLayout.setVisibility(View.GONE);
			}

			if ((pageState.retryCount & ReaderPageState.STATE_CACHED) == ReaderPageState.STATE_CACHED) {
				shareBarLayout.setVisibility(View.VISIBLE);
			} else {
				shareBarLayout.setVisibility(View.GONE);
			}

			if ((pageState.retryCount & ReaderPageState.STATE_DOWNLOADED) == ReaderPageState.STATE_DOWNLOADED) {
				swapBarLayout.setVisibility(View.VISIBLE);
			} else {
				swapBarLayout.setVisibility(View.GONE);
			}

			// Any flag set shows the root view and, if hidden, the fragment; a retryCount of 0
			// hides the fragment through a transaction.
			if (pageState.retryCount != 0) {
				if (rootView.getVisibility() != View.VISIBLE)
					rootView.setVisibility(View.VISIBLE);
				if (!isVisible()) {
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.show(this);
					ft.commit();
				}
			} else {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.hide(this);
				ft.commit();
			}
		}
	}

	private void updateSwapButtons(int mode) {
		// Exactly one mode icon is selected for modes 0 to 2.
		swapHandIcon.setSelected((mode == 0) ? true : false);
		swapAutoIcon.setSelected((mode == 1) ? true : false);
		swapForceIcon.setSelected((mode == 2) ? true : false);

		// In mode 0 neither order icon is selected; in other modes the one matching rightHandFirst
		// is.
		if (mode == 0) {
			swap12Icon.setSelected(false);
			swap21Icon.setSelected(false);
		} else {
			swap12Icon.setSelected(rightHandFirst);
			swap21Icon.setSelected(!rightHandFirst);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reader_last_qq_icon:
			shareToQq();
			break;
		case R.id.reader_last_qq_zone_icon:
			shareToQzone();
			break;
		case R.id.reader_last_weixin_icon:
			shareToWeixin();
			break;
		case R.id.reader_last_weixin_friend_icon:
			shareToWeixinFriend();
			break;
		case R.id.reader_last_sina_weibo_icon:
			shareToWeibo();
			break;
		case R.id.reader_tool_swap_12:
			// Acts only when the order actually changes and a mode other than 0 is active; the
			// next case does the same in reverse.
			if ((!rightHandFirst) && (swapMode != 0)) {
				rightHandFirst = true;
				readerController.swapOrder(rightHandFirst);
				updateSwapButtons(swapMode);
			}
			break;
		case R.id.reader_tool_swap_21:
			if (rightHandFirst && (swapMode != 0)) {
				rightHandFirst = false;
				readerController.swapOrder(rightHandFirst);
				updateSwapButtons(swapMode);
			}
			break;
		case R.id.reader_tool_swap_hand:
			// Each mode click updates swapMode and the icons before telling the controller.
			swapMode = 0;
			updateSwapButtons(swapMode);
			readerController.setNoCutMode();
			break;
		case R.id.reader_tool_swap_auto:
			swapMode = 1;
			updateSwapButtons(swapMode);
			readerController.setCutModeLeft();
			break;
		case R.id.reader_tool_swap_force:
			swapMode = 2;
			updateSwapButtons(swapMode);
			readerController.setCutModeRight();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v(TAG, "onCreateView()");
		rootView = inflater.inflate(R.layout.reader_seekbar_fragment, null);
		rootView.setVisibility(View.GONE);
		initShareAndObserver();
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		Log.v(TAG, "onDestroy()");
		if (observer != null) {
			ReaderObservable.getInstance().deleteObserver(observer);
			observer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing here as well means onDestroy finds observer null and skips removal.
		if (observer != null) {
			ReaderObservable.getInstance().deleteObserver(observer);
			observer = null;
		}
		if (autoBrightness) {
			DeviceUtils.startAutoBrightness(getActivity());
		}
		// Saved so the next initViews reapplies it when it is above 0.
		PreferenceManager.setScreenLight(savedBrightness);
	}

	@Override
	public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
		Log.v(TAG, "onProgressChanged()");
		if (sb == lightBar) {
			// fromUser is not checked, so setProgress calls in initViews and showLightBar also
			// reach setScreenBrightness when they change the value.
			setScreenBrightness(progress);
		} else if (sb == indexBar) {
			// getMax() + 1 recovers the picture count set in showChapterProgress.
			updatePageIndex(sb.getMax() + 1, progress);
		}
	}

	private void updatePageIndex(int pictureSum, int index) {
		// Pads the 1-based index with zeros to the width of the total: 120 pictures at index 4
		// give "005/120".
		int pictureSumLen = String.valueOf(pictureSum).length();
		int indexLen = String.valueOf(index + 1).length();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < pictureSumLen - indexLen; i++) {
			buffer.append("0");
		}
		buffer.append(index + 1).append("/").append(pictureSum);
		progressIndexText.setText(buffer.toString());
	}

	@Override
	public void onStartTrackingTouch(SeekBar sb) {
		Log.v(TAG, "onStartTrackingTouch()");
	}

	@Override
	public void onStopTrackingTouch(SeekBar sb) {
		Log.v(TAG, "onStopTrackingTouch()");
		if (sb == indexBar) {
			// The reader jumps only when the drag ends; while dragging, onProgressChanged just
			// updates the text.
			ReaderController.getInstance().nextPage(sb.getProgress());
		}
	}

}
