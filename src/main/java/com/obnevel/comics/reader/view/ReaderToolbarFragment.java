/*
 * Runs the reader's top toolbar and its screen-direction dialog. Toolbar icon clicks go to
 * ReaderController, except the change-screen icon, which opens a lazily built dialog whose three
 * options also report to onClick and reach dispatchScreenChange. The chosen direction, 0, 1 or 2,
 * is kept in screenDirection and persisted through PreferenceManager. Moving to or from 2 requests
 * a new activity orientation, while a switch between 0 and 1 notifies ReaderDirectionObservable
 * instead. A ToolbarObserver is registered in onCreateView and removed in onDestroy, and
 * onReaderStateChanged ignores state while the model is disabled.
 */
package com.obnevel.comics.reader.view;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.controller.ReaderObservable;
import com.obnevel.comics.reader.controller.ReaderDirectionObservable;
import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

public class ReaderToolbarFragment extends Fragment implements View.OnClickListener {
	static String TAG = "ReaderToolbarFragment";
	private View rootView;
	private ImageView swapMoreIcon;
	private ImageView shareIcon;
	private ImageView changeScreenIcon;
	private ImageView progressPageIcon;
	private ImageView lightSettingIcon;

	/**
	 * Mirrors whether the current configuration is landscape; set in initViews and on each
	 * configuration change.
	 */
	private boolean horizontalFlag;
	private ReaderObserver observer;
	/**
	 * Built on the first showScreenChangeDialog; until then the dialog's icon and text fields are
	 * null, so the select and switch methods need it shown once first.
	 */
	private Dialog screenChangeDialog;
	/**
	 * Holds 0, 1 or 2 as written by the switch methods and refreshScreenDirection, matching the
	 * dialog option that is selected.
	 */
	private int screenDirection;
	private ImageView defaultIcon;
	private TextView defaultText;
	private ImageView jzIcon;
	private TextView jzText;
	private ImageView horizontalIcon;
	private TextView horizontalText;

	private void initViews(View view) {
		// The toolbar starts invisible; showToolbar reveals it.
		view.setVisibility(View.INVISIBLE);

		swapMoreIcon = (ImageView) view.findViewById(R.id.reader_tool_swap_more);
		shareIcon = (ImageView) view.findViewById(R.id.reader_tool_share);

		changeScreenIcon = (ImageView) view.findViewById(R.id.reader_change_screen);
		progressPageIcon = (ImageView) view.findViewById(R.id.reader_progress_page);
		lightSettingIcon = (ImageView) view.findViewById(R.id.reader_light_setting);

		swapMoreIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);

