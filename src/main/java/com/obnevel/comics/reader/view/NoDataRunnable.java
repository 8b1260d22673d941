/*
 * Reports an empty picture list with a short toast and then closes the host activity. The close is
 * skipped when the fragment is no longer attached.
 */
package com.obnevel.comics.reader.view;

import android.widget.Toast;

import com.obnevel.comics.R;

class NoDataRunnable implements Runnable{
	
	final LoadingFragment fragment;
	
	NoDataRunnable(LoadingFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Toast.makeText(fragment.context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
		if(fragment.getActivity() != null){
			fragment.getActivity().finish();
		}
	}

};
