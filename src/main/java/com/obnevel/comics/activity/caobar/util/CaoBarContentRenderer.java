/*
 * Lazily created singleton that binds a tucao row's gif, its pictures and its comment lines. Each
 * display method picks a layout from the data that is present and shows or hides views through
 * CaobarUtils. Images load through the universal image loader. The bind methods forward unchanged
 * to the display methods with the same arguments.
 */
package com.obnevel.comics.activity.caobar.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.adapter.ImageGridAdapter;
import com.obnevel.comics.caobar.emoji.EmojiSpanHelper;
import com.obnevel.comics.core.bean.TucaoComment;
import com.obnevel.comics.core.bean.TucaoModel;
import com.obnevel.comics.util.DensityUtils;
import com.obnevel.comics.widget.NoScrollGridView;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fills the media and comment parts of a tucao row (feed and caobar detail).
 */
public class CaoBarContentRenderer {
	/** Comments shown under a tucao; more are reached through the count link. */
	private static final int MAX_COMMENTS = 5;
	/**
	 * Created on the first getInstance call. The class has no per-row fields, so one instance
	 * serves every list.
	 */
	private static CaoBarContentRenderer instance;

	/**
	 * synchronized, so two threads calling at the same time cannot create two instances.
	 */
	public static synchronized CaoBarContentRenderer getInstance() {
		if (instance == null) {
			instance = new CaoBarContentRenderer();
		}
		return instance;
	}

	/** The first gif (its zoomed picture when there is one); none hides the gif's container. */
	public void displayChartlets(Context context, String[] chartlets, String[] mapChartlets,
			GifImageView gifView, DisplayImageOptions options) {
		// A list counts only when its first entry is non-empty. For example, mapChartlets null
		// with chartlets {a.gif, b.gif} gives a.gif, and only that first gif is ever shown.
		String url = first(mapChartlets);
		if (url == null) {
			url = first(chartlets);
		}
		// The parent is cast to View and hidden or shown as a whole, so the gif view must sit
		// directly inside its container.
		View container = (View) gifView.getParent();
		if (url == null) {
			CaobarUtils.hideView(container);
			return;
		}
		CaobarUtils.showView(container);
		// The old drawable is cleared first, so a reused view does not keep showing the previous
		// gif while the new one loads.
		gifView.setImageDrawable(null);
		// getImageUrl lets local pictures and server URLs load through the same call.
		ImageLoader.getInstance().displayImage(CaobarUtils.getImageUrl(url), gifView, options);
	}

	/** One picture goes to the single view, several to the grid; none hides both. */
	public void displayImages(Context context, ImageView single, NoScrollGridView grid,
			TucaoModel model, DisplayImageOptions options) {
		// Only mapPictrues decides the layout. For example, 1 entry uses the single view, 3
		// entries use a grid of 3 cells, and null or 0 entries hide both views.
		String[] pictures = model.mapPictrues;
		if (pictures == null || pictures.length == 0) {
			CaobarUtils.hideView(single);
			CaobarUtils.hideView(grid);
		} else if (pictures.length == 1) {
			CaobarUtils.showView(single);
			CaobarUtils.hideView(grid);
			single.setImageDrawable(null);
			ImageLoader.getInstance().displayImage(CaobarUtils.getImageUrl(pictures[0]), single, options);
		} else {
			CaobarUtils.hideView(single);
			CaobarUtils.showView(grid);
			// A new adapter is built on every call, so the grid cells are recreated each time the
			// row binds.
			grid.setAdapter(new ImageGridAdapter(context, pictures, options));
		}
	}

	/**
	 * One line per comment, "nick : text" or "nick 回复 other : text"; the tucao's author is marked
	 * with the builder badge.
	 */
	public void displayComments(Context context, List<TucaoComment> comments, LinearLayout target,
			int commentCount, int tucaoAuthorAccountId, DisplayImageOptions options) {
		// The layout is reused across binds, so the old lines are removed first; otherwise
		// comments would pile up.
		target.removeAllViews();
		// This is a color resource id, not a resolved color, and it goes to the span builder as
		// is.
		int color = R.color.color_36749f;
		// The 3 dp vertical padding is converted to pixels once and then used for every line.
		int padding = DensityUtils.dpToPx(3);
		// At most MAX_COMMENTS lines are built. For example, 8 comments show indices 0 to 4.
		for (int i = 0; i < comments.size() && i < MAX_COMMENTS; i++) {
			TucaoComment comment = comments.get(i);
			TextView line = new TextView(context);
			line.setTextColor(context.getResources().getColor(R.color.color_333333));
			line.setTextSize(13);
			line.setPadding(0, padding, 0, padding);
			// State N shows the accusation message in place of the content and names no reply
			// target. The author badge still follows the writer's account id.
			if ("N".equals(comment.state)) {
				line.setText(EmojiSpanHelper.buildCommentSpanWithIcon(comment.nick, null,
						context.getString(R.string.accusation_show_message), color, context,
						comment.accountId == tucaoAuthorAccountId, false));
			} else {
				// A reply target needs both a non-empty nick and a non-zero account id; otherwise
				// the line reads as a plain comment.
				String reply = TextUtils.isEmpty(comment.toNick) || comment.toaccountId == 0 ? null : comment.toNick;
				// The last two flags are whether the writer is the tucao's author and whether the
				// reply target is. The second flag is always false without a reply.
				line.setText(EmojiSpanHelper.buildCommentSpanWithIcon(comment.nick, reply,
						comment.content, color, context, comment.accountId == tucaoAuthorAccountId,
						reply != null && comment.toaccountId == tucaoAuthorAccountId));
			}
			target.addView(line);
		}
	}

	public void bindChartlets(Context context, String[] chartlets, String[] mapChartlets,
			GifImageView gifView, DisplayImageOptions options) {
		displayChartlets(context, chartlets, mapChartlets, gifView, options);
	}

	public void bindImages(Context context, ImageView single, NoScrollGridView grid,
			TucaoModel model, DisplayImageOptions options) {
		displayImages(context, single, grid, model, options);
	}

	public void bindComments(Context context, List<TucaoComment> comments, LinearLayout target,
			int commentCount, int tucaoAuthorAccountId, DisplayImageOptions options) {
		displayComments(context, comments, target, commentCount, tucaoAuthorAccountId, options);
	}

	/**
	 * A null array, an empty array or an empty first entry all give null, which the callers treat
	 * as no image.
	 */
	private static String first(String[] urls) {
		return urls != null && urls.length > 0 && !TextUtils.isEmpty(urls[0]) ? urls[0] : null;
	}
}
