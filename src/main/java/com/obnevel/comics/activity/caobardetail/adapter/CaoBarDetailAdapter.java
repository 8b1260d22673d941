/*
 * Feeds a list with a caobar detail screen: one header row built from the CaoBarModel, one row of
 * up to five follower portraits, then one row per TucaoModel. getView picks a row builder through
 * getItemViewType. Tucao rows whose type is 1 are drawn from their local TucaoSendInfo as sending
 * or failed sends, and all other tucao rows from their server fields. Clickable children carry
 * their list position as an Integer tag and lead to onClick, which handles the follow, comic and
 * delete actions itself and forwards the rest to the CaoBarDetailCallback given to setListener.
 * Follow state lives in caobar.isFollow, followedList and the Button captured from the header row,
 * and the dialog and request listeners are each handed this adapter.
 */
package com.obnevel.comics.activity.caobardetail.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.adapter.CaobarImageAdapter;
import com.obnevel.comics.activity.caobar.util.CaoBarContentRenderer;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.caobar.image.CaoBarImageProcessor;
import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;
import com.obnevel.comics.caobar.tucao.image.BitmapLoadTask;
import com.obnevel.comics.caobar.tucao.image.LocalBitmapLoadTask;
import com.obnevel.comics.caobar.emoji.EmojiSpanHelper;
import com.obnevel.comics.core.api.CaoBarFollowApi;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.bean.FollowedInfo;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.core.bean.TucaoModel;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.util.DensityUtils;
import com.obnevel.comics.widget.NoScrollGridView;
import com.obnevel.comics.widget.NormalDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * The adapter is its own click listener, so one handler serves every row. onClick tells views
 * apart by resource id, and views inside rows also by their position tag.
 */
