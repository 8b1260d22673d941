package com.obnevel.comics.caobar.emoji;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The emoji catalogue (asset "emoji.json": category to drawable names such as "emoji_1f600"),
 * and the coding of emoji characters as [e]1f600[/e] tags.
 */
public class EmojiDataLoader {
	private static EmojiDataLoader instance;

	private final HashMap<String, ArrayList<String>> emojiMap = new HashMap<String, ArrayList<String>>();
	private final Set<String> names = new HashSet<String>();

	public static synchronized EmojiDataLoader getInstance(Context context) {
		if (instance == null) {
			instance = new EmojiDataLoader(context.getApplicationContext());
		}
		return instance;
	}

	private EmojiDataLoader(Context context) {
		try {
			InputStream in = context.getAssets().open("emoji.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				JSONArray array = json.getJSONArray(key);
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
				emojiMap.put(key, list);
				names.addAll(list);
			}
		} catch (Exception e) {
			Log.e("EmojiDataLoader", "emoji.json: " + e);
		}
	}

	public HashMap<String, ArrayList<String>> getEmojiMap() {
		return emojiMap;
	}

	/**
	 * Replaces every catalogued emoji character (or pair of code points) by its [e]hex[/e] tag.
	 */
	public String encodeEmoji(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			int first = text.codePointAt(i);
			int next = i + Character.charCount(first);
			String hex = Integer.toHexString(first);
			if (next < text.length()) {
				int second = text.codePointAt(next);
				String pair = hex + "_" + Integer.toHexString(second);
				if (names.contains("emoji_" + pair)) {
					sb.append("[e]").append(pair).append("[/e]");
					i = next + Character.charCount(second);
					continue;
				}
			}
			if (names.contains("emoji_" + hex)) {
				sb.append("[e]").append(hex).append("[/e]");
			} else {
				sb.appendCodePoint(first);
			}
			i = next;
		}
		return sb.toString();
	}

	public String encode(String text) {
		return encodeEmoji(text);
	}
}
