package com.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.a.a.c.d_2;
import com.a.a.c.e_2;
import com.a.a.c.f_2;
import com.a.a.c.h;
import com.obnevel.manhuaserver.spider.image.ImageParam;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderStandInTest {
	private HttpServer server;
	private String url;

	@Before
	public void setUp() throws Exception {
		Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		source.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cover.png", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png";
		Application app = RuntimeEnvironment.getApplication();
		File dir = new File(app.getCacheDir(), "images");
		if (!f_2.a().b())
			f_2.a().a(new h(app).a(2).b(4).a(new com.a.a.a.b.a.a(1 << 20)).a(new com.a.a.a.a.b.c())
					.a(com.a.a.c.a.h.FIFO).a(new com.a.a.a.a.a.b(dir)).a());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private Bitmap show(d_2 options) throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		f_2.a().a(url, view, options);
		for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull("image not shown", view.getDrawable());
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test(timeout = 20000)
	public void loadsServedImageIntoViewAndDiskCache() throws Exception {
		Bitmap shown = show(new e_2().a(false).c(true).a(Bitmap.Config.RGB_565).a());
		assertEquals(40, shown.getWidth());
		assertEquals(20, shown.getHeight());
		assertEquals(true, f_2.a().d().a(url).exists());
	}

	@Test(timeout = 20000)
	public void readerExtraCutsHalfPage() throws Exception {
		d_2 options = new e_2().a(new com.a.a.b.a(RuntimeEnvironment.getApplication())).a(false).c(true).a();
		ImageParam param = new ImageParam();
		param.setPart(-1);
		((com.a.a.b.a) options.n()).a(param);
		Bitmap shown = show(options);
		assertEquals(20, shown.getWidth());
		assertEquals(20, shown.getHeight());
	}
}
