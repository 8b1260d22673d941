/*
 * Full-screen status bar showing battery level, network type, clock, page position and chapter
 * name. When the view is created it registers a ReaderHardwareObserver on ReaderObservable, sets
 * the clock and starts a NetworkTypeTask. It also registers a HardwareReceiver on the host
 * activity for battery, connectivity and minute-tick broadcasts. Those helpers receive this
 * fragment and write to its package-private views. onDestroy removes the observer, unregisters the
 * receiver and cancels the network task.
 */
package com.obnevel.comics.reader.view;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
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
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.controller.ReaderObservable;
import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全屏阅读时的状态栏：电量、网络类型、时间、页码和章节
 */
public class ReaderHardwareFragment extends Fragment {

    public static final String TAG = ReaderHardwareFragment.class.getName();

    /**
     * 24-hour hours and minutes in the default locale, for example 09:05.
     */
    static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    ProgressBar batteryBar;
    TextView networkTypeView;
    TextView liveTimeView;
    private TextView pageGradeView;
    private TextView chapterView;

    /**
     * Kept so onDestroy can cancel the lookup if it is still running.
     */
    AsyncTask<Void, Void, NetworkInfo> networkTask;

    private ReaderObserver readerObserver;
    private View rootView;

    /**
     * Removes any earlier observer first, so a recreated view does not leave two subscribed to the
     * shared observable.
     */
    private void registerObserver() {
        if (readerObserver != null) {
            ReaderObservable.getInstance().deleteObserver(readerObserver);
        }
        readerObserver = new ReaderHardwareObserver(this);
        ReaderObservable.getInstance().addObserver(readerObserver);
    }

    final void startNetworkTask() {
        networkTask = new NetworkTypeTask(this);
        networkTask.execute(new Void[0]);
    }

    /**
     * height is taken as the zero-based page and width as the chapter key for findChapter.
     * Example: height 4 in a 20-picture chapter shows "5/20". A disabled model shows "1/1" with no
     * chapter name, and an unmatched chapter keeps the page but uses a count of 1, as in "5/1".
     */
    protected void onReaderStateChange(ReaderPageState event) {
        Log.v(TAG, "onReaderStateChange()");
        int chapterPageCnt = 1;
        int currentPage = 0;
        String str = "";
        if (ReaderController.getInstance().isModelEnable(true)) {
            Source ss = event.source;
            currentPage = event.height;
            Chapter ch = ReaderController.getInstance().findChapter(ss.chapters, event.width);

            if (ch != null) {
                chapterPageCnt = ch.pictures.size();
                str = ch.name;
            }
        }
        pageGradeView.setText((currentPage + 1) + "/" + chapterPageCnt);
        chapterView.setText(str);
    }

    /**
     * Created with the fragment, registered in onViewCreated and unregistered in onDestroy, both
     * through getActivity().
     */
    private BroadcastReceiver statusReceiver = new HardwareReceiver(this);

    public ReaderHardwareFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.reader_fullscreen_state_layout, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy()");
        if (readerObserver != null) {
            ReaderObservable.getInstance().deleteObserver(readerObserver);
            readerObserver = null;
        }
        getActivity().unregisterReceiver(statusReceiver);
        if (networkTask != null && !networkTask.isCancelled()) {
            networkTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        registerObserver();
        batteryBar = (ProgressBar) view.findViewById(R.id.battery);
        networkTypeView = (TextView) view.findViewById(R.id.network_type);
        liveTimeView = (TextView) view.findViewById(R.id.live_time);
        chapterView = (TextView) view.findViewById(R.id.chapter);
        pageGradeView = (TextView) view.findViewById(R.id.page_grade);
        // Sets the clock at once, because TIME_TICK only arrives at the next minute boundary.
        liveTimeView.setText(timeFormat.format(new Date()));
        startNetworkTask();
        // Listens for battery level, connectivity and per-minute time changes.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.intent.action.BATTERY_CHANGED");
        intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentfilter.addAction("android.intent.action.TIME_TICK");
        getActivity().registerReceiver(statusReceiver, intentfilter);
    }

}
