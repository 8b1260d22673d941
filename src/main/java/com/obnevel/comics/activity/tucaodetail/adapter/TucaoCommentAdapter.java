/*
 * Shows a tucao and its comments in one list, with the tucao as a header row and each comment as a
 * row below it. getView picks the layout by position and hands the view to bindTucao or
 * bindComment, which look up the child views and fill them. The header image comes from the first
 * usable picture URL, found through first. The adapter reads the given list and tucao on every
 * call, so changes to them appear once the list is told its data changed.
 */
package com.obnevel.comics.activity.tucaodetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.caobar.emoji.EmojiSpanHelper;
import com.obnevel.comics.core.bean.TucaoComment;
import com.obnevel.comics.core.bean.TucaoModel;

import java.util.List;

/**
 * Row 0 is the tucao itself, row i + 1 is comment i.
 */
public class TucaoCommentAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list, held as given, not copied; row position - 1 indexes into it.
     */
    private final List<TucaoComment> comments;
    private final TucaoModel tucao;

    public TucaoCommentAdapter(Context context, List<TucaoComment> comments, TucaoModel tucao) {
        this.context = context;
        this.comments = comments;
        this.tucao = tucao;
    }

    @Override
    public int getCount() {
        // One more than the comments for the header row, so an empty list still yields a count of
        // 1.
        return comments.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? tucao : comments.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when comments are inserted or
        // removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for the header and 1 for comments, matching the count of 2 above, so the list
        // only passes back a convertView inflated from the same layout.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // A non-null convertView is reused as is because the view type guarantees it came from
            // the header layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tucaodetail_header_item, parent, false);
            }
            bindTucao(convertView);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tucaodetail_comment_item, parent, false);
            }
            bindComment(convertView, comments.get(position - 1));
        }
        return convertView;
    }

    private void bindTucao(View view) {
        ImageView portrait = (ImageView) view.findViewById(R.id.tucaodetail_header_portrait);
        ImageLoader.getInstance().displayImage(tucao.portraitUrl, portrait);
        ((TextView) view.findViewById(R.id.tucaodetail_header_name)).setText(tucao.nick);
        ((TextView) view.findViewById(R.id.tucaodetail_header_time)).setText(tucao.createDate);
        TextView content = (TextView) view.findViewById(R.id.tucaodetail_header_content);
        // A state of "N" replaces the text with the reported-content message.
        if ("N".equals(tucao.state)) {
            content.setText(CaobarUtils.getString(R.string.accusation_show_message));
        } else {
            // A null content is shown as an empty string rather than passed on.
            content.setText(EmojiSpanHelper.buildEmojiText(tucao.content == null ? "" : tucao.content, context));
        }
        ImageView image = (ImageView) view.findViewById(R.id.tucaodetail_header_image);
        // Pictures are tried before chartlets. For example, mapPictrues null and chartlets
        // {"a.png"} shows a.png, while chartlets {"", "b.png"} yields null because only the first
        // entry is looked at, and the image is hidden.
        String url = first(tucao.mapPictrues);
        if (url == null) {
            url = first(tucao.chartlets);
        }
        if (url == null) {
            image.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled header may have been hidden by
            // an earlier bind.
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(url, image);
        }
        ((TextView) view.findViewById(R.id.tucaodetail_header_count)).setText(
                context.getString(R.string.tucaodetail_comment_count, tucao.commentCount));
    }

    private void bindComment(View view, TucaoComment comment) {
        TextView content = (TextView) view.findViewById(R.id.tucaodetail_comment_content);
        if ("N".equals(comment.state)) {
            content.setText(CaobarUtils.getString(R.string.accusation_show_message));
        } else {
            content.setText(EmojiSpanHelper.buildCommentSpan(comment.nick, comment.toNick, comment.content,
                    R.color.color_2d5b81, context));
        }
        ((TextView) view.findViewById(R.id.tucaodetail_comment_time)).setText(comment.createDate);
    }

    /**
     * Returns the first entry only when the array is non-null and non-empty and that entry is
     * non-empty; otherwise null.
     */
    private static String first(String[] array) {
        return array != null && array.length > 0 && !TextUtils.isEmpty(array[0]) ? array[0] : null;
    }
}
