/*
 * Sends comic shares to QQ, Qzone, Weibo and WeChat through their SDKs, all tied to the Activity
 * given at construction. QQ calls build a Bundle of share keys and pass it to the Tencent or
 * QQShare object made in the constructor, and results come back through BaseUiListener, which
 * notifies the registered OnShareCompleteListener. Weibo calls create and register a new
 * IWeiboShareAPI each time, keep it in mWeiboShareAPI, and choose a multi- or single-message
 * request from the client's supported API level; weiboShareComplete uses that stored instance, so
 * it does nothing until a Weibo share has run. WeChat calls create their own IWXAPI per call and
 * send a web page or image request.
 */
package com.obnevel.comics.core.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.config.AppConstants;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public class ShareController {
	/**
	 * Built in the constructor, so it binds to the looper of the thread that created this
	 * controller; toasts posted here run on that thread.
	 */
	Handler mHandler;
	public static final int SHARE_QQ = 1;
	public static final int SHARE_QQ_ZONE = 2;
	public static final int SHARE_WEIBO = 3;
	public static final int SHARE_WEIXIN = 4;
	public static final int SHARE_FRIEND = 5;
	Activity mContext;
	QQShare mQQShare;
	Tencent mTencent;
	/**
	 * May stay null; every place that notifies it checks for null first.
	 */
	private OnShareCompleteListener mListener;
	private static final String TAG = "ShareController";

	/**
	 * The Tencent instance gets the application context, while QQShare and every share call use
	 * the Activity itself.
	 */
	public ShareController(Activity context) {
		mContext = context;
		mTencent = Tencent.createInstance(AppConstants.appId,
				mContext.getApplicationContext());
		mQQShare = new QQShare(context, mTencent.getQQToken());
		mHandler = new Handler();
	}

	/**
	 * Params are built on the caller's thread and shareToQQ runs on a new thread; its
	 * BaseUiListener has no doComplete override, so only doShareComplete can notify the listener.
	 */
	public void qqShare(String title, String comment, String pic_url,
			int comicsId) {
		final Bundle params = getQQShareParams(title, comment, pic_url,
				comicsId);
		new Thread(new Runnable() {

			public void run() {
				mTencent.shareToQQ(mContext, params, new BaseUiListener());
				
			}
		}).start();
	}

	private Bundle getQQShareParams(String title, String comment,
			String pic_url, int comicsId) {
		Bundle params = new Bundle();
		params.putString("title", title);// 标题
		params.putString("summary", comment);// 摘要
		params.putString("imageUrl", pic_url);// 图片路径
		// The link is the comic id plus a channel suffix, e.g. comicsId 42 gives
		// .../waphome/42/qq; Qzone, Weibo and WeChat use the same pattern with their own suffix.
		params.putString("targetUrl", "http://server.comics.example/waphome/"
				+ comicsId + "/qq");
		params.putString("appName", "示例漫画安卓版");
		params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putInt("cflag", 0);
		return params;
	}

	public void qZONEShare(String title, String comment,
			ArrayList<String> pic_list, int comicsId) {
		final Bundle params = getQZONEShareParams(title, comment, pic_list,
				comicsId);
		new Thread(new Runnable() {

			public void run() {
				mTencent.shareToQzone(mContext, params, new BaseUiListener());
			}
		}).start();
	}

	private Bundle getQZONEShareParams(String title, String comment,
			ArrayList<String> pic_list, int comicsId) {
		final Bundle params = new Bundle();
		params.putString("title", title);// 标题
		params.putString("summary", comment);// 摘要
		// Qzone takes a list of image URLs under the same "imageUrl" key that QQ fills with a
		// single string.
		params.putStringArrayList("imageUrl", pic_list);// 图片路径数组
		params.putString("targetUrl", "http://server.comics.example/waphome/"
				+ comicsId + "/qzone");
		params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		return params;
	}

	/**
	 * Shares a local image file on the calling thread through the QQShare object rather than the
	 * Tencent instance.
	 */
	public void qqShareImage(String imagePath) {
		Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_IMAGE);
		mQQShare.shareToQQ(mContext, params, new BaseUiListener() {
					// onComplete calls this override and then doShareComplete, so one completed
					// share whose response text contains "true" calls shareComplete twice.
					@Override
					protected void doComplete(JSONObject values) {
						if (mListener != null) {
							mListener.shareComplete();
						}
					}
				});
	}

	public void qqShareFile(File file) {

	}

	/**
	 * onComplete casts the response to JSONObject and calls the doComplete hook, empty here,
	 * before doShareComplete; errors and cancels are ignored.
	 */
	private class BaseUiListener implements IUiListener {

		protected void doComplete(JSONObject values) {

		}

		public void doShareComplete(JSONObject values) {
			// Tests the whole JSON text for the substring "true", so a match in any key or value
			// counts; e.g. {"ret":0} notifies nothing.
			if (values.toString().contains("true")) {
				if (mListener != null) {
					mListener.shareComplete();
				}
			}
		}

		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
			doShareComplete((JSONObject) response);
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}

	}

	public void setShareCompleteListener(OnShareCompleteListener listener) {
		mListener = listener;
	}

	private IWeiboShareAPI mWeiboShareAPI;

	public void weiboShare(String title, String comment, Bitmap bitmap,
			int comics_id, String url) {
		// A new API object replaces any earlier one; the not-installed toast does not stop the
		// call, and sendMessage then checks client support itself.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext,
				"YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			Toast.makeText(mContext, "未安装微博", Toast.LENGTH_SHORT).show();
		}
		try {
			// A comment longer than 140 characters keeps its first 139, e.g. 150 becomes 139; a
			// URL longer than 130 keeps its first 129.
			if (comment.length() > 140) {
				comment = comment.substring(0, 139);
			}
			if (url.length() > 130) {
				url = url.substring(0, 129);
			}
			// Always TYPE_WEB, so only the webpage object is sent, with the trimmed url as its
			// default text.
			sendMessage(title, comment, bitmap, comics_id, url,
					TYPE_WEB);
		} catch (WeiboShareException e) {
			e.printStackTrace();
			final String errorMessage = e.getMessage();
			mHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Bit flags that can be combined: TYPE_WEB | TYPE_IMAGE is 3, and the multi-message path then
	 * attaches both objects.
	 */
	public static final int TYPE_IMAGE = 0x00000002;
	public static final int TYPE_WEB = 0x00000001;

	private void sendMessage(String title, String comment, Bitmap bitmap,
			int comics_id, String url, int type) {
		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
			int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
			// At or above 10351 the multi-message request is used, otherwise the single-message
			// one.
			if (supportApi >= 10351 /* ApiUtils.BUILD_INT_VER_2_2 */) {
				sendMultiMessage(title, comment, bitmap, comics_id, url, type);
			} else {
				sendSingleMessage(title, comment, bitmap, comics_id, url, type);
			}
		} else {
			mHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(
							mContext,
							"微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private ImageObject getImageObj(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	private WebpageObject getWebpageObj(String title, String comment,
			Bitmap bitmap, int comics_id, String url) {
		WebpageObject mediaObject = new WebpageObject();
		// Each webpage object gets a fresh GUID.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = comment;

		mediaObject.setThumbImage(bitmap);
		// The link opened from the post is the fixed comic page, while the caller's url goes into
		// defaultText.
		mediaObject.actionUrl = "http://server.comics.example/waphome/"
				+ comics_id + "/weibo";
		mediaObject.defaultText = url;
		return mediaObject;
	}

	private TextObject getTextObj(String comment) {
		TextObject textObject = new TextObject();
		textObject.text = comment;
		return textObject;
	}

	private void sendMultiMessage(String title, String comment, Bitmap bitmap,
			int comics_id, String url, int type) {

		// 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// A multi-message has separate slots, so both checks can apply to one request.
		if ((type & TYPE_WEB) != 0) {
			WebpageObject mediaObject = getWebpageObj(title, comment, bitmap,
					comics_id, url);
			weiboMessage.mediaObject = mediaObject;
		}
		if ((type & TYPE_IMAGE) != 0) {
			ImageObject imgObj = getImageObj(bitmap);
			weiboMessage.imageObject = imgObj;
		}

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// Current time in milliseconds tags the request.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(mContext, request);
	}

	private void sendSingleMessage(String title, String comment, Bitmap bitmap,
			int comics_id, String url, int type) {

		// 初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
		// A single message holds one media object, so when both bits are set the webpage wins and
		// the image is dropped.
		if ((type & TYPE_WEB) != 0) {
			WebpageObject mediaObject = getWebpageObj(title, comment, bitmap,
					comics_id, url);
			weiboMessage.mediaObject = mediaObject;
		} else if ((type & TYPE_IMAGE) != 0) {
			ImageObject imgObj = getImageObj(bitmap);
			weiboMessage.mediaObject = imgObj;
		}
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		mWeiboShareAPI.sendRequest(mContext, request);

	}

	public void weiboShareComplete(Intent intent, Context context) {
		if (mWeiboShareAPI != null)
			mWeiboShareAPI.handleWeiboResponse(intent,
					(StudioComicsDetailActivity) context);
	}

	public void weiboShareImage(Activity context, Bitmap bitmap) {
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext,
				"YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			Toast.makeText(mContext, "未安装微博", Toast.LENGTH_SHORT).show();
		}
		try {

			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				if (supportApi >= 10351 /* ApiUtils.BUILD_INT_VER_2_2 */) {
					// With TYPE_IMAGE only the bitmap is used; the empty strings and id 0 never
					// reach a webpage object.
					sendMultiMessage("", "", bitmap, 0, "", TYPE_IMAGE);
				} else {
					sendSingleMessage("", "", bitmap, 0, "", TYPE_IMAGE);
				}
			} else {
				mHandler.post(new Runnable() {
					public void run() {
						Toast.makeText(
								mContext,
								"微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
			final String errorMessage = e.getMessage();
			mHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * wexinOrFriends true posts to the timeline, false to a chat session.
	 */
	public void weixinShare(String title, String comment, byte[] picBytes,
			int comics_id, boolean wexinOrFriends) {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext,
				"YOUR_WEIXIN_APP_ID", true);
		if (!api.isWXAppInstalled()) {
			mHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(mContext, "您未安装微信客户端，无法进行分享", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			api.registerApp("YOUR_WEIXIN_APP_ID");
			int api_num = api.getWXAppSupportAPI();
			Log.i(TAG, "getWXAppSupportAPI:" + api_num);

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://server.comics.example/waphome/"
					+ comics_id + "/weixin";
			WXMediaMessage msg = new WXMediaMessage();
			msg.title = title;
			msg.description = comment;
			msg.mediaObject = webpage;
			// The thumbnail is attached only when bytes are present; null or empty leaves it
			// unset.
			if(picBytes != null && picBytes.length > 0)
			msg.thumbData = picBytes;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Gives e.g. "webpage" followed by the current milliseconds.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = wexinOrFriends ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		}
	}
	/**
	 * Shares an image by local file path; picBytes is set as the thumbnail without a null or
	 * length check.
	 */
	public void weixinImageShare(String title, String comment,String imagePath, byte[] picBytes,boolean wexinOrFriends) {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext,
				"YOUR_WEIXIN_APP_ID", true);
		if (!api.isWXAppInstalled()) {
			mHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(mContext, "您未安装微信客户端，无法进行分享", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
		api.registerApp("YOUR_WEIXIN_APP_ID");
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(imagePath);

		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = comment;
		msg.mediaObject = imgObj;
		msg.thumbData = picBytes;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = wexinOrFriends ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);}
	}

	/**
	 * A null type yields only the millisecond count; otherwise the type is prefixed, e.g. "img"
	 * plus millis.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
