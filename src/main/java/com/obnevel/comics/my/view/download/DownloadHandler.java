/*
 * Receives results of the download page's background queries on the thread the handler is bound
 * to. Message 100 carries the list of download records. Message 200 carries a float array whose
 * first element is a size in megabytes, which is shown in tvDownedSize.
 */
package com.obnevel.comics.my.view.download;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.util.CacheUtil;

import java.util.Collections;
import java.util.List;

class DownloadHandler extends Handler {

	final DownloadPageFragment fragment;

	DownloadHandler(DownloadPageFragment paramHistoryPageFragment) {
		this.fragment = paramHistoryPageFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			List<ComicsDetail> downlis = (List<ComicsDetail>) msg.obj;
			// A non-empty list shows the right edit item (0 is View.VISIBLE), hides the empty
			// view, and is reversed in place before it replaces data. A null or empty list hides
			// the item (4 is View.INVISIBLE), shows the empty view and leaves data as it was.
			if ((downlis != null) && (downlis.size() > 0)) {
				this.fragment.mActionBarConfig.rightConfig.visibility = 0;
				this.fragment.mActionBarConfig.rightConfig.text = "编辑";
				this.fragment.mActionBarConfig.rightConfig.isSelected = false;
				this.fragment.extralViewLayout.setVisibility(View.INVISIBLE);
				Collections.reverse(downlis);

				this.fragment.data.clear();
				this.fragment.data.addAll(downlis);
			} else {
				this.fragment.mActionBarConfig.rightConfig.visibility = 4;
				this.fragment.extralViewLayout.setVisibility(View.VISIBLE);
			}

			// Redraws the list, then pushes the changed config to the action bar view.
			this.fragment.refreshHistoryView();
			this.fragment.updateActionBar();
			break;
		case 200:
			float[] readerCacheSizeMB = (float[]) msg.obj;
			float downfl=readerCacheSizeMB[0];
			String downlodsize="";
			
			// Values above 1024 are shown in gigabytes. For example, 1536 becomes 1536/1024 = 1.5
			// before rounding, with a G suffix, while 512 stays as megabytes.
			if (downfl>1024f) {
				downlodsize=String.valueOf(CacheUtil.roundToOneDecimal(downfl/1024f))+"G";
			}else {
				downlodsize=String.valueOf(CacheUtil.roundToOneDecimal(downfl))+"MB";
			}
			fragment.tvDownedSize.setText(downlodsize);
			break;
		default:
			break;
		}
	}
}
