/*
 * Hosts the app's main screen: it supplies the layout and view ids that the frame base class uses
 * for the menu, page, curtain and toolbar, and once its view is built it creates the request
 * helpers, signs in a stored user, loads the module list from an asset file and logs device info.
 * After sign-in it runs the caobar review, favourite comic update and message reminder checks,
 * each only when its preference allows. Each check answers through an OnRequestListener and posts
 * its work to mHandler, which shows a system notification. The fragment itself listens for
 * feedback responses, which it only logs.
 */
package com.obnevel.comics.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.base.frame.ui.AbstractFrameMainFragment;
import com.obnevel.comics.base.utils.FileUtil;
import com.obnevel.comics.base.utils.JacksonUtils;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.api.ComicCountApi;
import com.obnevel.comics.core.api.MsgNotifyApi;
import com.obnevel.comics.core.api.SignInApi;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapMsgNotify;
import com.obnevel.comics.my.notify.MessageNotifier;
import com.obnevel.comics.my.notify.ShelfCountLoaderImpl;
import com.obnevel.comics.util.DensityUtils;
import com.obnevel.comics.util.NotificationHelper;
import com.obnevel.comics.feedback.action.FeedbackAction;
import com.obnevel.comics.feedback.bean.FeedbackHasNewRes;

import java.util.List;
import java.util.Map;

/**
 * 主页面
 * 1.layout
 * 2.选择功能模块
 *
 */
