/*
 * Shows the "people" emoji set as a paged grid with a dot indicator below it. onCreateView loads
 * the emoji map, then builds the pager and an adapter from the name list, in that order.
 * onViewCreated then packs drawable ids into pages and hands them to the adapter, and sets the dot
 * count. Page changes keep the selected dot and the adapter's current page in step.
 */
package com.obnevel.comics.activity.tucaodetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.tucaodetail.adapter.EmojiPagerAdapter;
import com.obnevel.comics.caobar.emoji.EmojiDataLoader;
import com.obnevel.comics.caobar.emoji.EmojiImageHelper;
import com.obnevel.comics.caobar.tucao.view.DotView;
import com.obnevel.comics.core.view.SubViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TucaoDetailEmojiFragment extends Fragment implements OnPageChangeListener{
	private final static String logTag = TucaoDetailEmojiFragment.class
			.getSimpleName();
	
	private View rootView;
	private SubViewPager pager;
	private DotView dotView;
	private EmojiPagerAdapter adapter;
	
	/**
	 * Emoji names grouped by category key; only the "people" list is displayed.
	 */
	private HashMap<String, ArrayList<String>> emojiMap;
	private ArrayList<String> emojiNames;
	
	private void initViews(View parent){
		pager = (SubViewPager)parent.findViewById(R.id.tucao_gif_page);
		// The adapter takes the name list here, but its pages come later through setData in
		// populatePages.
		adapter = new EmojiPagerAdapter(getActivity(),emojiNames);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		dotView = (DotView)parent.findViewById(R.id.tucao_gif_dot);
	}
	
	private void loadEmojis(){
		emojiMap = EmojiDataLoader.getInstance(getActivity()).getEmojiMap();
		emojiNames = emojiMap.get("people");
	}
	
	// Splits the emojis into pages of 34, each page ending with a delete key
	public void populatePages() {
		// Holds the flat index being read and is logged after each page is filled.
		int mDeletePosition = 0;
		ArrayList<List<Object>>  mDataList = new ArrayList<List<Object>>();
		List<Object> mList = new ArrayList<Object>();
		// The count is fractional so that the loop rounds up. With 70 names it is about 2.06, so i
		// runs 0, 1 and 2, giving pages of 34, 34 and 2 emojis plus a delete key each. With 68
		// names it gives exactly 2 pages, and with 34 or fewer it gives one page. An empty list
		// gives one page holding only the delete key.
		float pageCount = emojiNames.size() > 34 ? (float)(emojiNames.size()*1.0 / 34) : 1.0F;
		for(int i = 0; i < pageCount; i++) {
			for (int j = 0; j < 34; j++) {
				mDeletePosition = j + i * 34;
				// Ends the last, partial page when the names run out.
				if (mDeletePosition == emojiNames.size()) {
					break;
				} else {
					// Stores the drawable resource id resolved from the emoji name, not the name
					// itself.
					mList.add(Integer.valueOf(EmojiImageHelper.getDrawableId(emojiNames.get(mDeletePosition), getActivity())));
				}
			}
			Log.i(logTag, "mDeletePosition = "+mDeletePosition); 
			mList.add(Integer.valueOf(R.drawable.emoji_delete));
			mDataList.add(mList);
			mList = new ArrayList<Object>();
		}
		// The dot count follows the number of pages that were built.
		dotView.setCount(mDataList.size());
		dotView.invalidate();
		adapter.setData(mDataList);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tucaodetail_emoji_fragment,null);
		// loadEmojis must run before initViews, because the adapter is built from emojiNames.
		loadEmojis();
		initViews(rootView);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView, so dotView and the adapter already exist when the pages are
		// filled.
		populatePages();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int currentPageNumber) {
		Log.i(logTag, "onPageSelected -- position = "+currentPageNumber);
		dotView.setSelected(currentPageNumber);
		dotView.invalidate();
		adapter.setCurrentPage(currentPageNumber);
	}
}
