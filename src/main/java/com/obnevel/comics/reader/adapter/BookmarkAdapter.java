/*
 * Backs a list view of bookmarks. setBookmarks replaces the whole list and refreshes the view, and
 * getView fills each row with the chapter name and a one-based page number. Every row's delete
 * view shares one click listener and carries its Bookmark as its tag, so that listener can tell
 * which bookmark was tapped. Rows are recycled through a BookmarkViewHolder stored in the row's
 * tag.
 */
package com.obnevel.comics.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.Bookmark;

import java.util.List;

public class BookmarkAdapter extends BaseAdapter {
    private List<Bookmark> bookmarks;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    public BookmarkAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public Bookmark getBookmark(int position) {
        // Returns null when no list is set or the position is at or past the end.
        return bookmarks != null && position < bookmarks.size() ? bookmarks
                .get(position) : null;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setBookmarks(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
        // Refreshes at once because getCount and getView read the list directly.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bookmarks == null ? 0 : bookmarks.size();
    }

    @Override
    public Object getItem(int position) {
        return getBookmark(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        Log.v("BookmarkListAdapter", "getItemId()");
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookmarkViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.reader_bookmark_item, null);
            holder = new BookmarkViewHolder(this);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.bookmark_item_textview);
            convertView.setTag(holder);
            holder.deleteView = convertView.findViewById(R.id.bookmark_item_delview);
        } else {
            // A recycled row already holds its holder, so no views are looked up again.
            holder = (BookmarkViewHolder) convertView.getTag();
        }
        Bookmark bookmark = getBookmark(position);
        if (bookmark != null) {
            // pictureIndex is zero-based, so a bookmark with pictureIndex 4 shows its chapter name
            // followed by 第5页.
            holder.textView.setText(bookmark.chapterName + " 第"
                    + (bookmark.pictureIndex + 1) + "页");
            // Both are set on every bind, so a recycled row's delete view points at its current
            // bookmark rather than the one it showed before.
            holder.deleteView.setOnClickListener(clickListener);
            holder.deleteView.setTag(bookmark);
        }
        return convertView;
    }
}