public class ComicsMainFragment extends AbstractFrameMainFragment implements
		OnRequestListener {

	private static final String TAG = "ComicsMainFragment";
	/**
	 * 签到
	 */
	private SignInApi mSigninAction;
	/**
	 * 意见反馈
	 */
	FeedbackAction mFeedbackAction;
    /**
     * 漫画统计
     */
    ComicCountApi comicCountApi;
    
    /**
     * Created in init on the thread that builds the view, so the response callbacks post through
     * it and their notification work runs on that thread.
     */
    Handler mHandler;
    /**
     * 消息提醒
     */
	private MsgNotifyApi mMsgNotifyApi;

	@Override
	protected int getMenuFragmentId() {
		return R.id.fragment_main_menu;
	}

	@Override
	protected int getMenuFragmentLayoutId() {
		return R.layout.comics_main_menu_fragment;
	}

	@Override
	protected int getPageFragmentId() {
		return R.id.fragment_main_page;
	}

	@Override
	protected int getPageFragmentLayoutId() {
		return R.layout.comics_main_page_fragment;
	}

	@Override
	protected int getPageCurtainFragmentId() {
		return R.id.fragment_main_page_curtain;
	}

	@Override
	protected int getPageCurtainFragmentLayoutId() {
		return R.layout.comics_main_page_curtain;
	}

	@Override
	protected int getToolbarId() {
		return R.id.fragment_main_toolbar;
	}

	@Override
	protected int getToolbarFragmentLayoutId() {
		return R.layout.comics_toolbar_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// init must come before login, because login uses mSigninAction and, through notification,
		// mMsgNotifyApi and mHandler, all of which init creates.
		init();
		login();
		loadModules();
		printDeviceInfo();
		return view;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens the comics resource module (id 100) as the first page once the view exists.
        showModulePage(ModuleKeyConstants.MODULE_ITEM_ID_COMICS_RES, false, false);
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created here with this fragment as listener, so its responses arrive in onResponse
		// below.
		mFeedbackAction = new FeedbackAction(getActivity(), this);
		Log.i(TAG, "onActivityCreated");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onResponse(String url, int action, Object obj, int statusCode,
			Request request, Map<String, String> header) {
		Log.i(TAG, "url:" + url);
		// Only FeedbackHasNewRes results are handled; null or any other type is ignored after the
		// url is logged, and a handled result is only written to the log.
		if (obj != null) {
			if (obj instanceof FeedbackHasNewRes) {
				FeedbackHasNewRes result = (FeedbackHasNewRes) obj;
				if (result != null && result.getData() != null) {
					result.getData().getResult();
					Log.i(TAG, result.toString());
				}
			}
		}
	}

	private void init() {
		// Sign-in responses go to SignInSelfListener, which logs the status code and changes
		// nothing else.
		mSigninAction = new SignInApi(new SignInSelfListener());
	      
        comicCountApi = new ComicCountApi();
        
        mMsgNotifyApi = new MsgNotifyApi();
        
        mHandler = new Handler();
        
	}

	final class SignInSelfListener implements OnRequestListener {

		@Override
		public void onResponse(String url, int action, Object obj,
				int statusCode, Request request, Map<String, String> header) {
			Log.d("ComicsMainActivity", "signInListener [statusCode]:"
					+ statusCode);
		}

	}

	/**
	 * 从assets配置文件中加载模块
	 */
	private void loadModules() {
		// Reads the asset named comics_setting; when the read gives null no modules are loaded.
		// Otherwise the JSON is mapped to AppConfigBean and its modules list goes to the inherited
		// loadModules(List) overload.
		String appConfigStr = FileUtil.readFileFormAsset(getActivity(),
				"comics_setting");
		Log.d("ComicsMainActivity", "loadModules() appConfigStr == "
				+ appConfigStr);
		if (null != appConfigStr) {
			AppConfigBean appConfigBean = JacksonUtils.shareJacksonUtils()
					.parseJson2Obj(appConfigStr, AppConfigBean.class);

			loadModules(appConfigBean.modules);
		}
	}

	private void login() {
		// A value of -1 means no stored user, so neither sign-in nor any notification check runs.
		// The id is sent as a decimal string, with the other sign-in arguments null.
		long userId = PreferenceManager.getUserID();
		if (userId != -1) {
			mSigninAction.signIn(userId + "", null, null, null, null);
            notification();
		}
	}
    
    /**
     * 根据设置检查收藏漫画更新、槽吧审核和消息提醒
     */
    private void notification(){
        // Each check runs only when its own preference flag is on, independently of the others, so
        // any subset of the three may fire.
        if(PreferenceManager.getUpdateComic()){
            //检测收藏的漫画通知 
            checkManhuaRenewal();
        }
        //草吧检测
        if(PreferenceManager.getCaobarCheck()){
        	checkIsExistUnfinished();
        }
        if(PreferenceManager.getUpdateIdentify()){
            getMessageByAuth();
        }
    }

    /**
     * 检测是否存在未完成的草吧版块
     */
    private void checkIsExistUnfinished(){
    	mMsgNotifyApi.checkIsExistUnfinished(new OnRequestListener() {
			
			@Override
			public void onResponse(String url, int action, Object obj, int statusCode,
					Request request, Map<String, String> header) {
				// Responses of another type, or with null data, are dropped. When data.mark is
				// true, notification id 2 is shown; the other two checks use ids 1 and 3.
				if(obj instanceof MapMsgNotify)
	            {
	            	final MapMsgNotify msgNotify = (MapMsgNotify)obj;
	                if(msgNotify.data != null)
	                {
	                	mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								if(msgNotify.data.mark)
								{
									NotificationHelper.getInstance().showNotification(
											ComicsApplication.getAppContext(),
											2, 
											R.drawable.ic_launcher, 
											getString(R.string.app_name), 
											"您管理的槽吧有项目需要审核");
								}
							}
						});
	                }
	            }
			}
		});
    }
    
    /**
     * 检测收藏的漫画是否有更新
     */
    private void checkManhuaRenewal(){
    	mMsgNotifyApi.checkManhuaRenewal(new OnRequestListener() {
			
			@Override
			public void onResponse(String url, int action, Object obj, int statusCode,
					Request request, Map<String, String> header) {
				if(obj instanceof MapMsgNotify)
	            {
	            	final MapMsgNotify msgNotify = (MapMsgNotify)obj;
	                if(msgNotify.data != null)
	                {
	                	mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								if(msgNotify.data.mark)
								{
									// A lastTime of 0 leaves the stored previous time unchanged.
									if(msgNotify.data.lastTime != 0)
									{
										PreferenceManager.setPreTime(msgNotify.data.lastTime);
									}
									
				                	List<ComicsDetail> lst = msgNotify.data.list;
				                	StringBuilder strB = new StringBuilder();
				                    if (lst != null && lst.size() > 0) {
				                        // Joins at most the first three comic names, each followed
				                        // by a comma, then cuts the last comma. Example: names A,
				                        // B, C, D give "A,B,C", and since the list has more than
				                        // one entry "等" is added, giving "A,B,C等"; a single name A
				                        // gives just "A".
				                        for (int i = 0; i < lst.size(); i++) {
				                            if (i == 3) {
				                                break;
				                            } else {
				                                ComicsDetail book = lst.get(i);
				                                strB.append(book.name);
				                                strB.append(",");
				                            }
				                        }
				                        // A comma is appended for every entry taken, so the
				                        // builder is non-empty here and the substring never runs
				                        // on a zero length.
				                        if(!TextUtils.isEmpty(strB)){
				                            String temp = strB.substring(0, strB.length() - 1).toString();
				                            if (lst.size() > 1) {
				                                temp = temp + "等";
				                            }
				                            // The favourites flag is set only when at least one
				                            // name was collected, just before the notification
				                            // with id 1.
				                            PreferenceManager.setFavoritesHasNew(true);
				                            NotificationHelper.getInstance().showNotification(
				                                    ComicsApplication.getAppContext(),
				                                    1, 
				                                    R.drawable.ic_launcher, 
				                                    ComicsApplication.getAppContext().getString(R.string.app_name), 
				                                    String.format(CaobarUtils.getString(R.string.comic_update_notify),temp));
				                        }
				                    }
								}
							}
						});
	                	
	                }
	            }
			}
		});
    }
    
    /**
     * 请求消息提醒
     */
    private void getMessageByAuth(){
    	mMsgNotifyApi.getMessageByAuth(new OnRequestListener() {
			
			@Override
			public void onResponse(String url, int action, Object obj, int statusCode,
					Request request, Map<String, String> header) {
				if(obj instanceof MapMsgNotify)
	            {
	            	final MapMsgNotify msgNotify = (MapMsgNotify)obj;
	                if(msgNotify.data != null)
	                {
	                	mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								// The server-supplied data.hint becomes the notification text;
								// after notifying, observers of MessageNotifier are told with a
								// new ShelfCountLoaderImpl.
								if(msgNotify.data.mark)
								{
									NotificationHelper.getInstance().showNotification(
											ComicsApplication.getAppContext(), 
			                                3, 
			                                R.drawable.ic_launcher, 
			                                getString(R.string.app_name), 
			                                msgNotify.data.hint);
									MessageNotifier.getInstance().notifyObservers(new ShelfCountLoaderImpl());
								}
							}
						});
	                }
	            }
			}
		});
    }

    /**
     * 打印当前系统信息
     */
    private void printDeviceInfo() {
        // Builds the device info string from the activity and only logs it.
        String info = DensityUtils.getDeviceInfo(getActivity());
        Log.i(TAG, "device info:  "+info);
    }
}
