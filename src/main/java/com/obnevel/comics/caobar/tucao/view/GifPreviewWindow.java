/*
 * Wraps a layout holding a GifImageView in a window added straight to the WindowManager, so it
 * covers the screen above the current content. The constructor inflates the layout and prepares
 * full-screen layout parameters. Callers load content through getGifView() and call show() and
 * hide() in turn.
 */
package com.obnevel.comics.caobar.tucao.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.obnevel.comics.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * <p>Full-screen window that shows a gif preview.</p>
 */
public class GifPreviewWindow{
	private Context context;
	private GifImageView gifView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private View rootView;
	private boolean showing;
	
	public GifPreviewWindow(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.gifpre_view, null);
		gifView = (GifImageView)rootView.findViewById(R.id.gif_pre);
		windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; 
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.format = PixelFormat.RGBA_8888;
		// The window takes no touch and no focus, so input passes through to the window beneath
		// and the preview is display-only.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
			|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.x = 0;
		layoutParams.y = 0;
	}
	
	/**
	 * addView throws if rootView is already attached, so show() must not be called twice without
	 * hide() in between.
	 */
	public void show(){
		windowManager.addView(rootView, layoutParams);
		showing = true;
	}
	
	public GifImageView getGifView(){
		return gifView;
	}
	
	public void hide(){
		// removeView throws if the view is not attached, so hide() is only valid after show().
		windowManager.removeView(rootView);
		showing = false;
	}
}
