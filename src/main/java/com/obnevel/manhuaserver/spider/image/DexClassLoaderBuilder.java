/*
 * Builds a DexClassLoader for the image-downloader plugin jar. build first tries to download the
 * jar from home plus "plugin/" plus the versioned name and save it under jarPath; if that works,
 * it loads the new file. Otherwise it falls back to the first file in jarPath whose name contains
 * "imagedownloader", or returns null when there is none. The versioned name is fetched once from a
 * PropertyHelper and then reused. home, jarPath and dexOutputDir must be set before build, since
 * every path is built from them.
 */
package com.obnevel.manhuaserver.spider.image;

import android.text.TextUtils;
import android.util.Log;

import com.obnevel.comics.base.utils.FileUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class DexClassLoaderBuilder {
	/**
	 * Key passed to PropertyHelper to read the plugin version.
	 */
	private static final String VersionPropertyName = "VersionPropertyName$ImageDownloader";
	private static final String TAG = "DexClassLoaderBuilder";

	private String jarName = "imagedownloader";
	private String wholeJarName;

	private String jarPath;
	private String dexOutputDir;
	private String home;
	private String libPath;
	private ClassLoader parent;

	/**
	 * Returns the path of the first matching file that listFiles reports, or null when the
	 * directory is missing or holds no match; with several matches, which one is picked depends on
	 * listing order.
	 */
	private String getLocalJarPath() {
		File jarDirectory = new File(jarPath);
		if (jarDirectory.exists() && jarDirectory.isDirectory()) {
			File[] jarArray = jarDirectory
					.listFiles(new ImageDownloaderFileFilter());
			if (jarArray != null && jarArray.length > 0 && jarArray[0] != null) {
				return jarArray[0].getAbsolutePath();
			}
		}
		return null;
	}

	/**
	 * Synchronized, so the version is fetched at most once; with jarName "imagedownloader" and
	 * version "3", the name is "imagedownloader-3.jar".
	 */
	private synchronized String getWholeJarName() {
		if (wholeJarName == null) {
			PropertyHelper propertyHelper = new PropertyHelper();
			propertyHelper.setHome(home);
			String version = propertyHelper.getProperty(null, VersionPropertyName);
			wholeJarName = jarName + "-" + version + ".jar";
		}
		return wholeJarName;

	}

	/**
	 * Downloads the jar with HttpURLConnection into jarPath, then deletes every entry in
	 * dexOutputDir.
	 */
	private void initPlugin() throws IOException {
		URL url = new URL(home + "plugin/" + getWholeJarName());
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		urlConn.setRequestMethod("GET");
		urlConn.setDoOutput(true);
		urlConn.setUseCaches(false);
		urlConn.setConnectTimeout(60 * 1000);
		urlConn.setReadTimeout(60 * 1000);
		OutputStream out = urlConn.getOutputStream();
		out.flush();
		if (HttpStatus.SC_OK != urlConn.getResponseCode()
				|| null != urlConn.getErrorStream()) {
			byte[] b = new byte[20 * 1024];
			urlConn.getErrorStream().read(b);
			urlConn.getErrorStream().close();
			throw new RuntimeException(new String(b));
		}
		InputStream pluginInputStream = urlConn.getInputStream();
		FileOutputStream outputStream = null;

		try {
			outputStream = new FileOutputStream(FileUtils.createFile(jarPath
				+ "/" + getWholeJarName()));
			byte[] cache = new byte[1024];

			int len;
			while ((len = pluginInputStream.read(cache)) > 0) {
				outputStream.write(cache, 0, len);
			}
		} finally {
			pluginInputStream.close();
			if (outputStream != null) {
				outputStream.close();
			}
		}

		File[] files = new File(dexOutputDir).listFiles();
		if (files != null) {
			for (File subFile : files) {
				FileUtils.delete(subFile);
			}

		}
	}
	/**
	 * Returns true only when the server answered 200 with a body and saving it to the jar file
	 * finished without an exception; any other outcome returns false, so build falls back to the
	 * local copy.
	 */
	private boolean loadPlugin()
	{
		boolean needLoadFromPlugin = false;
		HttpClient httpClient = new DefaultHttpClient();
		ProxyParams.apply(httpClient);
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 60 * 1000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				60 * 1000);
		HttpGet get = new HttpGet(home + "plugin/" + getWholeJarName());
		InputStream is = null;
		try {
			HttpResponse httpResponse = httpClient.execute(get);
			if (HttpStatus.SC_OK != httpResponse.getStatusLine().getStatusCode()) {
				// 取消请求
				get.abort();
				Log.i(TAG, "loadPlugin fail:" + httpResponse.getStatusLine().getStatusCode());
				return needLoadFromPlugin;
			}
			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				/*
				 * 处理返回请求输出流
				 */
				is = entity.getContent();
				FileUtil.saveInputStream(is,jarPath + "/" + getWholeJarName());
				needLoadFromPlugin = true;
			} else {
				get.abort();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			get.abort();
		} finally {
			// 关闭低层流。
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return needLoadFromPlugin;
	}
	public ClassLoader build() {
		// The network download is tried on every build, before any local copy is considered.
		boolean needLoadFromPlugin = loadPlugin();
		DexClassLoader classLoader = null;
		String jarFilePath = null;
		if(needLoadFromPlugin)
		{
			Log.i(TAG, "loadPlugin ok");
			jarFilePath = jarPath+"/"+getWholeJarName();
			// The parent loader defaults to the current thread's context loader when setParent was
			// not called.
			classLoader = new DexClassLoader(jarFilePath, dexOutputDir, libPath,
					parent != null ? parent : Thread.currentThread()
							.getContextClassLoader());
		}else{
			jarFilePath = getLocalJarPath();
			Log.i(TAG, "jarFilePath:" + jarFilePath);
			// With no local jar, build returns null and callers get no loader.
			classLoader =  TextUtils.isEmpty(jarFilePath) ? null: new DexClassLoader(
					jarFilePath, dexOutputDir, libPath,
					parent != null ? parent : Thread.currentThread()
							.getContextClassLoader());
		}
		return classLoader;
	}

	public void setDexOutputDir(String dexOutputDir) {
		this.dexOutputDir = dexOutputDir;
	}

	public void setHome(String home) {
		this.home = home;
	}

	public void setJarName(String jarName) {
		this.jarName = jarName;
	}

	public void setJarPath(String dir) {
		this.jarPath = dir;
	}

	public void setLibPath(String libPath) {
		this.libPath = libPath;
	}

	public void setParent(ClassLoader parent) {
		this.parent = parent;
	}

}
