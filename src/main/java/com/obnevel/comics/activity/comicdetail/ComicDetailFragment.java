/*
 * Drives the detail screen: the header views, a pager holding a source fragment and a description
 * fragment, and the collect, download and source buttons. The header first shows the comic from
 * the intent. It is shown again when ComicDetailController reports a loaded comic, which is also
 * kept in mComicsDetail; the buttons do nothing until then. The source fragment's current index
 * decides which source supplies the latest-chapter text, the tab title and the chooser's chapters.
 * The controller listener is registered in onActivityCreated and removed in onDestroy.
 */
package com.obnevel.comics.activity.comicdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicchapter.StudioChapterListActivity;
import com.obnevel.comics.activity.comicdetail.adapter.ComicDetailPagerAdapter;
import com.obnevel.comics.activity.comicdetail.adapter.ComicSourceChooseAdapter;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.controller.ComicDetailController;
import com.obnevel.comics.core.controller.ComicDetailController.OnRequestStateListener;
import com.obnevel.comics.core.controller.SyncController;
import com.obnevel.comics.core.db.CollectionsDao;
import com.obnevel.comics.core.db.ComicInfoDao;
import com.obnevel.comics.core.db.UserDownLoadDao;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.download.bean.DownloadSource;
import com.obnevel.comics.util.RatingStarHelper;
import com.obnevel.comics.widget.ComicDetailDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 漫画详情：头部（封面、名称、作者、评分、收藏/下载/切换来源），下面是“资源”“简介”两个标签页。
 * The comic comes from the activity's "comicDetail" extra; the description tab requests it.
 */
public class ComicDetailFragment extends Fragment implements OnRequestStateListener, View.OnClickListener {

