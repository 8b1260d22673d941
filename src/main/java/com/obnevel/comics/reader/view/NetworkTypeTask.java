/*
 * Looks up the active network off the UI thread and writes its kind into ReaderHardwareFragment's
 * network label. doInBackground calls queryNetworkInfo, and onPostExecute passes the result to
 * showNetworkType on the UI thread.
 */
package com.obnevel.comics.reader.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.obnevel.comics.R;

class NetworkTypeTask extends AsyncTask<Void, Void, NetworkInfo> {
	final ReaderHardwareFragment fragment;

	NetworkTypeTask(ReaderHardwareFragment fragment) {
		this.fragment = fragment;
	}

	protected NetworkInfo queryNetworkInfo(Void... args) {
		NetworkInfo networkInfo = null;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) fragment
					.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = connectivityManager
					.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networkInfo;
	}

	protected void showNetworkType(NetworkInfo info) {
		if (info != null) {
			try {
				// The fragment's task reference is cleared only when a result arrived; with null
				// info it stays set.
				fragment.networkTask = null;
				if (ConnectivityManager.TYPE_MOBILE == info.getType()) {
					fragment.networkTypeView.setText(R.string.network_type_mobile);
				} else if (ConnectivityManager.TYPE_WIFI == info.getType()) {
					fragment.networkTypeView.setText(R.string.network_type_wifi);
				} else {
					// Types other than mobile and wifi show the platform's own type name.
					fragment.networkTypeView.setText(info.getTypeName());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected NetworkInfo doInBackground(Void... params) {
		return queryNetworkInfo(params);
	}

	@Override
	protected void onPostExecute(NetworkInfo info) {
		showNetworkType(info);
	}
}
