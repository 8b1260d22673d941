/*
 * Pages groups of GIF paths through a ViewPager, one grid per group, and handles taps and long
 * presses on the grid cells. instantiateItem inflates a page, binds a GifGridAdapter over that
 * page's group and registers this adapter as the grid's click, long-click and touch listener. A
 * tap on cell 0 opens the add screen, and a tap on any other cell wraps that cell's path in a
 * PhotoModel and hands it to TucaoController. A long press opens a preview window with the path
 * loaded, and the next touch up or cancel on the grid hides it, so actionPopup is the state shared
 * by these listeners. notifyDataSetChanged sets a countdown that makes getItemPosition report
 * pages as gone, so the pager rebuilds them.
 */
package com.obnevel.comics.caobar.tucao.gifpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.tucao.adapter.GifGridAdapter;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.caobar.tucao.image.GifLoadTask;
import com.obnevel.comics.caobar.tucao.view.GifAddActivity;
import com.obnevel.comics.caobar.tucao.view.GifPreviewWindow;
import com.obnevel.comics.core.bean.PhotoModel;
import com.obnevel.comics.core.controller.TucaoController;

import java.util.List;

public class GifPagerAdapter extends PagerAdapter implements View.OnTouchListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private Context context;
    /**
     * One inner list of paths per page. It must be set through setGroups before the pager asks for
     * pages, because instantiateItem indexes it without a null check.
     */
    private List<List<String>> groups;
    /**
     * Only the adapter of the most recently instantiated page; each new page replaces it.
     */
    private GifGridAdapter gridAdapter;

    /**
     * Number of getItemPosition calls still to answer POSITION_NONE after a data change.
     */
    private int pendingRefreshes = 0;
    /**
     * Preview opened by a long press; it is non-null only from the long press until the next up or
     * cancel touch.
     */
    private GifPreviewWindow actionPopup;

    public GifPagerAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setGroups(List<List<String>> groups) {
        this.groups = groups;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 此处仅删除当前View。
        if (object != null && object instanceof View) {
            // Each page object is its inflated view (see isViewFromObject), so removing the object
            // removes the page.
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        // 通常，此处将返回整个数据集的大小。
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {

        // 数据刷新后，让ViewPager重新创建各页
        if (pendingRefreshes > 0) {
            pendingRefreshes--;
            // POSITION_NONE makes the pager destroy and re-instantiate that page, so new group
            // contents show even at an unchanged index.
            return POSITION_NONE;
        }

        return super.getItemPosition(object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 我们将在对应的位置显示该对象。
        View v = LayoutInflater.from(context).inflate(R.layout.tucao_pager_item, null);
        GridView gv = (GridView) v.findViewById(R.id.tucao_gifpicture_gv);

        // The view was inflated without a parent, so the layout params are supplied here to make
        // the page fill the pager.
        container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        gridAdapter = new GifGridAdapter(context, groups.get(position));
        gv.setAdapter(gridAdapter);
        gv.setOnItemLongClickListener(this);
        gv.setOnTouchListener(this);
        gv.setOnItemClickListener(this);

        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // 如果同一个键复用了同一个View，则此处应当返回true。
        // 一般情况下，只要简单地返回：(view == object)。
        return view == object;
    }

    /**
     * 通知ViewPager整个数据集已经发生变化。
     */
    @Override
    public void notifyDataSetChanged() {
        // One more than the page count, so each page the pager holds answers POSITION_NONE once.
        // For example, with 3 groups the first 4 calls return POSITION_NONE and later calls fall
        // back to the default. It is set before the super call because that call is what triggers
        // getItemPosition.
        this.pendingRefreshes = getCount() + 1;
        super.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cell 0 is the add entry, not a path, so only positions from 1 up are read as paths.
        if (position == 0) {
            // 执行跳转动作
            GifAddActivity.start(context);
            return;
        }

        Object item = parent.getAdapter().getItem(position);
        if (item != null) {
            PhotoModel photo = new PhotoModel();
            photo.type = 4;
            // The grid adapter's items are cast to String, so they must be path strings.
            photo.gifPath = (String) item;
            TucaoController.getInstance().startUpdate(photo);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("TucaoGifPagerAdapter", "position = " + position + ",id="
                + id);
        // Each long press builds a new window and overwrites the previous reference.
        actionPopup = new GifPreviewWindow(context);
        actionPopup.show();

        GifLoadTask task = new GifLoadTask(actionPopup.getGifView(), null);
        String path = (String) parent.getAdapter().getItem(position);
        task.load(path);
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // gesture.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (actionPopup != null) {
                    // The grid's touch listener receives the finger lift that ends a long press,
                    // so releasing the finger closes the preview.
                    actionPopup.hide();
                    actionPopup = null;
                }
                break;
        }
        // Returning false lets the grid still handle the touch for scrolling and clicks.
        return false;
    }
}
