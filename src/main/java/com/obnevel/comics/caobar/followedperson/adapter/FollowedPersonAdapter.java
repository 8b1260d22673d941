/*
 * Backs a list of followed people, binding each FollowedPersonContent to a rounded portrait, a
 * nickname and four TextViews (apply, state, type, relieve). setState picks which of those show,
 * and with what text, from the row's roleId, from whether the shared RoleBean says the row is the
 * viewer, and from that bean's flags. Taps on apply or relieve go through OnButtonClick, which
 * asks getCurrentButtonType at tap time and passes the result to the registered
 * OnFunctionButtonClick. The mutators change rows and the RoleBean in place, and none of them
 * calls notifyDataSetChanged, so the caller must refresh the list afterwards.
 */
package com.obnevel.comics.caobar.followedperson.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.activity.otheruser.UserManagerActivity;
import com.obnevel.comics.caobar.followedperson.bean.FollowedPersonContent;
import com.obnevel.comics.caobar.followedperson.bean.RoleBean;
import com.obnevel.comics.core.manage.PreferenceManager;

import java.util.List;

public class FollowedPersonAdapter extends BaseAdapter {
    /**
     * Package-private so PortraitClickListener can start activities with it; it is also used to
     * inflate rows and to read strings and colors.
     */
    Context mContext;
    private List<FollowedPersonContent> data;
    /**
     * Viewer's role data, shared by reference: the mutators below write its roleId,
     * adminVacancyTotal, isExistOwner and applyState. While it is null no row counts as the
     * viewer, and neither apply nor relieve is ever shown.
     */
    private RoleBean mRoleBean;
    OnFunctionButtonClick mOnFunctionButtonClick;
    private DisplayImageOptions mRoundedDisplayImageOptions;

    public FollowedPersonAdapter(Context c) {
        mContext = c;
        initImageOptions();
    }

    /**
     * Repeats the conditions under which showCurrentUserNormal and showCurrentUserAdmin show the
     * apply button: 1 for the viewer's own roleId-0 row when not applying and canDoAdmin, 2 for
     * the viewer's own roleId-1 row when canDoLord, otherwise 0, which is what a relieve tap
     * yields. It runs at tap time, so it sees changes made after the row was bound.
     */
    final int getCurrentButtonType(int position) {
        FollowedPersonContent vo = (FollowedPersonContent) getItem(position);
        if (vo.roleId == 0) {
            if ((isCurrentUser(vo.id)) && (mRoleBean != null) && (!(mRoleBean.isApplaying())) && (mRoleBean.canDoAdmin())) {
                return 1;
            }
        } else if (vo.roleId == 1) {
            if ((isCurrentUser(vo.id)) && (mRoleBean != null) && (mRoleBean.canDoLord())) {
                return 2;
            }
        }
        return 0;
    }

    private void gotoUser(ImageView iv, FollowedPersonContent content) {
        // A new listener per bind holds this row's content, so a recycled view opens the user it
        // now shows.
        iv.setOnClickListener(new PortraitClickListener(this, content));
    }

    private void hiddenButton(ViewHolder viewHolder) {
        viewHolder.apply.setVisibility(View.GONE);
        viewHolder.state.setVisibility(View.GONE);
        viewHolder.type.setVisibility(View.GONE);
        viewHolder.relieve.setVisibility(View.GONE);
    }

    private void initImageOptions() {
        // Portraits are cached on disk but not in memory, decoded as RGB_565 (two bytes per pixel,
        // no alpha) and drawn with 100-pixel rounded corners; the default portrait stands in while
        // loading, for an empty URL and on failure.
        mRoundedDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(100))
                .showImageOnLoading(R.drawable.img_portrait_default).showImageForEmptyUri(R.drawable.img_portrait_default)
                .showImageOnFail(R.drawable.img_portrait_default).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private boolean isCurrentUser(long id) {
        return (mRoleBean != null) && (mRoleBean.isCurrentUser(id));
    }

    // 是否显示解除buton
    private boolean isShowRelieveBtn() {
        if (mRoleBean == null || !mRoleBean.isExistOwner) {
            return false;
        }

        // Relieve is offered only when the row at index 0 has roleId 2, the bean also holds roleId
        // 2 and isExistOwner, and that row's id equals PreferenceManager's user id; setLordState
        // keeps the roleId-2 row at index 0 for this check. Index 0 exists whenever getView is
        // running.
        FollowedPersonContent vo = (FollowedPersonContent) getItem(0);
        if (vo.roleId != mRoleBean.roleId || mRoleBean.roleId != 2) {
            return false;
        }

        if (vo.id != PreferenceManager.getUserID()) {
            return false;
        }
        return true;
    }

