/*
 * Builds and shows a custom Toast whose view is a single TextView styled from a ToastConfig.
 * Callers take getDefaulToastConfig, adjust its fields, pass it to loadToastConfig and then call
 * show. Each load replaces the one static toast, which show then displays.
 */
package com.obnevel.comics.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevel.comics.R;

public class ToastUtils {

	/**
	 * Null until loadToastConfig first runs, so show must follow a load.
	 */
	private static Toast toast;

	/**
	 * Toast配置类
	 *
	 */
	public static class ToastConfig {
		public int toastWidth;
		public int toastHeight;
		public int toastGravity;
		public int textSize;
		public CharSequence text;
		public int textColor;
		public int bgDrawable;
		public int showTime;

	}

	public static ToastConfig getDefaulToastConfig() {
		ToastConfig config = new ToastConfig();
		config.toastWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		config.toastHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		config.toastGravity = Gravity.CENTER;
		config.text = "";
		// textColor and bgDrawable hold resource ids, resolved later with getColor and
		// setBackgroundResource rather than used as colour values.
		config.textColor = R.color.text_color_white;
		config.textSize = 15;
		config.showTime = Toast.LENGTH_SHORT;
		config.bgDrawable = R.color.text_color_black;
		return config;

	}

	@SuppressLint("ShowToast") 	
	public static void loadToastConfig(Context context, ToastConfig config) {
		toast = new Toast(context);

		TextView toastView = new TextView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(config.toastWidth,
				config.toastHeight);

		toastView.setLayoutParams(params);
		toastView.setGravity(Gravity.CENTER);
		toastView.setText(config.text);
		toastView.setTextColor(context.getResources().getColor(config.textColor));
		// textSize is in dp and is converted to pixels and truncated, e.g. 15 dp at density 2.0
		// becomes 30 px.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				config.textSize, context.getResources().getDisplayMetrics());
		toastView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		toastView.setBackgroundResource(config.bgDrawable);
		toast.setGravity(config.toastGravity, 0, 0);
		toast.setDuration(config.showTime);
		toast.setView(toastView);

	}

	public static void show() {
		toast.show();
	}

}
