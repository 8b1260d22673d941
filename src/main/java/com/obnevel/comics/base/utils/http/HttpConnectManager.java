package com.obnevel.comics.base.utils.http;

import android.content.Context;

import com.obnevel.comics.base.utils.FileUtil;
import com.obnevel.comics.base.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asynchronous form POSTs on a small pool. The listener gets the request's own url String, the
 * parsed bean, an error text (String) when the server answers badly, or null when the network fails.
 */
public class HttpConnectManager {

	private static final String TAG = "HttpConnectManager";
	private static final int TIMEOUT = 15000;
	private static HttpConnectManager sInstance;

	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});
	private final AtomicInteger nextId = new AtomicInteger();

	private HttpConnectManager() {
	}

	public static synchronized HttpConnectManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new HttpConnectManager();
		}
		return sInstance;
	}

	/** POSTs the parameters set by Request.setUriParam. */
	public void doPost(Request request) {
		doPost(request, request.getUriParam());
	}

	public void doPost(final Request request, final Map<String, String> params) {
		final int id = nextId.incrementAndGet();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				execute(id, request, params);
			}
		});
	}

	void execute(int id, Request request, Map<String, String> params) {
		Object data = null;
		int status = -1;
		Map<String, String> headers = new HashMap<String, String>();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = encode(params).getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			status = conn.getResponseCode();
			for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
				if (e.getKey() != null && !e.getValue().isEmpty()) {
					headers.put(e.getKey(), e.getValue().get(0));
				}
			}
			if (status / 100 != 2) {
				data = "服务器错误(" + status + ")";
			} else {
				String text = read(conn.getInputStream());
				JsonParser parser = request.getParser();
				data = parser == null ? text : parser.parseData(text);
				if (data == null) {
					data = "数据解析错误";
				}
			}
		} catch (IOException e) {
			Log.e(TAG, request.getUrl() + ": " + e);
			data = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		OnRequestListener listener = request.getOnRequestListener();
		if (listener != null) {
			listener.onResponse(request.getUrl(), id, data, status, request, headers);
		}
	}

	static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey() == null || e.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		try {
			return new String(FileUtil.readAll(in), "UTF-8");
		} finally {
			in.close();
		}
	}
}