    /**
     * Only roleIds 0, 1 and 2 are handled; any other value leaves the recycled row's button
     * visibility as it was.
     */
    private void setState(int roleId, long userId, ViewHolder viewHolder) {
        if (roleId == 0) {
            if (isCurrentUser(userId)) {
                showCurrentUserNormal(viewHolder);
            } else {
                hiddenButton(viewHolder);
            }
        } else if (roleId == 1) {
            if (isCurrentUser(userId)) {
                showCurrentUserAdmin(viewHolder);
            } else {
                showTypeButton(viewHolder);
                showAdmin(viewHolder);
                if (isShowRelieveBtn()) {
                    // The type label stays visible beside relieve and is restyled with a white
                    // background and color_519f36 text.
                    viewHolder.relieve.setVisibility(View.VISIBLE);
                    viewHolder.type.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
                    viewHolder.type.setTextColor(CaobarUtils.getColor(R.color.color_519f36));
                }
            }
        } else if (roleId == 2) {
            if (isCurrentUser(userId)) {
                showCurrentUserLord(viewHolder);
            } else {
                showTypeButton(viewHolder);
                showLord(viewHolder);
            }
        }
    }

    private void showAdmin(ViewHolder viewHolder) {
        viewHolder.type.setText(mContext.getString(R.string.followedperson_admin));
    }

    /**
     * Like showState and showTypeButton, this sets the visibility of all four views, so no earlier
     * visibility survives on a recycled row.
     */
    private void showApplyButton(ViewHolder viewHolder) {
        viewHolder.apply.setVisibility(View.VISIBLE);
        viewHolder.state.setVisibility(View.GONE);
        viewHolder.type.setVisibility(View.GONE);
        viewHolder.relieve.setVisibility(View.GONE);
    }

    private void showCurrentUserAdmin(ViewHolder viewHolder) {
        if (mRoleBean != null) {
            // A roleId-1 viewer who canDoLord gets the apply button relabelled with
            // followedperson_get_creator instead of the type label.
            if (mRoleBean.canDoLord()) {
                showApplyButton(viewHolder);
                viewHolder.apply.setText(mContext.getString(R.string.followedperson_get_creator));
            } else {
                showTypeButton(viewHolder);
                showAdmin(viewHolder);
            }
        } else {
            hiddenButton(viewHolder);
        }
    }

    private void showCurrentUserLord(ViewHolder viewHolder) {
        showTypeButton(viewHolder);
        showLord(viewHolder);
    }

    private void showCurrentUserNormal(ViewHolder viewHolder) {
        if (mRoleBean != null) {
            // A pending application wins over canDoAdmin: the waiting text shows instead of an
            // apply button.
            if (mRoleBean.isApplaying()) {
                showState(viewHolder);
                viewHolder.state.setText(mContext.getString(R.string.followedperson_waiting));
            } else if (mRoleBean.canDoAdmin()) {
                showApplyButton(viewHolder);
                viewHolder.apply.setText(mContext.getString(R.string.followedperson_applay_admin));
            } else {
                hiddenButton(viewHolder);
            }
        } else {
            hiddenButton(viewHolder);
        }
    }

    private void showLord(ViewHolder viewHolder) {
        viewHolder.type.setText(mContext.getString(R.string.followedperson_creator));
    }

    private void showState(ViewHolder viewHolder) {
        viewHolder.apply.setVisibility(View.GONE);
        viewHolder.state.setVisibility(View.VISIBLE);
        viewHolder.type.setVisibility(View.GONE);
        viewHolder.relieve.setVisibility(View.GONE);
    }

    private void showTypeButton(ViewHolder viewHolder) {
        viewHolder.apply.setVisibility(View.GONE);
        viewHolder.state.setVisibility(View.GONE);
        viewHolder.type.setVisibility(View.VISIBLE);
        viewHolder.relieve.setVisibility(View.GONE);
    }

    public void addData(List<FollowedPersonContent> roles) {
        // With no list yet, the given list itself is adopted, so later addAll calls append into
        // that caller's list; a null first argument leaves data null, and a null later argument
        // throws in addAll.
        if (data == null) {
            data = roles;
        } else {
            data.addAll(roles);
        }
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions throw; getView and the mutators dereference the result without a
        // null check.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public FollowedPersonContent getPerson(int position) {
        // Null for a missing or empty list; other out-of-range positions still throw.
        return (data == null || data.size() == 0) ? null : data.get(position);
    }

