/*
 * Hosts the comic detail screen. Two static starters put a ComicsDetail under the "comicDetail"
 * extra and add FLAG_ACTIVITY_CLEAR_TOP. A new intent, and the existing intent after state
 * restore, are passed to the ComicDetailFragment found by R.id.fragment_comicdetail. The activity
 * also handles Weibo share responses by showing a toast, and it clears CacheUtil's cache when
 * destroyed.
 */
package com.obnevel.comics.activity.comicdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.BaseActivity;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.util.CacheUtil;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

/**
 * 漫画详情
 */
public class ComicDetailActivity extends BaseActivity implements  IWeiboHandler.Response{
	private final static String TAG = "ComicDetailActivity";

	private final static String COMICDETAIL = "comicDetail";

	public static void startActivity(Context context, long comicId) {
		Intent intent = new Intent(context, ComicDetailActivity.class);
		ComicsDetail comicDetail = new ComicsDetail();
		// Only the id is filled in. The cast keeps the low 32 bits, so an id above
		// Integer.MAX_VALUE does not survive.
		comicDetail.id = (int) comicId;
		intent.putExtra(COMICDETAIL, comicDetail);
		// Closes any activities above an existing instance in the task. When the existing instance
		// receives the intent, onNewIntent forwards it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	public static void startActivity(Context context, ComicsDetail comicsDetail) {
		Intent intent = new Intent(context, ComicDetailActivity.class);
		intent.putExtra(COMICDETAIL, comicsDetail);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.comic_detail_activity);

		// Runs only on recreation, when the fragment manager has restored the fragment; on a first
		// launch the fragment is not notified here.
		if (savedInstanceState != null) {
			((ComicDetailFragment) getSupportFragmentManager().findFragmentById(
					R.id.fragment_comicdetail)).notifyOnNewIntent(getIntent());
		}
	}
	
	@Override
	protected void onDestroy() {
		CacheUtil.clearCache(false);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		((ComicDetailFragment) getSupportFragmentManager().findFragmentById(
				R.id.fragment_comicdetail)).notifyOnNewIntent(intent);
	}
	
	
	 @Override   
	    public void onResponse(BaseResponse baseResp) {
	        // errCode 0 shows success, 1 shows cancelled, and 2 shows failure with errMsg; any
	        // other code shows nothing.
	        switch (baseResp.errCode) {
	        case 0:
	            Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();            
	            break;
	        case 1:
	            Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
	            break;
	        case 2:
	            Toast.makeText(this, 
	                    "分享失败" + "Error Message: " + baseResp.errMsg, 
	                    Toast.LENGTH_SHORT).show();
	            break;
	        }
	    }
	@Override
	protected void onStop() {
		super.onStop();
	}
	

}
