/*
 * Loads emoji pictures from the app's drawable resources by name, for text shown through Html.
 * toHtml wraps a name in an image tag, and the image getter later gets that same name back as the
 * tag's source. The getter looks the name up as a drawable identifier and sizes the picture to a
 * 20 dp square.
 */
package com.obnevel.comics.caobar.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.obnevel.comics.util.DensityUtils;

/**
 * Emoji drawables by name ("emoji_1f600"), as html image tags whose source keeps the name.
 */
public class EmojiImageHelper {

	public static String toHtml(String emojiName) {
		return "<img src=\"" + emojiName + "\">";
	}

	/**
	 * getIdentifier returns 0 when the package has no drawable of that name, so callers must treat
	 * 0 as "not found".
	 */
	public static int getDrawableId(String name, Context context) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static Html.ImageGetter getImageGetter(final Context context) {
		return new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// The source is the emoji name that toHtml put into the tag, for example
				// "emoji_1f600".
				int id = getDrawableId(source, context);
				// An unknown name yields null instead of a failed resource lookup.
				if (id == 0) {
					return null;
				}
				Drawable d = context.getResources().getDrawable(id);
				// The bounds must be set here because a drawable without bounds is drawn with zero
				// size.
				d.setBounds(0, 0, DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
				return d;
			}
		};
	}

	/**
	 * Returns the same kind of getter as getImageGetter.
	 */
	public static Html.ImageGetter createImageGetter(Context context) {
		return getImageGetter(context);
	}
}