    public RoleBean getRoleBean() {
        return mRoleBean;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.followedperson_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.followedperson_item_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.followedperson_item_name);
            viewHolder.apply = (TextView) convertView.findViewById(R.id.followedperson_item_apply);
            viewHolder.state = (TextView) convertView.findViewById(R.id.followedperson_item_state);
            viewHolder.type = (TextView) convertView.findViewById(R.id.followedperson_item_type);
            viewHolder.relieve = (TextView) convertView.findViewById(R.id.followedperson_item_relieve);
            convertView.setTag(viewHolder);
        }

        FollowedPersonContent vo = (FollowedPersonContent) getItem(position);
        viewHolder = (ViewHolder) convertView.getTag();
        // A null or empty portraitUrl shows the default portrait from the options above.
        ImageLoader.getInstance().displayImage(vo.portraitUrl, viewHolder.icon, mRoundedDisplayImageOptions);
        viewHolder.name.setText(vo.nick);
        // Fresh listeners on each bind carry the current position; the tapped View is forwarded so
        // the callback can tell apply from relieve.
        viewHolder.apply.setOnClickListener(new OnButtonClick(this, position));
        viewHolder.relieve.setOnClickListener(new OnButtonClick(this, position));
        setState(vo.roleId, vo.id, viewHolder);
        gotoUser(viewHolder.icon, vo);
        return convertView;
    }

    public void initData(List<FollowedPersonContent> roles) {
        data = roles;
    }

    public void removeAdmin(int index) {
        // Demotes the row to roleId 0 and frees one admin slot; throws if the list is unset or the
        // index is out of range.
        this.data.get(index).roleId = 0;
        if (mRoleBean != null) {
            mRoleBean.adminVacancyTotal++;
        }
    }

    public void setAdminRoleId(int index) {
        FollowedPersonContent vo = (FollowedPersonContent) getItem(index);
        // Promotes the row to roleId 1 and uses up one admin slot; the bean's own roleId is also
        // set to 1, whichever row index names.
        vo.roleId = 1;
        if (mRoleBean != null) {
            mRoleBean.roleId = 1;
            mRoleBean.adminVacancyTotal--;
        }
    }

    public void setLordState(int position) {
        FollowedPersonContent vo = (FollowedPersonContent) getItem(position);
        // The row takes roleId 2 and moves to index 0, where isShowRelieveBtn looks; e.g. rows [A,
        // B, C] with position 2 become [C, A, B]. The bean then records an owner, regains one
        // admin slot and takes roleId 2.
        vo.roleId = 2;
        data.remove(position);
        data.add(0, vo);
        if (mRoleBean != null) {
            mRoleBean.isExistOwner = true;
            mRoleBean.adminVacancyTotal++;
            mRoleBean.roleId = 2;
        }
    }

    public void setOnFunctionButtonClick(OnFunctionButtonClick onFunctionButtonClick) {
        this.mOnFunctionButtonClick = onFunctionButtonClick;
    }

    public void setRoleBean(RoleBean mRoleBean) {
        this.mRoleBean = mRoleBean;
    }

    public void setWaitApplyState() {
        if (mRoleBean != null) {
            mRoleBean.applyState = 7;
        }
    }

    /** Views of one follower row. */
    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView apply;
        TextView state;
        TextView type;
        TextView relieve;
    }

    /**
     * A row's function button was tapped: type 1 apply for admin, 2 become lord (0 other, e.g. relieve).
     */
    public interface OnFunctionButtonClick {
        void onClick(View v, int type, int position);
    }

    /** Forwards a row button to the adapter's listener with the row's button type. */
    static class OnButtonClick implements View.OnClickListener {
        final FollowedPersonAdapter adapter;
        private final int position;

        OnButtonClick(FollowedPersonAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped while no OnFunctionButtonClick is registered.
            if (adapter.mOnFunctionButtonClick != null) {
                adapter.mOnFunctionButtonClick.onClick(v, adapter.getCurrentButtonType(position), position);
            }
        }
    }

    /** A follower's portrait opens that user's page. */
    static class PortraitClickListener implements View.OnClickListener {
        final FollowedPersonAdapter adapter;
        private final FollowedPersonContent content;

        PortraitClickListener(FollowedPersonAdapter adapter, FollowedPersonContent content) {
            this.adapter = adapter;
            this.content = content;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(adapter.mContext, UserManagerActivity.class);
            intent.putExtra("userName", content.nick);
            // The long id is cast to int, so only its low 32 bits reach the extra.
            intent.putExtra("accountId", (int) content.id);
            adapter.mContext.startActivity(intent);
        }
    }
}