		changeScreenIcon.setOnClickListener(this);
		progressPageIcon.setOnClickListener(this);
		lightSettingIcon.setOnClickListener(this);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			setLandscape(true);
		else
			setLandscape(false);

	}

	private void setLandscape(boolean isLandscape) {
		horizontalFlag = isLandscape;
		if (horizontalFlag) {
			changeScreenIcon.setImageResource(R.drawable.reader_set_selector);
		} else {
			changeScreenIcon.setImageResource(R.drawable.reader_set_selector);
		}
	}

	private void registerObserver() {
		// Removing an earlier observer keeps a second onCreateView from leaving two observers
		// registered.
		if (observer != null) {
			ReaderObservable.getInstance().deleteObserver(observer);
		}
		observer = new ToolbarObserver(this);
		ReaderObservable.getInstance().addObserver(observer);
	}

	void handlePageChange(int page) {
	}

	void applyReaderState(ReaderPageState pageState) {
		// Returns early when no page is loaded, or when exactly one is loaded and loading has
		// finished, for example loadedPages 1 with loading false.
		if (pageState.loadedPages == 0 || (pageState.loadedPages == 1 && !pageState.loading)) {
			return;
		}

		boolean visible = pageState.visible;

	}

	private void setHorizontalSelected(boolean selected) {
		horizontalIcon.setSelected(selected);
		horizontalText.setSelected(selected);
	}

	private void setDefaultSelected(boolean selected) {
		defaultIcon.setSelected(selected);
		defaultText.setSelected(selected);
	}

	private void setJzSelected(boolean selected) {
		jzIcon.setSelected(selected);
		jzText.setSelected(selected);
	}

	private void switchToDefault() {
		// Choosing the option already in effect does nothing and leaves the dialog open.
		if (screenDirection != 0) {
			applyDefaultState();
			screenChangeDialog.dismiss();

			// From 1 the screen stays portrait, so observers are notified; from 2 the activity is
			// asked for portrait instead. Either way the preference is saved before that step.
			if (screenDirection == 1) {
				// 上次是竖屏九罩格，更新默认方向配置，model通知页面刷新
				screenDirection = 0;
				PreferenceManager.setScreenDirection(screenDirection);
				ReaderDirectionObservable.getInstance().notifyObservers();
			} else {
				// 上次是横屏，Activity状态切换
				screenDirection = 0;
				PreferenceManager.setScreenDirection(screenDirection);
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

		}
	}

	private void switchToJz() {
		if (screenDirection != 1) {
			applyJzState();
			screenChangeDialog.dismiss();

			if (screenDirection == 0) {
				// 上次是竖屏，更新默认方向配置，model通知页面刷新
				screenDirection = 1;
				PreferenceManager.setScreenDirection(screenDirection);
				ReaderDirectionObservable.getInstance().notifyObservers();
			} else {
				// 上次是横屏，Activity状态切换
				screenDirection = 1;
				PreferenceManager.setScreenDirection(screenDirection);
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

		}
	}

	private void switchToHorizontal() {
		// Reached from 0 or 1; the preference is saved before landscape is requested, so it
		// already reads 2 when the configuration changes.
		if (screenDirection != 2) {
			screenDirection = 2;
			PreferenceManager.setScreenDirection(screenDirection);
			applyHorizontalState();
			screenChangeDialog.dismiss();
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * 根据中心配置刷新ui
	 */
	private void refreshScreenDirection() {
		// A stored value outside 0 to 2 matches no case and leaves the selection as it was.
		screenDirection = PreferenceManager.getScreenDirection();
		switch (screenDirection) {
			case 0:
				applyDefaultState();
				break;
			case 1:
				applyJzState();
				break;
			case 2:
				applyHorizontalState();
				break;
		}
	}

	private void applyDefaultState() {
		setHorizontalSelected(false);
		setDefaultSelected(true);
		setJzSelected(false);
	}

	private void applyJzState() {
		setHorizontalSelected(false);
		setDefaultSelected(false);
		setJzSelected(true);
	}

	private void applyHorizontalState() {
		setHorizontalSelected(true);
		setDefaultSelected(false);
		setJzSelected(false);
	}

	private void showScreenChangeDialog() {
		// The dialog and its views are created once and reused on later opens.
		if (screenChangeDialog == null) {
			screenChangeDialog = new Dialog(getActivity(), R.style.common_dialog_dim_black);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.screen_change_layout, null);
			view.findViewById(R.id.screen_change_default).setOnClickListener(this);
			defaultIcon = (ImageView) view.findViewById(R.id.screen_change_default_icon);
			defaultText = (TextView) view.findViewById(R.id.screen_change_default_txt);
			view.findViewById(R.id.screen_change_jz).setOnClickListener(this);
			jzIcon = (ImageView) view.findViewById(R.id.screen_change_jz_icon);
			jzText = (TextView) view.findViewById(R.id.screen_change_jz_txt);
			view.findViewById(R.id.screen_change_horizontal).setOnClickListener(this);
			horizontalIcon = (ImageView) view.findViewById(R.id.screen_change_hor_icon);
			horizontalText = (TextView) view.findViewById(R.id.screen_change_hor_txt);
			screenChangeDialog.setContentView(view);
		}
		screenChangeDialog.show();
		// Refreshing on each show keeps the selected option in line with the stored preference.
		refreshScreenDirection();
	}

	private void openReaderSettings() {
		ReaderController.getInstance().notifyReaderReset();
	}

	public void showToolbar() {
		// Does nothing before onCreateView has run or while the fragment is not added.
		if (isAdded() && rootView != null) {
			if (rootView.getVisibility() != View.VISIBLE) {
				rootView.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void refreshLightAndProgress(ReaderPageState pageState) {
		Log.v(TAG, "refreshLightAndProgress()");
		// Each icon shows one flag of retryCount: with STATE_ERROR and STATE_CACHED set, the light
		// and share icons are selected and the other two are not.
		lightSettingIcon.setSelected((pageState.retryCount & ReaderPageState.STATE_ERROR) == ReaderPageState.STATE_ERROR);
		progressPageIcon.setSelected((pageState.retryCount & ReaderPageState.STATE_PAUSED) == ReaderPageState.STATE_PAUSED);
		shareIcon.setSelected((pageState.retryCount & ReaderPageState.STATE_CACHED) == ReaderPageState.STATE_CACHED);
		swapMoreIcon.setSelected((pageState.retryCount & ReaderPageState.STATE_DOWNLOADED) == ReaderPageState.STATE_DOWNLOADED);
	}

	/**
	 * @param pageState ReaderState实例
	 */
	public void onReaderStateChanged(ReaderPageState pageState) {
		// Applies state only while the reader model is enabled.
		if (ReaderController.getInstance().isModelEnable(false)) {
			applyReaderState(pageState);
			handlePageChange(pageState.loadedPages);
		}
	}

	@Override
	public void onClick(View v) {
		Log.v(TAG, "onClick()");

		if (v == shareIcon) {
			openReaderSettings();
		} else if (v == changeScreenIcon) {
			// Opening the dialog also reselects the option stored in preferences.
			showScreenChangeDialog();
		} else if (v == swapMoreIcon) {
			// This icon flips its own selection here. The other icons only show the state that
			// refreshLightAndProgress sets.
			if (swapMoreIcon.isSelected()) {
				swapMoreIcon.setSelected(false);
				ReaderController.getInstance().hideInfoPanel();
			} else {
				swapMoreIcon.setSelected(true);
				ReaderController.getInstance().showInfoPanel();
			}
		} else if (v == lightSettingIcon) {
			if (lightSettingIcon.isSelected()) {
				ReaderController.getInstance().hideMenuPanel();
			} else {
				ReaderController.getInstance().showMenuPanel();
			}
		} else if (v == progressPageIcon) {
			if (progressPageIcon.isSelected()) {
				ReaderController.getInstance().setVisibleStateNormal();
			} else {
				ReaderController.getInstance().setVisibleStateFullscreen();
			}
		}

		// Every click ends here; toolbar icon ids match no case below, so only the dialog options
		// switch direction.
		dispatchScreenChange(v.getId());
	}

	private void dispatchScreenChange(int id) {
		switch (id) {
		case R.id.screen_change_default:
			switchToDefault();
			break;
		case R.id.screen_change_jz:
			switchToJz();
			break;
		case R.id.screen_change_horizontal:
			switchToHorizontal();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps horizontalFlag in step after a rotation, such as one requested by
		// switchToHorizontal.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			setLandscape(true);
		else
			setLandscape(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v(TAG, "onCreateView()");
		rootView = inflater.inflate(R.layout.reader_toolbar_fragment, null);
		// The observer is registered before initViews creates the toolbar views.
		registerObserver();
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		Log.v(TAG, "onDestroy()");
		if (observer != null) {
			ReaderObservable.getInstance().deleteObserver(observer);
			// Cleared so that a later call does not try to remove it again.
			observer = null;
		}
		super.onDestroy();
	}

}
