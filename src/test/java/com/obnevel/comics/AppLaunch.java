/*
 * Runs the whole app under Robolectric on a 480x800 mdpi screen with native graphics, as a start
 * command rather than a check: nothing is asserted. launch starts the stub server and sets up
 * ComicsMainActivity. It lets the main looper and background work settle, then walks the decor
 * view tree through collect and draws that same tree into a bitmap saved as a PNG.
 */
package com.obnevel.comics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnevel.comics.activity.main.ComicsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (README): starts the stand-in server, opens the app from its launcher
 * activity, prints the texts on screen and writes a PNG of the window (480x800) to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {

	@Test
	public void launch() throws Exception {
		// The port is only printed. The activity is built after the server is already listening.
		int port = StubServer.startForTests();
		System.out.println("stand-in server on 127.0.0.1:" + port);
		Activity activity = Robolectric.buildActivity(ComicsMainActivity.class).setup().get();
		// Ten rounds, each giving the main looper 500 ms of time and then calling settle. This
		// lets delayed posts and network replies land before any view is read.
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
			TestPages.settle();
		}
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== texts on screen ==\n" + texts);
		// The bitmap takes the decor view's laid-out size; with the configured qualifiers that is
		// the 480x800 window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, "main.png");
		FileOutputStream out = new FileOutputStream(png);
		// The quality argument has no effect for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to " + png.getAbsolutePath());
	}

	/**
	 * Walks depth first, in child order. An invisible or gone view is skipped along with its whole
	 * subtree. Buttons count as TextViews, and empty texts add nothing.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
