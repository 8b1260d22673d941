/*
 * Shows the reader's end-of-chapter screen in one of two forms: a hint page naming the next
 * chapter with a rating bar, or a scrollable last page with the comic name, share icons and its
 * own rating bar. The ReaderStateObserver is registered in onCreateView and removed in onDestroy;
 * its callbacks pick the form through showRatingPage or showLastPage. Touches on the scroll view
 * and the hint view are measured from down to up and, depending on the animator state, turned into
 * progress calls on the listener taken from the animator. Every click goes both to the share
 * dispatcher and to the star handler, which redraws the stars and posts the rating.
 */
package com.obnevel.comics.reader.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.core.api.ComicRatingApi;
import com.obnevel.comics.core.controller.ShareController;
import com.obnevel.comics.reader.controller.ProgressListener;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.controller.ReaderObservable;
import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.controller.ReaderViewAnimator;
import com.obnevel.comics.reader.model.ReaderPageState;

import java.util.ArrayList;

public class LastPageFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

	private ImageView weixinIcon;
	private TextView nameView;
	private TextView chapterText;
	private Context context;
	private View rootView;
	private View item1;
	private View item2;
	private View item3;
	private ImageView qqIcon;
	private ImageView qqZoneIcon;
	private ImageView weixinFriendIcon;
	private ImageView weiboIcon;
	private ScrollView scrollView;

	/**
	 * Raw screen coordinates from the last ACTION_DOWN; onTouch subtracts them from the up or
	 * cancel position to get the swipe distance.
	 */
	private float touchDownY;
	private float touchDownX;
	/**
	 * System touch slop in pixels, read in onCreateView; swipes no longer than this in either
	 * direction are ignored.
	 */
	private int touchSlop;
	private View hintView;

	/**
	 * Holds whichever rating bar showLastPage or showRatingPage bound last; star1 to star5 are its
	 * star views, and onStarClick matches them by identity.
	 */
	private LinearLayout ratingBar;
	private ImageView star1, star2, star3, star4, star5;
	private ComicRatingApi ratingApi;

	ShareController shareController;
	ReaderController readerController;
	private ReaderViewAnimator comicModel;
	/**
	 * Taken from the animator's getPanelHelper; stays null when no animator is given, and each
	 * swipe handler checks for that before calling it.
	 */
	private ProgressListener comicData;
	/**
	 * Created with the field, so the same instance is added in onCreateView and removed in
	 * onDestroy.
	 */
	private ReaderObserver observer = new ReaderStateObserver(this);
	/**
	 * Chooses the alternate layout in onCreateView; false unless the two-argument constructor sets
	 * it.
	 */
	private boolean jzLayout;

	/**
	 * Leaves comicModel and comicData null, so onTouch skips all swipe handling for a fragment
	 * built this way.
	 */
	public LastPageFragment() {
		super();
	}

	public LastPageFragment(ReaderViewAnimator model) {
		super();
		comicModel = model;
		if (model != null) {
			comicData = comicModel.getPanelHelper();
		}

	}

	public LastPageFragment(ReaderViewAnimator model, boolean jzLayout) {
		super();
		comicModel = model;
		if (model != null) {
			comicData = comicModel.getPanelHelper();
		}
		this.jzLayout = jzLayout;
	}

	private void registerObserver() {
		ReaderObservable.getInstance().addObserver(observer);
	}

	private void unregisterObserver() {
		ReaderObservable.getInstance().deleteObserver(observer);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for inflating the layout, reading the touch slop and formatting the hint string; it
		// is set here before onCreateView runs.
		context = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			dispatchShare(v.getId());
			onStarClick(v);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (jzLayout) {
			rootView = LayoutInflater.from(context).inflate(R.layout.reader_jz_last_view, null);
		} else {
			rootView = LayoutInflater.from(context).inflate(R.layout.reader_last_view, null);
		}
		rootView.setDrawingCacheEnabled(false);
		ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
		touchSlop = viewConfiguration.getScaledTouchSlop();
		bindViews(rootView);
		// Registered after bindViews because the observer's callbacks call showLastPage or
		// showRatingPage, which use scrollView, hintView and rootView.
		registerObserver();
		return rootView;
	}

	@Override
	public void onDestroy() {
		unregisterObserver();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.i("LastPageFragment", "LastPageFragment action:" + event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getRawX();
			touchDownY = event.getRawY();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// ACTION_CANCEL is treated like ACTION_UP, so an interrupted gesture still counts as a
			// swipe; raw coordinates keep the distance independent of content scrolled during the
			// gesture.
			final float xDiff = event.getRawX() - touchDownX;
			final float yDiff = event.getRawY() - touchDownY;
			// In animator state 2 only the horizontal distance is used; in state 4 the vertical
			// one is used, and only when the scroll view sits at its top or bottom, so ordinary
			// content scrolling is not taken as a swipe.
			if (comicModel != null && comicModel.getState() == 2) {
				onHorizontalSwipe(xDiff);
			} else if (comicModel != null && comicModel.getState() == 4 && isAtScrollEdge()) {
				onVerticalSwipe(yDiff);
			}
			break;
		}

		// Returning true only for the hint view consumes its events; the scroll view gets false,
		// so it still scrolls by itself.
		return v == hintView;
	}

	private void onHorizontalSwipe(float xDiff) {
		// Example with touchSlop 16: xDiff 40 calls onProgress(2, 2); xDiff -40 calls
		// onProgress(2, 18) and greys all stars, but only when a next chapter exists; xDiff 10
		// does nothing.
		if (xDiff > 0 && xDiff > touchSlop) {
			if (comicData != null) {
				comicData.onProgress(2, 2);
			}
		} else if (xDiff < 0 && xDiff < -touchSlop) {
			if (hasNextChapter()) {
				if (comicData != null) {
					comicData.onProgress(2, 18);
					updateStarImages(0);
				}
			}
		}
	}

	private void onVerticalSwipe(float yDiff) {
		// Same thresholds as onHorizontalSwipe, applied to the vertical distance with 4 as the
		// first argument.
		if (yDiff > 0 && yDiff > touchSlop) {
			if (comicData != null) {
				comicData.onProgress(4, 2);
			}
		} else if (yDiff < 0 && yDiff < -touchSlop) {
			if (hasNextChapter()) {
				if (comicData != null) {
					comicData.onProgress(4, 18);
				}
			}
		}
	}

	private boolean isAtScrollEdge() {
		// Top means scrollY is 0 or less; bottom means scrollY equals the child height minus the
		// viewport height, e.g. a 1500 child in a 1000 view gives 500, and the match must be
		// exact.
		return (scrollView.getScrollY() <= 0 || scrollView.getScrollY() == (scrollView.getChildAt(0).getHeight() - scrollView.getHeight()));
	}

	private void bindViews(View v) {
		nameView = (TextView) v.findViewById(R.id.reader_last_name);
		scrollView = (ScrollView) v.findViewById(R.id.reader_last_scroll);
		scrollView.setOnTouchListener(this);

		item1 = v.findViewById(R.id.reader_last_item1);
		item1.setOnClickListener(this);
		item2 = v.findViewById(R.id.reader_last_item2);
		item2.setOnClickListener(this);
		item3 = v.findViewById(R.id.reader_last_item3);
		item3.setOnClickListener(this);

		qqIcon = (ImageView) v.findViewById(R.id.reader_last_qq_icon);
		qqIcon.setOnClickListener(this);
		qqZoneIcon = (ImageView) v.findViewById(R.id.reader_last_qq_zone_icon);
		qqZoneIcon.setOnClickListener(this);
		weixinIcon = (ImageView) v.findViewById(R.id.reader_last_weixin_icon);
		weixinIcon.setOnClickListener(this);
		weixinFriendIcon = (ImageView) v.findViewById(R.id.reader_last_weixin_friend_icon);
		weixinFriendIcon.setOnClickListener(this);
		weiboIcon = (ImageView) v.findViewById(R.id.reader_last_sina_weibo_icon);
		weiboIcon.setOnClickListener(this);

		hintView = v.findViewById(R.id.reader_front_hint);
		hintView.setOnTouchListener(this);
		chapterText = (TextView) v.findViewById(R.id.reader_front_chapter);

		// The share tasks read shareController and readerController directly from this fragment,
		// so both must be set here before any share icon is clicked.
		shareController = new ShareController(getActivity());
		readerController = ReaderController.getInstance();

		ratingApi = new ComicRatingApi();
	}

	/**
	 * Rebinds the star fields to the bar found under resId and makes this fragment their click
	 * listener; each show method calls it, so the stars always belong to the bar just shown.
	 */
	private void bindRatingBar(View v, int resId) {
		ratingBar = (LinearLayout) v.findViewById(resId);
		star1 = (ImageView) ratingBar.findViewById(R.id.ratingbar_iv1);
		star2 = (ImageView) ratingBar.findViewById(R.id.ratingbar_iv2);
		star3 = (ImageView) ratingBar.findViewById(R.id.ratingbar_iv3);
		star4 = (ImageView) ratingBar.findViewById(R.id.ratingbar_iv4);
		star5 = (ImageView) ratingBar.findViewById(R.id.ratingbar_iv5);

		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);
	}

	/**
	 * Maps a clicked view id to its share method; any other id, such as a star's, reaches default
	 * and does nothing.
	 */
	private void dispatchShare(int resId) {
		switch (resId) {
		case R.id.reader_last_qq_icon:
			shareToQQ();
			break;

		case R.id.reader_last_qq_zone_icon:
			shareToQZone();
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

		default:
			break;
		}
	}

	private void shareToQQ() {
		// 此处调用分享
		ReaderPageState pageState = readerController.getReaderModel();
		// Fallback image used when the current comic has no cover URL; the other share paths use
		// the same fallback.
		String imageUrl = "http://servertest.example:9011/images/logo1.png";
		if (null != pageState.source.cover) {
			imageUrl = pageState.source.cover;
		}
		shareController.qqShare(pageState.source.comicName, pageState.source.summary, imageUrl, pageState.source.comicId);
	}

	private void shareToQZone() {
		// 此处调用分享
		ReaderPageState pageState = readerController.getReaderModel();
		String imageUrl = "http://servertest.example:9011/images/logo1.png";
		if (null != pageState.source.cover) {
			imageUrl = pageState.source.cover;
		}
		// This share call takes a list of image URLs, so the single cover or fallback is wrapped
		// in a one-element list.
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(imageUrl);
		shareController.qZONEShare(pageState.source.comicName, pageState.source.summary, imageUrls, pageState.source.comicId);
	}

	private void shareToWeixin() {
		// 此处调用分享
		new ShareImageTask(this).execute();
	}

	/**
	 * Runs WeixinShareTask, which reads the cached cover file off the UI thread and passes true as
	 * weixinShare's last argument.
	 */
	private void shareToWeixinFriend() {
		// 此处调用分享
		new WeixinShareTask(this).execute();
	}

	private void shareToWeibo() {
		new WeiboShareTask(this).execute();
	}

	private void updateComicName() {
		ReaderPageState pageState = ReaderController.getInstance().getReaderModel();
		String name = pageState.source.comicName;
		if (null == name) {
			name = "";
		}
		nameView.setText(name);
	}

	/**
	 * Package-private so StateChangeRunnable can call it when no next chapter exists: shows the
	 * scroll page, hides the hint and binds the last page's rating bar.
	 */
	final void showLastPage() {
		scrollView.setVisibility(View.VISIBLE);
		hintView.setVisibility(View.GONE);
		updateComicName();
		bindRatingBar(rootView, R.id.reader_last_ratingbar);
	}

	private void updateStarImages(int starCount) {
		// Treats every child of the bar as an ImageView; children whose index is below starCount
		// turn orange and the rest grey, so starCount 3 over five children colours indices 0 to 2
		// orange and 3 to 4 grey.
		int count = ratingBar.getChildCount();
		if (count == 0) {
			return;
		}
		for (int i = 0; i < count; ++i) {
			ImageView imageView = (ImageView) ratingBar.getChildAt(i);
			imageView.setImageResource(i < starCount ? R.drawable.img_star_orange : R.drawable.img_star_grey);
		}
	}

	/**
	 * Redraws first and then sends, so the stars change at once whatever the request returns.
	 */
	private void updateRating(int starCount) {
		updateStarImages(starCount);
		sendRating(starCount);
	}

	private void onStarClick(View v) {
		if (v == star1) {
			updateRating(1);
		} else if (v == star2) {
			updateRating(2);
		} else if (v == star3) {
			updateRating(3);
		} else if (v == star4) {
			updateRating(4);
		} else if (v == star5) {
			updateRating(5);
		}
	}

	/**
	 * Counterpart of showLastPage for when a next chapter exists: hides the scroll page, shows the
	 * hint with the next chapter's name and binds the hint page's rating bar.
	 */
	final void showRatingPage() {
		scrollView.setVisibility(View.GONE);
		hintView.setVisibility(View.VISIBLE);
		updateHintText();
		bindRatingBar(rootView, R.id.reader_ratingbar);
	}

	private void sendRating(int rating) {
		ReaderPageState pageState = ReaderController.getInstance().getReaderModel();
		// The rating goes out with the comic id from the shared reader model, and
		// RatingResponseListener receives the reply.
		ratingApi.sendRating(rating, pageState.source.comicId, new RatingResponseListener(this));
	}

	private void updateHintText() {
		String name = ReaderController.getInstance().getNextChapterName();
		if (null == name) {
			name = "";
		}
		// The next chapter name, or empty text when it is null, is filled into the read_last_hint
		// format string.
		chapterText.setText(context.getString(R.string.read_last_hint, name));
	}

	private boolean hasNextChapter() {
		return readerController.hasNextChapter();
	}
}
