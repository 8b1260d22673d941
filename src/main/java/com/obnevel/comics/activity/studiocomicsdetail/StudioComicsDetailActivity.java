package com.obnevel.comics.activity.studiocomicsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.BaseActivity;
import com.obnevel.comics.activity.comicdetail.ComicDetailFragment;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.util.CacheUtil;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

/**
 * 汉化组/国漫漫画详情 (origin 2 and 4). Same detail screen as ComicDetailActivity, started under the
 * names its callers use; the comic travels in the "comicDetail" extra.
 */
public class StudioComicsDetailActivity extends BaseActivity implements IWeiboHandler.Response {

	private static final String COMICDETAIL = "comicDetail";

	public static void start(Context context, int comicId) {
		ComicsDetail detail = new ComicsDetail();
		detail.id = comicId;
		open(context, detail);
	}

	public static void startActivity(Context context, long comicId) {
		start(context, (int) comicId);
	}

	public static void start(Activity activity, ComicsDetail detail) {
		open(activity, detail);
	}

	public static void startActivity(Activity activity, ComicsDetail detail) {
		open(activity, detail);
	}

	public static void launch(Activity activity, ComicsDetail detail) {
		open(activity, detail);
	}

	private static void open(Context context, ComicsDetail detail) {
		Intent intent = new Intent(context, StudioComicsDetailActivity.class);
		intent.putExtra(COMICDETAIL, detail);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_detail_activity);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		((ComicDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_comicdetail))
				.notifyOnNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		CacheUtil.clearCache(false);
		super.onDestroy();
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(this, "分享失败" + baseResp.errMsg, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
