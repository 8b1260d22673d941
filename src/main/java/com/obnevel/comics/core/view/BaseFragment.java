/*
 * Gives fragments one main-looper Handler: handlerPost runs a task on the main thread,
 * sendMessageError and sendMessageNoData queue the two reserved codes, and dispatch routes each
 * message by its what value. Subclasses implement the three handler methods; mContext is only set
 * once onAttach has run, so it is null before attachment.
 */
package com.obnevel.comics.core.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * Fragment with a main-thread handler: request callbacks on any thread post work or report an
 * error / no data, which arrive in handlerError / handlerNoData; other messages go to
 * handlerMessage.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Negative codes are reserved so that subclass messages with what of zero or above always
	 * reach handlerMessage.
	 */
	static final int MSG_ERROR = -1;

	static final int MSG_NO_DATA = -2;

	protected Context mContext;

	/**
	 * Created with the fragment and bound to the main looper by FragmentHandler, so posts from
	 * worker threads run on the UI thread.
	 */
	private final Handler handler = new FragmentHandler(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	public void handlerPost(Runnable task) {
		handler.post(task);
	}

	public void sendMessageError() {
		handler.sendEmptyMessage(MSG_ERROR);
	}

	public void sendMessageNoData() {
		handler.sendEmptyMessage(MSG_NO_DATA);
	}

	/**
	 * Example: what -1 goes to handlerError, -2 to handlerNoData, and 5 to handlerMessage.
	 */
	final void dispatch(Message msg) {
		if (msg.what == MSG_ERROR) {
			handlerError(msg);
		} else if (msg.what == MSG_NO_DATA) {
			handlerNoData(msg);
		} else {
			handlerMessage(msg);
		}
	}

	protected abstract void handlerMessage(Message msg);

	protected abstract void handlerError(Message msg);

	protected abstract void handlerNoData(Message msg);
}

class FragmentHandler extends Handler {
	final BaseFragment fragment;

	FragmentHandler(BaseFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.dispatch(msg);
	}
}
