/*
 * Resolves the app's working folders. ext() puts a folder under ROOT on the SD card, inner() puts
 * it in the app's files folder, and make() creates it and adds a trailing "/". Most getters try
 * the SD card first and fall back to internal storage; the image cache and the SD-card download
 * folder have no fallback.
 */
package com.obnevel.comics.config;

import android.content.Context;

import com.obnevel.comics.base.AppContext;
import com.obnevel.comics.base.utils.SdcardUtil;

import java.io.File;

/** Folders of the app; every getter creates its folder and ends with "/" (null when unavailable). */
public class StoragePaths {

	/**
	 * Name of the app's folder at the SD card root; all ext() folders are placed inside it.
	 */
	static final String ROOT = "acmemanga";

	/** Image-loader disc cache on the SD card, null without one. */
	public static String getImageDir() {
		return ext("images");
	}

	/** Download folder on the SD card, null without one. */
	public static String getExtImageDownloadDir() {
		return ext("download");
	}

	/** Download folder in the app's internal storage. */
	public static String getImageDownloadDir() {
		return inner("download");
	}

	/** Pages cached by the reader. */
	public static String getImageReaderTmpDir() {
		String dir = ext("reader");
		// Example: with an SD path of /mnt/sdcard this gives "/mnt/sdcard/acmemanga/reader/".
		// Without a card it gives the files folder plus "reader/".
		return dir != null ? dir : inner("reader");
	}

	/** Saved screenshots. */
	public static String getShareDir() {
		String dir = ext("share");
		return dir != null ? dir : inner("share");
	}

	/** Pictures prepared for sending. */
	public static String getSendTmpDir() {
		String dir = ext("send");
		return dir != null ? dir : inner("send");
	}

	/** Photos taken by the in-app camera. */
	public static String getCaptureTmpDir() {
		String dir = ext("capture");
		return dir != null ? dir : inner("capture");
	}

	private static String ext(String name) {
		String sd = SdcardUtil.getSDPath();
		// A missing SD card, or a folder that cannot be created there, gives null, which the
		// getters above treat as the signal to fall back.
		return sd == null ? null : make(new File(sd, ROOT + "/" + name));
	}

	private static String inner(String name) {
		Context context = AppContext.getContext();
		// Gives null before the app context is set.
		return context == null ? null : make(new File(context.getFilesDir(), name));
	}

	private static String make(File dir) {
		// The isDirectory check comes first because mkdirs returns false for a folder that already
		// exists.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return dir.getAbsolutePath() + "/";
	}
}
