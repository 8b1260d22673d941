/*
 * Checks that a toast built from the default config, with only its text set, shows that text in
 * white. The config is loaded before show, and the shown toast's view is read back as a TextView
 * through Robolectric.
 */
package com.obnevel.comics.activity.main;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import com.obnevel.comics.ComicsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

	@Test
	public void theDefaultToastShowsWhiteText() {
		ToastUtils.ToastConfig config = ToastUtils.getDefaulToastConfig();
		config.text = "已保存";
		ToastUtils.loadToastConfig(ComicsApplication.getAppContext(), config);
		ToastUtils.show();
		TextView text = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals("已保存", text.getText().toString());
		assertEquals(Color.WHITE, text.getCurrentTextColor());
	}
}
