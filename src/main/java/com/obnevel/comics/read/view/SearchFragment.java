/*
 * Hosts the search screen: an input box with clear and go buttons above two child fragments found
 * by id, SearchHotFragment for hot comics and SearchResultFragment for results, which it shows or
 * hides with fragment transactions. On creation it hides results; with network it shows a loading
 * overlay and asks the hot fragment to load, and without network it shows the error overlay. The
 * overlay is a PreLoadView added on demand over the content and removed through SearchHandler,
 * whose codes 1, 2 and 3 match the MSG_ constants here. A search hides the hot panel, shows
 * results and passes the trimmed keyword on.
 */
package com.obnevel.comics.read.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.NetWorkUtils;
import com.obnevel.comics.widget.PreLoadView;
import com.umeng.analytics.MobclickAgent;

public class SearchFragment extends PageFragment implements View.OnClickListener {
	/**
	 * Set in onAttach and used for the empty-keyword toast and for hiding the keyboard; it is null
	 * before the fragment is attached.
	 */
	private Context mContext;
	ImageView delete;
	private ImageView search_go;
	EditText input;
	SearchHotFragment searchHot;
	private SearchResultFragment searchResult;

	/**
	 * Loading and error overlay; it is null until first needed and null again after
	 * removePreLoadView, so the next show call builds a new one.
	 */
	private PreLoadView extralViewLayout;
	private ViewGroup contentView;

	private final static int MSG_LOADSUCESS = 1;
	private final static int MSG_LOADERROR = 2;
	private final static int MSG_LOADNODATA = 3;
	Handler mHandler = new SearchHandler(this);

	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
		contentView = (ViewGroup) inflater.inflate(
				R.layout.search_fragment_layout, null);
		// Must run first: it assigns searchHot, which the network branch below calls.
		initView(contentView);

		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			showProgress();
			searchHot.loadHotData();

		} else {
			// show error
			showErrorLoadView();
		}
		return contentView;
	}

	private void initView(View view) {
		search_go = (ImageView) view.findViewById(R.id.search_go);
		search_go.setOnClickListener(this);

		input = (EditText) view.findViewById(R.id.search_input);
		input.addTextChangedListener(new SearchTextWatcher(this));
		delete = (ImageView) view.findViewById(R.id.search_clear);
		delete.setOnClickListener(this);

		// Both children are looked up in the activity's fragment manager, so search_result and
		// search_hot must already be registered there; a null searchHot would fail on
		// setLoadCallback below.
		searchResult = (SearchResultFragment) getActivity()
				.getSupportFragmentManager().findFragmentById(R.id.search_result);
		searchHot = (SearchHotFragment) getActivity()
				.getSupportFragmentManager().findFragmentById(R.id.search_hot);
		searchHot.setLoadCallback(new SearchFragmentCallback(this));

		// hide
		hiddenResultFragment();
	}

	final void showErrorLoadView() {
		if (extralViewLayout == null) {
			addPreLoadView();
		}

		if (extralViewLayout != null) {
			extralViewLayout.showError();
		}
	}

	private void addPreLoadView() {
		if (getActivity() == null || contentView == null) {
			return;
		}

		extralViewLayout = new PreLoadView(getActivity());
		extralViewLayout.setTryButtonOnClick(new SearchRetryListener(this));
		extralViewLayout
				.setGotoOnClick(new SearchDownloadListener(this));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		extralViewLayout.setBackgroundResource(R.color.color_f6f6f6);
		contentView.addView(extralViewLayout, params);

	}

	final void showProgress() {
		if (extralViewLayout == null) {
			addPreLoadView();
		}

		if (extralViewLayout != null) {
			extralViewLayout.showLoading();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_clear:
			clearInput();
			hiddenResultFragment();
			showHotFragment();
			break;
		case R.id.search_go:
			startSearch();
			break;
		default:
			break;
		}
	}

	private void clearInput() {
		input.setText("");
	}

	private void startSearch() {
		// Whitespace-only input trims to empty and gets a toast instead, so SearchResultFragment
		// never receives a blank keyword.
		String keyword = input.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(mContext, R.string.input_search_word,
					Toast.LENGTH_SHORT).show();
		} else {
			hiddenSoftInput();

			hiddenHotFragment();
			showResultFragment();
			searchResult.search(keyword);

		}
	}

	private void hiddenSoftInput() {
		CommonUtils.hideSoftInput(mContext, input);
	}

	private void showResultFragment() {
		// commitAllowingStateLoss lets the change go through even after the activity has saved its
		// state, at the cost of the change being lost if that state is restored.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.show(searchResult);
		transaction.commitAllowingStateLoss();
	}

	private void hiddenHotFragment() {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.hide(searchHot);
		transaction.commitAllowingStateLoss();
	}

	final void showHotFragment() {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.show(searchHot);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Package-private along with showHotFragment because SearchTextWatcher calls both when the
	 * input becomes empty.
	 */
	final void hiddenResultFragment() {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.hide(searchResult);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public String getPageTitle() {
		return ComicsApplication.getAppContext().getString(
				R.string.search_title);

	}

	@Override
	public void changeTitle(String title) {
	}

	@Override
	public void resetTitle() {
	}

	@Override
	public ActionBarConfig getActionBarConfig() {
		return null;
	}

	@Override
	public void backupActionBarConfig(ActionBarConfig actionBarConfig) {
	}

	@Override
	public ActionBarConfig restoreActionBarConfig() {
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onIntoPage() {
		MobclickAgent.onPageStart("淘漫画");

	}

	@Override
	public void onLeavePage() {
		MobclickAgent.onPageEnd("淘漫画");
	}

	/**
	 * Detaches the overlay and clears its click listeners so they stop referencing this fragment;
	 * nulling the field lets showProgress or showErrorLoadView build a fresh one.
	 */
	final void removePreLoadView() {
		if (extralViewLayout != null) {
			contentView.removeView(extralViewLayout);
			extralViewLayout.setTryButtonOnClick(null);
			extralViewLayout.setGotoOnClick(null);
			extralViewLayout = null;
		}
	}
}
