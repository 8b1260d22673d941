package com.obnevel.comics.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Holds a single Toast, so every configure call changes that same instance.
 */
public class ToastHelper {

	private Toast toast;

	public ToastHelper(Context context) {
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);//默认很短
	}

	/**
	 * 设置显示时间 和显示内容
	 * @param msg 要显示的字段
	 * @param length 显示的长度
	 * @return 要显示的对象
	 */
	public Toast configure(int msg, int length) {
		toast.setDuration(length);
		toast.setText(msg);
		return toast;
	}

	public void show() {
		toast.show();
	}

}
