/*
 * Shared Robolectric helpers that tests chain together. server readies the stub server before a
 * test, and show hosts a page the way the frame does and then calls settle so its requests finish.
 * drawn and contrast let tests check colours as they are actually rendered.
 */
package com.obnevel.comics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.obnevel.comics.activity.BaseActivity;

import com.obnevel.comics.base.frame.PageFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Test helpers: the stand-in server, and a page shown the way the frame shows it (added to an
 * activity, then {@code dispatchIntoPage}).
 */
public final class TestPages {
	private TestPages() {
	}

	/** Starts the stand-in server once, with its data as at start. */
	public static void server() {
		StubServer.startForTests();
		// Going back online and resetting the data happen on every call, so a test that went
		// offline or changed data leaves nothing behind for the next one.
		StubServer.setOffline(false);
		StubServer.reset();
	}

	public static <T extends PageFragment> T show(T page) {
		// Each call builds a fresh BaseActivity, so pages never share a host.
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		// executePendingTransactions runs the add at once, so the page's view exists when
		// dispatchIntoPage is called.
		activity.getSupportFragmentManager().executePendingTransactions();
		page.dispatchIntoPage();
		settle();
		return page;
	}

	/** Runs the main looper and waits for background work (HTTP, database) until both are quiet. */
	public static void settle() {
		// A fixed 40 rounds of idling and a 50 ms sleep, about two seconds in all, give background
		// threads time to post their results. An interrupt returns at once and skips the final
		// idle.
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		// One last idle handles anything posted during the final sleep.
		ShadowLooper.idleMainLooper();
	}

	/** The colour the window draws at (x, y) of the view; the test must draw natively. */
	public static int drawn(View v, int x, int y) {
		View root = v.getRootView();
		Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(window));
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// getLocationInWindow gives the view's top-left corner in window pixels, so (x, y) is an
		// offset inside the view. A point outside the window makes getPixel throw.
		return window.getPixel(at[0] + x, at[1] + y);
	}

	public static double contrast(int a, int b) {
		// Each colour's relative luminance is raised by 0.05, and the larger is divided by the
		// smaller. The ratio runs from 1 for equal colours to 21 for white on black (1.05 / 0.05).
		double x = Color.luminance(a) + 0.05, y = Color.luminance(b) + 0.05;
		return Math.max(x, y) / Math.min(x, y);
	}
}