	ActionBarView mActionBarView;
	private ImageView mCoverView;
	private TextView mNameView;
	private TextView mAuthorView;
	private TextView mLatestView;
	private LinearLayout mRatingLayout;
	private PagerSlidingTabStrip mTabs;
	private ViewPager mPager;
	ComicDetailPagerAdapter mPagerAdapter;
	ComicDetailSourceFragment mSourceFragment;
	ComicDescFragment mDescFragment;
	ComicsDetail mComicsDetail;
	/**
	 * Null until onActivityCreated. notifyOnNewIntent stops after swapping the intent while this
	 * is still null.
	 */
	private Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.comic_detail_fragment, container, false);
		mActionBarView = (ActionBarView) v.findViewById(R.id.comicdetail_action_bar);
		mCoverView = (ImageView) v.findViewById(R.id.iv_comicdetail_cover);
		mNameView = (TextView) v.findViewById(R.id.tv_comicdetail_name);
		mAuthorView = (TextView) v.findViewById(R.id.tv_comicdetail_author);
		mLatestView = (TextView) v.findViewById(R.id.tv_comicdetail_latest);
		mRatingLayout = (LinearLayout) v.findViewById(R.id.layout_comicdetail_rating);
		mTabs = (PagerSlidingTabStrip) v.findViewById(R.id.comicdetail_tabs);
		mPager = (ViewPager) v.findViewById(R.id.comicdetail_pager);
		((Button) v.findViewById(R.id.btn_comicdetail_collect)).setOnClickListener(this);
		((Button) v.findViewById(R.id.btn_comicdetail_download)).setOnClickListener(this);
		((Button) v.findViewById(R.id.btn_comicdetail_source)).setOnClickListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created on the main thread, so it runs posted controller results on that thread.
		mHandler = new Handler();
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
		mActionBarView.loadConfig(config);
		mActionBarView.setOnActionBarClickListener(new DetailBackListener(this));
		// Paired with unRequestStateListener in onDestroy.
		ComicDetailController.instance().registRequestStateListener(this);
		mSourceFragment = new ComicDetailSourceFragment();
		mDescFragment = new ComicDescFragment();
		// Pages keep the order in which they are added: the source fragment first, the description
		// second.
		mPagerAdapter = new ComicDetailPagerAdapter(getActivity().getSupportFragmentManager());
		mPagerAdapter.addFragment(mSourceFragment);
		mPagerAdapter.addFragment(mDescFragment);
		mPager.setAdapter(mPagerAdapter);
		mTabs.setViewPager(mPager);
		// A null extra leaves the header empty until the controller's result arrives.
		showHeader((ComicsDetail) getActivity().getIntent().getSerializableExtra("comicDetail"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ComicDetailController.instance().unRequestStateListener(this);
	}

	/** A new comic for the same screen (singleTop / CLEAR_TOP): the tabs read the intent again (M-9). */
	public void notifyOnNewIntent(Intent intent) {
		// The activity's intent is swapped even before the views exist, so any later getIntent
		// call sees the new comic.
		getActivity().setIntent(intent);
		if (mHandler == null) {
			return;
		}
		// Cleared so the buttons ignore the previous comic until the new result arrives.
		mComicsDetail = null;
		showHeader((ComicsDetail) intent.getSerializableExtra("comicDetail"));
		// The answer reaches this fragment through onRequestComplete, which refills the header and
		// mComicsDetail.
		ComicDetailController.instance().startUIRequest();
	}

	void showHeader(ComicsDetail detail) {
		if (detail == null) {
			return;
		}
		// The title is written into the bar's own config, and loadConfig then applies it.
		mActionBarView.getActionBarConfig().centerConfig.text = detail.name;
		mActionBarView.loadConfig(mActionBarView.getActionBarConfig());
		mNameView.setText(detail.name);
		// A null author leaves the field empty instead of formatting a null into the text.
		mAuthorView.setText(detail.author == null ? "" : getString(R.string.detail_author, detail.author));
		RatingStarHelper.getInstance().setRatingStars(mRatingLayout, detail.rating);
		if (detail.cover != null) {
			ImageLoader.getInstance().displayImage(detail.cover, mCoverView);
		}
		// The latest chapter comes from the source the source tab currently shows. With no
		// sources, the previous text stays.
		if (detail.source != null && detail.source.size() > 0) {
			Source source = detail.source.get(mSourceFragment.getCurrentIndex());
			mLatestView.setText(getString(R.string.detail_latest, source.latest));
		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestComplete(String errorMessage, final ComicsDetail comicDetail) {
		// A null comic leaves both the screen and mComicsDetail unchanged.
		if (comicDetail == null) {
			return;
		}
		// The views are touched only inside the posted task, which runs on the main thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The fragment may be detached by the time the task runs; in that case nothing is
				// updated.
				if (getActivity() == null) {
					return;
				}
				mComicsDetail = comicDetail;
				showHeader(comicDetail);
				if (comicDetail.source != null && comicDetail.source.size() > 0) {
					// The first tab's title becomes the name of the current source.
					mPagerAdapter.setTitle(comicDetail.source.get(mSourceFragment.getCurrentIndex()).name);
					mTabs.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (mComicsDetail == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_comicdetail_collect:
			// The comic is always saved locally, whether or not a user is logged in.
			new CollectionsDao(getActivity()).addOrUpdateCollections(mComicsDetail, false);
			//登录时，自动添加到服务器端
			if (PreferenceManager.getUserID() > 0) {
				SyncController.instance().addRemoteCollection(Arrays.asList(mComicsDetail.id));
			}
			Toast.makeText(getActivity(), R.string.detail_collected, Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_comicdetail_download:
			openChapterChooser();
			break;
		case R.id.btn_comicdetail_source:
			showSourceDialog();
			break;
		default:
			break;
		}
	}

	private void openChapterChooser() {
		// These are the chapters of the source now shown. If there are none, the chooser is not
		// opened.
		List<com.obnevel.comics.core.bean.LoaderModel> models = mSourceFragment.getLoaderModels();
		if (models == null || models.size() == 0) {
			return;
		}
		Source source = mComicsDetail.source.get(mSourceFragment.getCurrentIndex());
		DownloadSource downloadSource = new DownloadSource();
		downloadSource.comicId = mComicsDetail.id;
		downloadSource.name = source.name;
		// A null source time is stored as 0.
		downloadSource.time = source.time == null ? 0 : source.time;
		downloadSource.loaderModels = models;
		Intent intent = new Intent(getActivity(), StudioChapterListActivity.class);
		intent.putExtra("comicsName", mComicsDetail.name);
		intent.putExtra("DownloadSource", downloadSource);
		// The comic is stored in the database before startActivity, so the stored record matches
		// the comic passed in the extras.
		new ComicInfoDao(getActivity()).addOrUpdateComic(mComicsDetail);
		mSourceFragment.setIsLoad(true);
		startActivity(intent);
	}

	private void showSourceDialog() {
		if (mComicsDetail.source == null || mComicsDetail.source.size() == 0) {
			return;
		}
		List<Source> loaded = new UserDownLoadDao(getActivity()).getLoaderSource(mComicsDetail.id);
		// Each source's loadCount is reset and then copied from the downloaded source with the
		// same name, so no count survives from an earlier dialog. For example, sources A and B
		// with only B downloaded (3 chapters) give A 0 and B 3.
		for (Source source : mComicsDetail.source) {
			source.loadCount = 0;
			if (loaded != null) {
				for (Source s : loaded) {
					// Only names link remote sources to downloaded ones, and a null name never
					// matches.
					if (s.name != null && s.name.equals(source.name)) {
						source.loadCount = s.loadCount;
					}
				}
			}
		}
		ComicDetailDialog dialog = new ComicDetailDialog(getActivity(), R.style.detail_dialog);
		// The adapter is given the comic's own source list, which now carries the refreshed
		// loadCount values.
		dialog.getListView().setAdapter(new ComicSourceChooseAdapter(mComicsDetail.source, getActivity()));
		dialog.setItemClickListener(new SourceChooseCallback(this));
		dialog.show();
	}

	/** 切换来源：资源页换成该来源的章节，标签显示来源名称。 */
	void onSourceChosen(int index) {
		// The index is the dialog row position. It equals the position in mComicsDetail.source
		// because the adapter was built from that list.
		mSourceFragment.changeSourceData(index);
		Source source = mComicsDetail.source.get(index);
		mPagerAdapter.setTitle(source.name);
		mTabs.notifyDataSetChanged();
		mLatestView.setText(getString(R.string.detail_latest, source.latest));
	}
}
