/*
 * Feeds a list of CaoBarModel items that mixes two row kinds chosen by each model's type: 0 gives
 * a row with the name, the follow and tucao totals and a check image, and 1 gives a row holding a
 * single button. getItemViewType maps those to ItemType ordinals and getViewTypeCount reports
 * both, so recycled views are handed back only for their own kind. Button taps go through the
 * adapter itself to an optional ButtonOnClick. Toggling a row's check is left to the caller
 * through setCheckBox(position, view), and getCheckCount sums the checked models.
 */
package com.obnevel.comics.caobar.followedperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.CaoBarModel;

import java.util.List;

public class HotCaobarAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private ButtonOnClick mButtonOnClick;
    private List<CaoBarModel> mData;

    public HotCaobarAdapter(Context context) {
        this.context = context;
    }

    private View displayButton(View convertView, int position) {
        if (convertView == null) {
            // The button row has no holder; its button's listener is set to this adapter on every
            // bind.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.hotcaobar_item_btn, null);
        }

        Button button = (Button)convertView.findViewById(R.id.hot_caobar_follow_button);
        button.setOnClickListener(this);
        return convertView;
    }

    private View displayHotCaobar(View convertView, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.hotcaobar_item, null);
            holder.caobarName = (TextView)convertView.findViewById(R.id.item_caobar_name);

            holder.followed_count = (TextView)convertView.findViewById(R.id.item_follow_count);
            holder.tucao_count = (TextView)convertView.findViewById(R.id.item_tucao_count);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.item_check);

            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();
        CaoBarModel caoBarModel = this.getItem(position);
        if (caoBarModel != null) {
            holder.caobarName.setText(caoBarModel.caobarName);
            holder.followed_count.setText(caoBarModel.followTotal + "");
            holder.tucao_count.setText(caoBarModel.tucaoTotal + "");

            // The check image, not the CheckBox's own checked state, shows the model's isCheck.
            setCheckBox(holder.checkBox, caoBarModel.isCheck);
        }

        return convertView;
    }

    private void setCheckBox(CheckBox checkBox, boolean isCheck) {
        if (isCheck) {
            checkBox.setButtonDrawable(R.drawable.save_to_default);
        } else {
            checkBox.setButtonDrawable(R.drawable.save_to_disable);
        }
    }

    public int getCheckCount() {
        int total = 0;
        for (int i = 0; i < this.getCount(); i++) {
            CaoBarModel caoBarModel = getItem(i);
            if (caoBarModel != null && caoBarModel.isCheck) {
                total++;
            }
        }

        return total;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public CaoBarModel getItem(int i) {
        // Positions at or past the end give null instead of throwing; a negative one still throws.
        return this.mData != null && i < this.mData.size() ? this.mData.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        CaoBarModel item = this.getItem(position);
        if (item != null) {
            if (item.type == 0) {
                return ItemType.caobar.ordinal();
            } else if (item.type == 1) {
                return ItemType.follow_button.ordinal();
            }
        }

        // Null items and other type values fall back to BaseAdapter's 0, which is caobar's
        // ordinal, so they are drawn as caobar rows; for a null item the recycled row's texts stay
        // unchanged.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int type = this.getItemViewType(position);
        if (type == ItemType.caobar.ordinal()) {
            convertView = displayHotCaobar(convertView, position);
        } else if (type == ItemType.follow_button.ordinal()) {
            convertView = displayButton(convertView, position);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the ordinals 0 and 1 that getItemViewType returns, as ListView
        // requires.
        return ItemType.values().length;
    }

    @Override
    public void onClick(View view) {
        if (mButtonOnClick != null) {
            mButtonOnClick.onClick(view);
        }
    }

    public void setButtonOnClick(ButtonOnClick buttonOnClick) {
        mButtonOnClick = buttonOnClick;
    }

    public void setCheckBox(int position, View convertView) {
        // Flips the model's isCheck and redraws the given row's image; returns early when the
        // position has no item or the view has no item_check CheckBox.
        CaoBarModel item = (CaoBarModel) this.getItem(position);
        CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.item_check);
        if (item == null || checkBox == null) {
            return;
        }

        item.isCheck = !item.isCheck;
        setCheckBox(checkBox, item.isCheck);
    }

    public void setData(List<CaoBarModel> data) {
        // Keeps the caller's list reference and does not notify the list view.
        this.mData = data;
    }

    public enum ItemType {
        caobar, follow_button;

        private ItemType() {
        }
    }

    public interface ButtonOnClick {
        void onClick(View view);
    }

    static class ViewHolder {
        CheckBox checkBox;
        TextView caobarName;
        TextView followed_count;
        TextView tucao_count;

        ViewHolder() {
        }
    }
}