public class CaoBarDetailAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Four layouts are recycled separately, and getViewTypeCount returns TYPE_COUNT. Every value
     * getItemViewType returns must therefore lie in 0..3.
     */
    private static final int TYPE_COUNT      = 4;
    private static final int TYPE_INFO       = 0;
    private static final int TYPE_TUCAO      = 1;
    private static final int TYPE_FOLLOW     = 2;
    private static final int TYPE_SEND_TUCAO = 3;

    Context                  context;
    CaoBarModel              caobar;
    /**
     * Stays null until setFollowedList is called. getFollowedView checks for null, but
     * addFollowed, isFollowed and removeSelfFromFollowed use the list directly, so they need it
     * set first.
     */
    private List<FollowedInfo> followedList;
    /**
     * Holds only the tucao rows. List position p maps to index p - 2 because the header and
     * followed rows come first.
     */
    List<TucaoModel>         tucaoList;

    CaoBarDetailCallback     listener;
    private TucaoModel       selectedTucao;

    private DisplayImageOptions portraitOptions;
    private DisplayImageOptions contentImageOptions;
    /**
     * Captured from the most recently bound header row so setIconPath can reload the icon without
     * a rebind. It is null until getHeaderView has run.
     */
    private ImageView headerPortrait;
    private LruMemoryCache imageCache;
    /**
     * Captured at each header bind. setFollowedState and setUnfollowedState restyle this button
     * and do nothing while it is still null.
     */
    Button followButton;
    TextView followCountView;
    String lastInput;
    Handler mainHandler;

    /**
     * The tucao list is kept by reference, not copied. Later changes the caller makes to it show
     * up at the next redraw.
     */
    public CaoBarDetailAdapter(Context context, List<TucaoModel> tucaoList, CaoBarModel caobar) {
        this.context = context;
        this.tucaoList = tucaoList;
        this.caobar = caobar;
        // Content images are cached in memory and on disk, scaled exactly, drawn with a corner
        // radius of 0, and show one default drawable while loading, for an empty URI and on
        // failure. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
        contentImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(0))
                .showImageOnLoading(R.drawable.img_bg_default).showImageForEmptyUri(R.drawable.img_bg_default)
                .showImageOnFail(R.drawable.img_bg_default).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Portraits skip the memory cache but keep the disk cache. RoundedBitmapDisplayer with a
        // radius of 100 rounds their corners.
        portraitOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(100))
                .showImageOnLoading(R.drawable.img_portrait_default).showImageOnFail(R.drawable.img_portrait_default)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mainHandler = new Handler();
        // 10485760 bytes is 10 * 1024 * 1024, a 10 MB cache. Both BitmapLoadTask and
        // LocalBitmapLoadTask receive it when loading pictures of sent tucaos.
        imageCache = new LruMemoryCache(10485760);
    }

    /**
     * Builds the row for a tucao the current user is sending. The name and portrait come from the
     * logged-in user rather than from the model, and the time line shows the send state instead of
     * a date. Child views are looked up once per inflated row and kept in a TucaoItemHolder tag,
     * so a recycled convertView of the same type is rebound rather than inflated again.
     */
    private View getSendView(View convertView, int position){
        TucaoItemHolder holder;
        // getItem returns tucaoList.get(position - 2). The sendInfo is dereferenced below without
        // a null check, so every type 1 model needs one.
        TucaoModel tucaoModel = (TucaoModel) getItem(position);
        TucaoSendInfo sendInfo = tucaoModel.sendInfo;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.page_caobar_detail_listitem_send, null);
            holder = new TucaoItemHolder();
            holder.userLayout = (RelativeLayout) convertView.findViewById(R.id.caobar_user_layout);
            holder.sendPortrait = (ImageView) convertView.findViewById(R.id.caobar_user_portrait);
            holder.nameView = (TextView) convertView.findViewById(R.id.caobar_user_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.caobar_user_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.caobar_content_text);
            holder.gifView = (GifImageView) convertView.findViewById(R.id.caobar_content_gif_iv);
            holder.imageGrid = (NoScrollGridView) convertView.findViewById(R.id.caobar_content_image_gv);
            holder.simpleImage = (ImageView) convertView.findViewById(R.id.tucao_simple_imageview);
            holder.countView = (TextView) convertView.findViewById(R.id.caobar_count_text);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.caobar_comment_layout);

            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.caobar_comment_layout);

            holder.commentButton = (ImageView) convertView.findViewById(R.id.goto_tucao_comment_btn);
            holder.accusationButton = (ImageView) convertView.findViewById(R.id.goto_tucao_accusation_btn);
            holder.resendDelButton = (TextView) convertView.findViewById(R.id.resend_del);
            holder.resendButton = (TextView) convertView.findViewById(R.id.resend_resend);
            convertView.setTag(holder);
        } else {
            holder = (TucaoItemHolder) convertView.getTag();
        }
        holder.nameView.setText(PreferenceManager.getUserNick());

        // Only the sending and failed states are handled. Any other state leaves the time text,
        // its colour and the resend bar as the recycled view last had them.
        if (TucaoSendInfo.STATE_SENDING == sendInfo.state) {
            holder.timeView.setText(context.getString(R.string.tucaodetail_sending));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_696969));
            // The delete and resend buttons share a parent, so toggling that parent toggles both.
            // The pair is hidden while sending and shown after a failure.
            hideView((View) holder.resendDelButton.getParent());
        } else if (TucaoSendInfo.STATE_SEND_FAIL == sendInfo.state) {
            holder.timeView.setText(context.getString(R.string.send_fail));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_d23143));
            showView((View) holder.resendDelButton.getParent());
        }

        loadUserPortrait(holder.sendPortrait);
        // Tags are written on every bind because a recycled row may have shown another position.
        bindResendButtons(holder, position);
        // Empty or null content hides the text view. Otherwise the text goes through
        // EmojiSpanHelper, which turns it into emoji-aware text.
        if (!TextUtils.isEmpty(sendInfo.content)) {
            CaobarUtils.show(holder.contentView);
            holder.contentView.setText(EmojiSpanHelper
                    .buildEmojiText(sendInfo.content, this.context));
        } else {
            CaobarUtils.hide(holder.contentView);
        }
        bindGif(holder.gifView, sendInfo);
        bindSendImages(holder.simpleImage, holder.imageGrid, sendInfo);

        // Send rows reuse the tucao holder, so the action views they share with server rows are
        // hidden here. The holder's portrait and deleteButton fields are never looked up for this
        // layout.
        hideActionViews(holder);
        return convertView;
    }

    /**
     * Shown when an admin taps the follow button while already following. The answer goes to an
     * AdminConfirmListener built with this adapter and the user id.
     */
    private void showAdminDialog(long userId) {
        NormalDialog dialog = new NormalDialog(context, R.style.common_dialog_dim_black);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessageText(context.getString(R.string.admin_notify));
        dialog.setClickListener(new AdminConfirmListener(this, userId));
        dialog.show();
    }
    /**
     * onFollowClick passes state as "Y" to follow and "N" to unfollow, together with this caobar's
     * id. The reply goes to a FollowRequestListener bound to this adapter.
     */
    void requestFollow(long userId, final String state) {
        CaoBarFollowApi.requestFollow(userId, caobar.caobarId, state,
                new FollowRequestListener(this));
    }
    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }
    /**
     * The old drawable is cleared first so a recycled row never shows another portrait while
     * loading. With no user info, the view is left as it was.
     */
    private void loadUserPortrait(ImageView portraitView) {
        UserInfoModel user = UserManager.instance().getUserInfo();
        if (user != null) {
            portraitView.setImageDrawable(null);
            ImageLoader.getInstance().displayImage(user.portraitUrl, portraitView, portraitOptions);
        }
    }
    /**
     * A null sendInfo, or a null or empty picture list, hides both views. One picture goes to the
     * single ImageView and two or more go to the grid; for example, three pictures show the grid
     * with a new CaobarImageAdapter over three URLs and hide the single view.
     */
    private void bindSendImages(ImageView simpleImage, NoScrollGridView imageGrid, TucaoSendInfo sendInfo) {
        if (sendInfo == null || sendInfo.picturelist == null || sendInfo.picturelist.size() <= 0) {
            CaobarUtils.hide(simpleImage);
            CaobarUtils.hide(imageGrid);
            return;
        }
        if (sendInfo.picturelist.size() == 1) {
            CaobarUtils.show(simpleImage);
            CaobarUtils.hide(imageGrid);
            // Cleared before the load starts so a recycled view does not show a previous row's
            // picture.
            simpleImage.setImageBitmap(null);
            new BitmapLoadTask(simpleImage, imageCache).load(sendInfo.picturelist.get(0).picture);
        } else {
            CaobarUtils.show(imageGrid);
            CaobarUtils.hide(simpleImage);
            CaobarImageAdapter adapter = new CaobarImageAdapter(context, toPictureUrls(sendInfo.picturelist));
            imageGrid.setAdapter(adapter);
        }
    }
    private void hideActionViews(TucaoItemHolder holder) {
        holder.accusationButton.setVisibility(View.GONE);
        holder.commentButton.setVisibility(View.GONE);
        holder.countView.setVisibility(View.GONE);
        holder.commentLayout.setVisibility(View.GONE);
    }
    private void bindResendButtons(TucaoItemHolder holder, int position) {
        holder.resendDelButton.setTag(position);
        holder.resendDelButton.setOnClickListener(this);
        holder.resendButton.setTag(position);
        holder.resendButton.setOnClickListener(this);

    }
    /**
     * Caps the list at the five slots of the followed row. At exactly five entries the last is
     * dropped, then the new entry goes to the front, so [a,b,c,d,e] plus f becomes [f,a,b,c,d].
     */
    void addFollowed(FollowedInfo info) {
        int size = followedList.size();
        if (size == 5) {
            followedList.remove(size - 1);
        }
        followedList.add(0, info);
    }
    /**
     * Only the first giflist entry is used. A null sendInfo, a null or empty list, or an empty URL
     * hides the GIF's parent container. Otherwise the width is capped at
     * DensityUtils.getMaxWidth(2) before loading.
     */
    private void bindGif(GifImageView gifView, TucaoSendInfo sendInfo) {
        String gifUrl = sendInfo != null ? sendInfo.giflist != null
                && sendInfo.giflist.size() != 0 ? sendInfo.giflist.get(0).picture
                : null : null;
        if (!TextUtils.isEmpty(gifUrl)) {
            CaobarUtils.show((View) gifView.getParent());
            gifView.setMaxWidth((int) DensityUtils.getMaxWidth(2));
            gifView.setImageDrawable(null);
            new LocalBitmapLoadTask(gifView, imageCache).load(gifUrl);
        } else {
            CaobarUtils.hide((View) gifView.getParent());
        }
    }
    /**
     * Fills five fixed portrait slots. Slots below followedList.size() are shown and loaded and
     * the rest are hidden; three entries show icons 1 to 3 and hide 4 and 5. A null or empty list
     * hides the whole layout, and a null entry keeps its slot visible with nothing loaded into it.
     */
    private View getFollowedView(View convertView, int position) {
        ImageView[] icons = new ImageView[5];
        FollowedHolder holder;
        if (convertView == null) {
            holder = new FollowedHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.caobardetail_followed_item,
                    null);
            holder.icon1 = (ImageView) convertView.findViewById(R.id.caobardetail_followed_icon_1);
            holder.icon2 = (ImageView) convertView.findViewById(R.id.caobardetail_followed_icon_2);
            holder.icon3 = (ImageView) convertView.findViewById(R.id.caobardetail_followed_icon_3);
            holder.icon4 = (ImageView) convertView.findViewById(R.id.caobardetail_followed_icon_4);
            holder.icon5 = (ImageView) convertView.findViewById(R.id.caobardetail_followed_icon_5);
            holder.hintView = (TextView) convertView.findViewById(R.id.caobardetail_followed_hint);
            holder.followedLayout = convertView.findViewById(R.id.caobardetail_followed_layout);
            convertView.setTag(holder);
        }
        // Read from the tag on both paths, since the inflate branch has just stored it.
        holder = (FollowedHolder) convertView.getTag();
        icons[0] = holder.icon1;
        icons[1] = holder.icon2;
        icons[2] = holder.icon3;
        icons[3] = holder.icon4;
        icons[4] = holder.icon5;
        if (followedList != null && followedList.size() > 0) {
            holder.followedLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < 5; i++) {
                if (i < followedList.size()) {
                    CaobarUtils.show(icons[i]);
                    if (followedList.get(i) != null) {
                        ImageLoader.getInstance().displayImage(followedList.get(i).portraitUrl, icons[i],
                                portraitOptions);
                    }
                } else {
                    CaobarUtils.hide(icons[i]);
                }
            }
        } else {
           holder.followedLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Opens the studio comic page when isGuoManHanhuazhu is true and the regular comic page
     * otherwise, both by caobar.manhuaId. The inner if-else is one statement, so the final else
     * belongs to the null check and shows a long toast when there is no caobar.
     */
    private void gotoComic() {
        if (caobar != null)
            if (caobar.isGuoManHanhuazhu()) {
                StudioComicsDetailActivity.startActivity(context, caobar.manhuaId);
            } else {
                ComicDetailActivity.startActivity(context, caobar.manhuaId);
            }
        else
            Toast.makeText(context, R.string.to_comics_fail, Toast.LENGTH_LONG).show();
    }
    /**
     * Same shape as the admin dialog but with the lord message and a LordConfirmListener.
     * onFollowClick shows it when a lord who already follows taps the button.
     */
    private void showLordDialog(long userId) {
        NormalDialog dialog = new NormalDialog(context, R.style.common_dialog_dim_black);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessageText(context.getString(R.string.lord_notify));
        dialog.setClickListener(new LordConfirmListener(this, userId));
        dialog.show();
    }
    /**
     * show is called first so that the custom layout set on the window afterwards replaces the
     * AlertDialog's default content. Both button listeners are handed the dialog, and the confirm
     * listener also gets the user id and the requested state.
     */
    private void showFollowDialog(long userId, final String state) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.tucao_follow_dialog_view);
        Button cancelButton = (Button) window.findViewById(R.id.dialog_cancle_btn);
        cancelButton.setOnClickListener(new FollowCancelListener(this, dialog));
        Button confirmButton = (Button) window.findViewById(R.id.dialog_confirm_btn);
        confirmButton.setOnClickListener(new FollowConfirmListener(this, userId, state, dialog));
    }
    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }
    /**
     * New options are built on each call, with CaoBarImageProcessor as the displayer. An empty
     * iconPath leaves the view untouched, and a non-empty one needs a non-null view, which for
     * setIconPath means the header has been bound.
     */
    private void loadCaobarIcon(ImageView headerPortrait) {
        if (!TextUtils.isEmpty(caobar.iconPath)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new CaoBarImageProcessor()).bitmapConfig(Bitmap.Config.RGB_565).build();
            headerPortrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
            headerPortrait.setImageDrawable(null);
            ImageLoader.getInstance().displayImage(caobar.iconPath, headerPortrait, options);
        }
    }
    /**
     * Fills the header from caobar and stores the portrait, follow button and follow count view in
     * fields so later updates can reach them outside a bind. An isFollow of "Y" or "N" picks the
     * button style; any other value, null included, keeps the style the recycled button already
     * had.
     */
    private View getHeaderView(View convertView) {
        HeaderHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.caobar_detail_top_layout,
                    null);
            holder = new HeaderHolder();
            holder.portrait = (ImageView) convertView.findViewById(R.id.caobar_detail_portrait_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.caobar_detail_name_tv);
            holder.followCountView = (TextView) convertView
                    .findViewById(R.id.caobar_detail_follow_count_tv);
            holder.tucaoCountView = (TextView) convertView
                    .findViewById(R.id.caobar_detail_tucao_count_tv);
            holder.followButton = (Button) convertView.findViewById(R.id.caobar_detail_follow_btn);
            holder.toComicView = (ImageView) convertView.findViewById(R.id.caobardetail_tocomic);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        headerPortrait = holder.portrait;
        loadCaobarIcon(holder.portrait);
        holder.followCountView.setText(String.valueOf(caobar.followTotal));
        holder.tucaoCountView.setText(String.valueOf(caobar.tucaoTotal));
        holder.nameView.setText(caobar.caobarName);
        followButton = holder.followButton;
        if ("Y".equals(caobar.isFollow)) {
            setFollowedState();
        } else if ("N".equals(caobar.isFollow)) {
            setUnfollowedState();
        }
        followCountView = holder.followCountView;
        holder.followButton.setOnClickListener(this);

        // The shortcut to the comic is visible only when hasManhuaId returns true.
        if (caobar != null && caobar.hasManhuaId()) {
            holder.toComicView.setVisibility(View.VISIBLE);
        } else {
            holder.toComicView.setVisibility(View.GONE);
        }
        holder.portrait.setOnClickListener(this);
        holder.toComicView.setOnClickListener(this);
        return convertView;
    }
    /**
     * Binds a tucao that came from the server. Portrait, delete or report button, and click tags
     * are set for every row, whatever its state.
     */
    private View getTucaoView(View convertView, int position) {
        TucaoItemHolder holder;
        TucaoModel tucaoModel = (TucaoModel) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.page_caobar_detail_listitem,
                    null);
            holder = new TucaoItemHolder();
            holder.userLayout = (RelativeLayout) convertView.findViewById(R.id.caobar_user_layout);
            holder.portrait = (ImageView) convertView.findViewById(R.id.caobar_user_portrait);
            holder.nameView = (TextView) convertView.findViewById(R.id.caobar_user_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.caobar_user_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.caobar_content_text);
            holder.gifView = (GifImageView) convertView.findViewById(R.id.caobar_content_gif_iv);
            holder.imageGrid = (NoScrollGridView) convertView.findViewById(R.id.caobar_content_image_gv);
            holder.simpleImage = (ImageView) convertView.findViewById(R.id.tucao_simple_imageview);
            holder.countView = (TextView) convertView.findViewById(R.id.caobar_count_text);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.caobar_comment_layout);

            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.caobar_comment_layout);

            holder.commentButton = (ImageView) convertView.findViewById(R.id.goto_tucao_comment_btn);
            holder.accusationButton = (ImageView) convertView.findViewById(R.id.goto_tucao_accusation_btn);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_tucao_btn);
            convertView.setTag(holder);
        } else {
            holder = (TucaoItemHolder) convertView.getTag();
        }
        holder.nameView.setText(tucaoModel.nick);
        holder.timeView.setText(tucaoModel.createDate);
        // State "N" swaps the content for the accusation message in grey and hides the count, GIF
        // container, images and comments.
        if ("N".equals(tucaoModel.state)) {
            CaobarUtils.show(holder.contentView);
            holder.contentView.setText(CaobarUtils.getString(R.string.accusation_show_message));
            holder.contentView
                    .setTextColor(CaobarUtils.getColor(R.color.color_696969));
            CaobarUtils.hide(holder.countView);
            CaobarUtils.hide((View) holder.gifView.getParent());
            CaobarUtils.hide(holder.simpleImage);
            CaobarUtils.hide(holder.imageGrid);
            CaobarUtils.hide(holder.commentLayout);
        } else {
            if (!TextUtils.isEmpty(tucaoModel.content)) {
                CaobarUtils.show(holder.contentView);
                // The colour is set back to color_333333 because a recycled view may still carry
                // the grey of a row in state "N".
                holder.contentView
                        .setTextColor(CaobarUtils.getColor(R.color.color_333333));
                holder.contentView.setText(EmojiSpanHelper
                        .buildEmojiText(tucaoModel.content, this.context));
            } else {
                CaobarUtils.hide(holder.contentView);
            }
            // The count link appears only above five comments. A count of 6 shows the prompt
            // formatted with "6" and becomes clickable for this position, while 5 hides it.
            if (tucaoModel.commentCount > 5) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(String.format(
                        CaobarUtils.getString(R.string.caobar_count_promt_text),
                        String.valueOf(tucaoModel.commentCount)));
                holder.countView.setTag(position);
                holder.countView.setOnClickListener(this);
            } else {
                holder.countView.setVisibility(View.GONE);
            }
            // A null comments list hides the comment layout. Otherwise CaoBarContentRenderer fills
            // it, given the total count and the author's account id.
            if (tucaoModel.comments != null) {
                CaoBarContentRenderer.getInstance().bindComments(context, tucaoModel.comments,
                        holder.commentLayout, tucaoModel.commentCount,
                        tucaoModel.accountId, contentImageOptions);
                holder.commentLayout.setVisibility(View.VISIBLE);
            } else {
                holder.commentLayout.setVisibility(View.GONE);
            }
            CaoBarContentRenderer.getInstance().bindChartlets(context, tucaoModel.chartlets,
                    tucaoModel.mapChartlets, holder.gifView, contentImageOptions);
            CaoBarContentRenderer.getInstance().bindImages(context, holder.simpleImage,
                    holder.imageGrid, tucaoModel, contentImageOptions);
        }
        holder.portrait.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(tucaoModel.portraitUrl, holder.portrait, portraitOptions);
        // On the current user's own tucao, delete replaces report, so exactly one of the two
        // buttons is visible.
        if (UserManager.instance().isCurrentUser(tucaoModel.accountId)) {
            CaobarUtils.hide(holder.accusationButton);
            CaobarUtils.show(holder.deleteButton);
        } else {
            CaobarUtils.hide(holder.deleteButton);
            CaobarUtils.show(holder.accusationButton);
        }
        holder.userLayout.setTag(position);
        holder.userLayout.setOnClickListener(this);
        holder.commentButton.setTag(position);
        holder.commentButton.setOnClickListener(this);
        holder.accusationButton.setTag(position);
        holder.accusationButton.setOnClickListener(this);
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(this);
        return convertView;
    }
    /**
     * A user id of -1 means no login and only shows a short toast. With isFollow of null or "N",
     * every role requests a follow with "Y" at once. With "Y", a lord (roleId 2) gets the lord
     * dialog, an admin (roleId 1) the admin dialog, and anyone else the follow dialog carrying
     * "N".
     */
    private void onFollowClick() {
        long userID = PreferenceManager.getUserID();
        if (userID == -1) {
            Toast.makeText(context, CaobarUtils.getString(R.string.follow_no_login), Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before any dialog or request so repeated taps do nothing. Nothing in this
        // method enables it again.
        followButton.setEnabled(false);
        if (isLord()) {
            if ("Y".equals(caobar.isFollow)) {
                showLordDialog(userID);
            } else if (caobar.isFollow == null || "N".equals(caobar.isFollow)) {
                requestFollow(userID, "Y");
            }
        } else if (isAdmin()) {
            if ("Y".equals(caobar.isFollow)) {
                showAdminDialog(userID);
            } else if (caobar.isFollow == null || "N".equals(caobar.isFollow)) {
                requestFollow(userID, "Y");
            }
        } else {
            if ("Y".equals(caobar.isFollow)) {
                showFollowDialog(userID, "N");
            } else if (caobar.isFollow == null || "N".equals(caobar.isFollow)) {
                requestFollow(userID, "Y");
            }
        }
    }
    /**
     * Copies each PictureInfo.picture, in order, into an array of the same length.
     */
    private String[] toPictureUrls(List<PictureInfo> picturelist) {
        String[] pictureUrls = new String[picturelist.size()];
        for (int i = 0; i < picturelist.size(); i++) {
            pictureUrls[i] = picturelist.get(i).picture;
        }
        return pictureUrls;
    }
    /**
     * Login is checked before the dialog opens. The DeleteConfirmListener gets the list position
     * and the clicked view, not a tucaoList index.
     */
    private void confirmDelete(View v, int position) {
        if (!CaobarUtils.isLogin(context)) {
            Toast.makeText(context, CaobarUtils.getString(R.string.no_login), Toast.LENGTH_SHORT).show();
            return;
        }
        NormalDialog dialog = new NormalDialog(context, R.style.common_dialog_dim_black);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessageText(this.context.getString(R.string.delete_tucao_notify));
        dialog.setRightText(CaobarUtils.getString(R.string.btn_text_delete));
        dialog.setClickListener(new DeleteConfirmListener(this, position, v));
        dialog.show();
    }
    /**
     * roleId 2 counts as lord and roleId 1 as admin, and a null caobar is neither.
     */
    private boolean isLord() {
        return caobar != null && 2 == caobar.roleId;
    }
    private boolean isAdmin() {
        return caobar != null && 1 == caobar.roleId;
    }

    /**
     * Returns false at once for user id -1 without reading the list. Otherwise it scans
     * followedList for an entry whose id equals the stored user id.
     */
    final boolean isFollowed() {
        long userID = PreferenceManager.getUserID();
        boolean isFollowed = false;
        if (userID != -1) {
            for (FollowedInfo info : followedList) {
                if (info.id == userID) {
                    isFollowed = true;
                    break;
                }
            }
        }
        return isFollowed;
    }

    /**
     * Matches are collected first and removed afterwards, because removing inside the for-each
     * loop would break iteration on fail-fast lists such as ArrayList. Every entry with the user's
     * id goes, duplicates included.
     */
    final void removeSelfFromFollowed() {
        long userID = PreferenceManager.getUserID();
        List<FollowedInfo> tempList = new ArrayList<FollowedInfo>();
        for (FollowedInfo info : followedList) {
            if (info.id == userID) {
                tempList.add(info);
            }
        }
        followedList.removeAll(tempList);
    }

    /**
     * The tag mirrors the style as "Y", and setUnfollowedState writes "N" the same way.
     */
    final void setFollowedState() {
        if(followButton != null) {
            followButton.setBackgroundResource(R.drawable.btn_followed_selector);
            followButton.setText(CaobarUtils.getString(R.string.caobar_detail_followed));
            followButton.setTextColor(CaobarUtils.getColor(R.color.color_519f36));
            followButton.setTag("Y");
        }
    }

    final void setUnfollowedState() {
        if (followButton != null) {
            followButton.setBackgroundResource(R.drawable.btn_add_follow_selector);
            followButton.setText(CaobarUtils.getString(R.string.caobar_detail_add_follow));
            followButton.setTextColor(CaobarUtils.getColor(R.color.color_36749f));
            followButton.setTag("N");
        }
    }

    public TucaoModel getSelectedTucao() {
        return selectedTucao;
    }

    /**
     * Takes a list position, not a tucaoList index, so position 5 removes index 3. Nothing here
     * refreshes the list, so the caller has to call notifyDataSetChanged.
     */
    public void removeTucaoAt(int position) {
        tucaoList.remove(position-2);
    }

    /**
     * Finds send rows (type 1) by createTime and sets the new state on every match. The screen
     * changes only after the caller notifies the adapter.
     */
    public void updateSendState(long timestamp, int state) {
        if (tucaoList != null) {
            TucaoModel tucaoModel;
            for (int i = 0; i < tucaoList.size(); i++) {
                tucaoModel = tucaoList.get(i);
                if (1 == tucaoModel.type) {
                    TucaoSendInfo sendInfo = tucaoModel.sendInfo;
                    if (sendInfo.createTime == timestamp) {
                        sendInfo.state = state;
                    }
                }
            }
        }
    }

    public void setListener(CaoBarDetailCallback listener) {
        this.listener = listener;
    }

    public void setCaobar(CaoBarModel caobar) {
        this.caobar = caobar;
    }

    /**
     * Index 0 puts the new item at list position 2, just under the followed row. A null list
     * ignores the call, and the caller must still refresh the view.
     */
    public void prependTucao(TucaoModel mode) {
        if (tucaoList != null) {
            tucaoList.add(0, mode);
        }
    }

    /**
     * Empty paths are ignored. Otherwise the path is stored on caobar and loaded into the header
     * portrait captured at the last bind.
     */
    public void setIconPath(String mIconPath) {
        if (!TextUtils.isEmpty(mIconPath)) {
            this.caobar.iconPath = mIconPath;
            loadCaobarIcon(headerPortrait);
        }
    }

    public void setFollowedList(List<FollowedInfo> followedList) {
        this.followedList = followedList;
    }
    public void setRoleId(int newRoleId) {
        if (caobar != null && caobar.roleId != newRoleId) {
            caobar.roleId = newRoleId;
        }
    }

    public void setSelectedTucao(TucaoModel tucaoModel) {
        this.selectedTucao = tucaoModel;
    }

    /**
     * Unlike the other setters, this one triggers a redraw itself.
     */
    public void setTucaoList(List<TucaoModel> tucaoList) {
        this.tucaoList = tucaoList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Two fixed rows plus one per tucao, so three tucaos give 5 rows. A null list counts only
        // the header row.
        return tucaoList == null ? 1 : tucaoList.size() + 2;
    }

    // Position 0 is the caobar header, position 1 the followed row, the rest are tucao items.
    @Override
    public Object getItem(int position) {
        return position == 0 ? caobar : (position == 1 ? followedList : tucaoList
                .get(position - 2));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null list makes every position the header type. Past the two fixed rows, tucao type 1
     * selects the send layout and any other type the server layout. A position beyond the list
     * falls back to BaseAdapter's default of 0, which equals TYPE_INFO.
     */
    @Override
    public int getItemViewType(int position) {
        if (tucaoList == null || position == 0) {
            return TYPE_INFO;
        }
        if (position == 1) {
            return TYPE_FOLLOW;
        }
        if (tucaoList != null && position < tucaoList.size() + 2) {
            if (1 == tucaoList.get(position - 2).type) {
                return TYPE_SEND_TUCAO;
            } else {
                return TYPE_TUCAO;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Switches on the view type. The list hands back a convertView from the same type's pool, so
     * each builder's holder cast matches.
     */
    @Override 
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        switch (getItemViewType(position)) {
            case TYPE_INFO:
                view = getHeaderView(convertView);
                break;
            case TYPE_TUCAO:
                view = getTucaoView(convertView, position);
                break;
            case TYPE_FOLLOW:
                view = getFollowedView(convertView, position);
                break;
            case TYPE_SEND_TUCAO:
                view = getSendView(convertView, position);
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Row views read the Integer position tag set at bind time. The comment and accusation buttons
     * pass true as the third argument and the other forwarded views pass false. Delete is handled
     * here through confirmDelete rather than the callback, and forwarded clicks are dropped while
     * no listener is set.
     */
    @Override
    public void onClick(View v) {
        int position = 0;
        switch (v.getId()) {
            // Reported as position 0, the header's own list position, since the header portrait
            // carries no tag.
            case R.id.caobar_detail_portrait_iv:
                if (listener != null) {
                    listener.onItemClick(v, 0, false);
                }
                break;

            case R.id.caobar_detail_follow_btn:
                onFollowClick();
                break;

            case R.id.caobardetail_tocomic:
                gotoComic();
                break;


            case R.id.resend_del:
                int position2 = (Integer) v.getTag();
                if(listener != null) {
                    listener.onItemClick(v, position2, false);
                }
                break;

            case R.id.resend_resend:
                int position3 = (Integer) v.getTag();
                if(listener != null) {
                    listener.onItemClick(v, position3, false);
                }
                break;

            case R.id.caobar_user_layout:
                int position4 = ((Integer) v.getTag());
                if(listener != null) {
                    listener.onItemClick(v, position4, false);
                }
                break;

            case R.id.caobar_count_text:
                int position5 = ((Integer) v.getTag());
                if(listener != null) {
                    listener.onItemClick(v, position5, false);
                }
                break;

            case R.id.goto_tucao_comment_btn:
                int position6 = (Integer) v.getTag();
                if(listener != null) {
                    listener.onItemClick(v, position6, true);
                }
                break;

            case R.id.goto_tucao_accusation_btn:
                int position7 = (Integer) v.getTag();
                if (listener != null) {
                    listener.onItemClick(v, position7, true);
                }
                break;

            case R.id.delete_tucao_btn:
                 position = (Integer) v.getTag();
                confirmDelete(v, position);
                break;
        }

    }
}
