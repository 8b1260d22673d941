/*
 * Broadcast receiver that keeps ReaderHardwareFragment's status bar current. Battery changes set
 * the battery bar, connectivity changes start a network type lookup, and time ticks rewrite the
 * clock.
 */
package com.obnevel.comics.reader.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Date;

class HardwareReceiver extends BroadcastReceiver {
	final ReaderHardwareFragment fragment;

	HardwareReceiver(ReaderHardwareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			// The bar shows the used share. For example, level 30 of scale 100 gives 100 -
			// 3000/100 = 70, and integer division drops any fraction.
			fragment.batteryBar.setProgress(100 - level * 100 / scale);
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
				.getAction())) {
			fragment.startNetworkTask();
		} else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
			fragment.liveTimeView.setText(ReaderHardwareFragment.timeFormat
					.format(new Date()));
		}
	}
}
