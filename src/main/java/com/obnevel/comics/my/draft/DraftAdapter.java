/*
 * Adapts a list of DraftDBEntity rows to the draft list item layout. setDrafts swaps the list and
 * refreshes; getView fills each row from its entity, formatting the stored time and picking the
 * first picture path, then the first gif path, and hiding the image when neither exists. Rows are
 * recycled through convertView, so every view in the row is set on each call.
 */
package com.obnevel.comics.my.draft;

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
import com.obnevel.comics.caobar.emoji.EmojiSpanHelper;
import com.obnevel.comics.my.db.draft.DraftDBEntity;
import com.obnevel.comics.util.BitmapUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the draft box: author, time the draft was made, caobar, text and first picture or gif.
 */
public class DraftAdapter extends BaseAdapter {
    private final Context context;
    private List<DraftDBEntity> drafts = new ArrayList<DraftDBEntity>();

    public DraftAdapter(Context context) {
        this.context = context;
    }

    public List<DraftDBEntity> getDrafts() {
        return drafts;
    }

    public void setDrafts(List<DraftDBEntity> drafts) {
        // Null becomes an empty list so getCount and getView never meet a null list.
        this.drafts = drafts != null ? drafts : new ArrayList<DraftDBEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drafts.size();
    }

    @Override
    public Object getItem(int position) {
        return drafts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id no longer points at the same draft once the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.draft_list_item, parent, false);
        }
        DraftDBEntity draft = drafts.get(position);
        ImageLoader.getInstance().displayImage(draft.getUserIcon(), (ImageView) convertView.findViewById(R.id.caobar_user_portrait));
        ((TextView) convertView.findViewById(R.id.caobar_user_name)).setText(draft.getUserName());
        ((TextView) convertView.findViewById(R.id.caobar_user_time)).setText(formatTime(draft.getTimeOrState()));
        ((TextView) convertView.findViewById(R.id.draft_caobar_name)).setText(draft.getCaobarName());
        ((TextView) convertView.findViewById(R.id.caobar_content_text)).setText(
                EmojiSpanHelper.buildEmojiText(draft.getContent() == null ? "" : draft.getContent(), context));
        ImageView image = (ImageView) convertView.findViewById(R.id.tucao_simple_imageview);
        String picture = first(draft.getPicturePath());
        if (picture == null) {
            picture = first(draft.getGifPath());
        }
        // Visibility is set in both branches because a recycled row may have been hidden or shown
        // for a different draft.
        if (picture == null) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setImageBitmap(BitmapUtil.loadBitmap(picture, image));
        }
        return convertView;
    }

    private static String formatTime(String millis) {
        try {
            // Parses the stored value as epoch milliseconds; a value that is not a number, or
            // null, makes parseLong throw and is returned unchanged, e.g. "draft" is shown as
            // "draft".
            return new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    private static String first(String joined) {
        // Returns the text before the first comma, e.g. "a.jpg,b.jpg" gives "a.jpg"; null or empty
        // gives null, which lets the caller try the gif path next.
        return TextUtils.isEmpty(joined) ? null : joined.split(",")[0];
    }
}
