/*
 * Builds each pager page as a seven-column GridView over that page's id list. Each page gets a
 * click listener that knows its page number, so a cell maps back to an entry in names. setData
 * replaces the pages without refreshing the pager, so the caller must call notifyDataSetChanged.
 * Because getItemPosition returns POSITION_NONE, every page is then rebuilt.
 */
package com.obnevel.comics.activity.tucaodetail.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of emoji (34 and a delete key each). A tap sends PhotoModel type 7 with the emoji's
 * drawable name, or "emoji_delete".
 */
public class EmojiPagerAdapter extends PagerAdapter {
    /**
     * Emoji per page before the delete key; 34 emoji plus the key fill five rows of seven columns.
     * EmojiClickListener uses it to index names.
     */
    static final int PAGE_SIZE = 34;

    final Context context;
    final ArrayList<String> names;
    private ArrayList<List<Object>> pages = new ArrayList<List<Object>>();

    public EmojiPagerAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        // A null names list becomes an empty one, so every tap then sends "emoji_delete".
        this.names = names != null ? names : new ArrayList<String>();
    }

    public void setData(ArrayList<List<Object>> pages) {
        // A null list becomes empty, and the pager then shows no pages.
        this.pages = pages != null ? pages : new ArrayList<List<Object>>();
    }

    /** The pager itself keeps the page shown; nothing here depends on it. */
    public void setCurrentPage(int currentPage) {
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new EmojiGridAdapter(this, pages.get(position)));
        grid.setOnItemClickListener(new EmojiClickListener(this, position));
        container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return grid;
    }

    /**
     * Removes the page's GridView from the pager, which undoes the addView done in
     * instantiateItem.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
