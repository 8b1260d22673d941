/*
 * Shows a status strip for the reader with battery, network type, clock, chapter name and a
 * "page/total" count. onViewCreated binds the views, writes the current time, starts
 * NetworkStateTask and registers HardwareReceiver for battery, connectivity and minute-tick
 * broadcasts. onDestroy removes the HardwareObserver from ReaderController, unregisters the
 * receiver and cancels the task. onReaderStateChange turns a ReaderState into the page and chapter
 * text.
 */
package com.obnevel.comics.activity.reader;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.reader.state.ReaderState;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.controller.ReaderController;
import com.obnevel.comics.core.controller.ReaderObserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReaderHardwareFragment extends Fragment{
	public static final String TAG = ReaderHardwareFragment.class.getName();
		ProgressBar batteryBar;
		TextView networkType;
		TextView liveTime;
	
		private TextView pageGrade;
		private TextView chapterText;
		
		/**
		 * Formats 24-hour hours and minutes. This one static instance is shared by every instance
		 * of the fragment.
		 */
		static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		private View rootView;
		
		private ReaderObserver observer;
		private BroadcastReceiver receiver = new HardwareReceiver(this);
		/**
		 * Kept so that onDestroy can cancel a query that is still running when the fragment goes
		 * away.
		 */
		AsyncTask<Void, Void, NetworkInfo> networkTask;
		
		
		/**
		 * Each call builds a new NetworkStateTask, because an AsyncTask can execute only once.
		 */
		final void startNetworkQuery(){
			networkTask = new NetworkStateTask(this);
			networkTask.execute();
		}
		
		protected final void onReaderStateChange(ReaderState currentState) {
			Log.v(TAG, "onReaderStateChange()");
			// These defaults give "1/1" and an empty chapter name when the controller is not
			// ready.
			int pageIndex = 0;
			String chapterName = "";
			int pageCount = 1;
			
			if (ReaderController.isReady(true)){
				Source source = currentState.source;
				pageIndex = currentState.pageIndex;
				
				Chapter chapter = source.chapters.get(currentState.chapterIndex);
				chapterName = chapter.name;
				pageCount = chapter.pictures.size();
				// A split page counts twice, either with CUT_FORCE or with CUT_AUTO once the
				// automatic cut was applied. Example: 12 pictures, CUT_FORCE and pageIndex 4 give
				// "5/24". The same with CUT_AUTO and no cut applied gives "5/12".
				if (currentState.cutMode == ReaderState.CUT_AUTO && currentState.autoCutApplied
						|| currentState.cutMode == ReaderState.CUT_FORCE){
					pageCount *= 2;
				}
			}
			
			pageGrade.setText(new StringBuilder(String.valueOf(pageIndex+1)).append("/").append(pageCount).toString());
			chapterText.setText(chapterName);
		}
		
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			
			rootView = inflater.inflate(R.layout.reader_fullscreen_state_layout, null);
			return rootView;
		}


		@Override
		public void onDestroy() {
			Log.v(TAG, "onDestroy()");
			if (observer != null){
				ReaderController.getInstance().deleteObserver(observer);
				observer = null;
			}
			
			// Pairs with registerReceiver in onViewCreated and uses the same receiver instance,
			// which is created with the fragment.
			getActivity().unregisterReceiver(receiver);
			
			if (networkTask != null && !networkTask.isCancelled()){
				networkTask.cancel(true);
			}
			
			super.onDestroy();
		}


		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			
			observer = new HardwareObserver(this);
			ReaderController.getInstance().addObserver(observer);
			
			batteryBar = (ProgressBar) view.findViewById(R.id.battery);
			networkType = (TextView) view.findViewById(R.id.network_type);
			liveTime = (TextView) view.findViewById(R.id.live_time);
			chapterText = (TextView) view.findViewById(R.id.chapter);
			pageGrade = (TextView) view.findViewById(R.id.page_grade);
			
			liveTime.setText(timeFormat.format(new Date()));
			startNetworkQuery();
			
			// ACTION_TIME_TICK arrives once a minute, which lets the clock text follow the time.
			// It reaches only receivers registered in code, as this one is.
			IntentFilter filter = new IntentFilter();
	        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
	        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	        filter.addAction(Intent.ACTION_TIME_TICK);
	        getActivity().registerReceiver(receiver, filter);
		}
}
