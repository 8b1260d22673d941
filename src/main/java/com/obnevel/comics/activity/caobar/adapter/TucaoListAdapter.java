/*
 * Adapter for the tucao feed. Each row shows the author, post time, the caobar it was posted in,
 * text with emoji, chartlets, images and a comment preview, and posts in state "N" have their
 * content hidden. One onClick reads the row position from view tags and forwards to a
 * TucaoItemClickListener or opens a caobar screen. Deleting goes through a confirmation dialog
 * whose DeleteTucaoListener stores the chosen row in selectedTucao; removeSelectedTucao later
 * drops that object from the list.
 */
package com.obnevel.comics.activity.caobar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaoBarContentRenderer;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.activity.caobar.invalid.InvalidRemindActivity;
import com.obnevel.comics.activity.caobardetail.CaoBarDetailActivity;
import com.obnevel.comics.caobar.emoji.EmojiSpanHelper;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.bean.TucaoModel;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.widget.NoScrollGridView;
import com.obnevel.comics.widget.NormalDialog;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 吐槽列表适配器
 *
 */
public class TucaoListAdapter extends BaseAdapter implements View.OnClickListener {

	
	private Context context;
	/**
	 * Package-visible so DeleteTucaoListener can read rows; it is used by reference and must not
	 * be null.
	 */
	List<TucaoModel> data;
	private DisplayImageOptions contentImageOptions;
	private DisplayImageOptions portraitImageOptions;
	/**
	 * May be null; every call to it is null-checked, so clicks are then dropped.
	 */
	TucaoItemClickListener itemClickListener;
	
	/**
	 * The tucao chosen for deletion: set when the dialog is confirmed, and read by
	 * getSelectedTucao and removeSelectedTucao.
	 */
	private TucaoModel selectedTucao;
	
	public TucaoListAdapter(Context context, List<TucaoModel> data) {
		this.context = context;
		this.data = data;
		initImageOptions();
	}
	
	public TucaoModel getSelectedTucao(){
		return selectedTucao;
	}
	
	/**
	 * 设置点击事件监听
	 * 
	 * @param listener
	 */
	public void setItemClickListener(TucaoItemClickListener listener) {
		itemClickListener = listener;
	}
	
	public void setSelectedTucao(TucaoModel tucao){
		selectedTucao = tucao;
	}
	
	public void setData(List<TucaoModel> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	public void removeSelectedTucao() {
		if(selectedTucao != null) {
			// Removes by equals, so only the first matching model goes; selectedTucao itself is
			// left set.
			data.remove(selectedTucao);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TucaoViewHolder viewHolder;
		TucaoModel model = (TucaoModel) getItem(position);
		if (convertView == null) {
			// Inflated without a parent, so the item layout's root layout_ attributes are ignored.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.page_caobar_sub_follow_listitem, null);
			viewHolder = new TucaoViewHolder();
			viewHolder.userLayout = (RelativeLayout) convertView
					.findViewById(R.id.caobar_user_layout);
			viewHolder.userPortrait = (ImageView) convertView
					.findViewById(R.id.caobar_user_portrait);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.caobar_user_name);
			viewHolder.userTime = (TextView) convertView
					.findViewById(R.id.caobar_user_time);
			viewHolder.slotbaLayout = (LinearLayout) convertView
					.findViewById(R.id.caobar_slotba_layout);
			viewHolder.slotbaPortrait = (ImageView) convertView
					.findViewById(R.id.caobar_slotba_portrait);
			viewHolder.slotbaName = (TextView) convertView
					.findViewById(R.id.caobar_slotba_name);
			viewHolder.contentText = (TextView) convertView
					.findViewById(R.id.caobar_content_text);
			
			viewHolder.contentGif = (GifImageView) convertView
					.findViewById(R.id.caobar_content_gif_iv);
			
			viewHolder.contentImageGrid = (NoScrollGridView) convertView
					.findViewById(R.id.caobar_content_image_gv);
			viewHolder.simpleImageView = (ImageView) convertView.findViewById(R.id.tucao_simple_imageview);
			viewHolder.countText = (TextView) convertView
					.findViewById(R.id.caobar_count_text);
			viewHolder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.caobar_comment_layout);
			viewHolder.commentButton = (ImageView) convertView
					.findViewById(R.id.goto_tucao_comment_btn);
			viewHolder.accusationButton = (ImageView) convertView
					.findViewById(R.id.goto_tucao_accusation_btn);
			viewHolder.deleteButton=(ImageView)convertView
					.findViewById(R.id.delete_tucao_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TucaoViewHolder) convertView.getTag();
		}
		viewHolder.userName.setText(model.nick);
		viewHolder.userTime.setText(model.createDate);
		// Every row is expected to carry a caobar; its name and icon are bound without a null
		// check.
		viewHolder.slotbaName.setText(model.caobar.caobarName);

		// State "N" shows the fixed accusation message in grey and hides the count, GIF container,
		// single image, image grid and comment preview; any other state shows the real content.
		if("N".equals(model.state)) {
			viewHolder.contentText.setText(CaobarUtils.getString(R.string.accusation_show_message));
			viewHolder.contentText.setTextColor(CaobarUtils.getColor(R.color.color_696969));
			CaobarUtils.showView(viewHolder.contentText);
			CaobarUtils.hideView(viewHolder.countText);
			// The parent of the GIF view is hidden, so the whole GIF container disappears.
			CaobarUtils.hideView((View)viewHolder.contentGif.getParent());
			CaobarUtils.hideView(viewHolder.simpleImageView);
			CaobarUtils.hideView(viewHolder.contentImageGrid);
			CaobarUtils.hideView(viewHolder.commentLayout);
		} else {
			if (!TextUtils.isEmpty(model.content)) {
				CaobarUtils.showView(viewHolder.contentText);
				// The text color is set again on each bind because a recycled row may still be
				// grey from an "N" row.
				viewHolder.contentText.setTextColor(CaobarUtils.getColor(R.color.color_333333));
				viewHolder.contentText.setText(EmojiSpanHelper.buildEmojiText(model.content, context));
			} else {
				CaobarUtils.hideView(viewHolder.contentText);
			}
			
			
			// The count link appears only above 5 comments; 8 comments, for example, fills the
			// format string with "8", and the tag lets onClick find the row.
			if(model.commentCount > 5) {
				viewHolder.countText.setVisibility(View.VISIBLE);
				viewHolder.countText.setText(String.format(CaobarUtils.getString(R.string.caobar_count_promt_text), String.valueOf(model.commentCount)));
				viewHolder.countText.setTag(position);
				viewHolder.countText.setOnClickListener(this);
			} else {
				viewHolder.countText.setVisibility(View.GONE);
			}
			
			// Chartlets go to the GIF view, and images get both the single image view and the
			// grid, all drawn by the shared CaoBarContentRenderer.
			CaoBarContentRenderer.getInstance().displayChartlets(context, model.chartlets, model.mapChartlets, viewHolder.contentGif, contentImageOptions);
			CaoBarContentRenderer.getInstance().displayImages(context, viewHolder.simpleImageView,viewHolder.contentImageGrid, model, contentImageOptions);
			
			// The comment preview gets the full count and the author's account id along with the
			// list, and stays hidden when the list is null or empty.
			if(model.comments != null && model.comments.size() > 0) {
				CaoBarContentRenderer.getInstance().displayComments(context,
						model.comments, viewHolder.commentLayout, model.commentCount
						, model.accountId, contentImageOptions);
				viewHolder.commentLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.commentLayout.setVisibility(View.GONE);
			}
		}
		
		viewHolder.userPortrait.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(model.portraitUrl,
				viewHolder.userPortrait, portraitImageOptions);
		ImageLoader.getInstance().displayImage(model.caobar.iconPath,
				viewHolder.slotbaPortrait, contentImageOptions);

		// Own posts get a delete button and others get an accusation button; exactly one of the
		// two is shown.
		if(UserManager.instance().isCurrentUser(model.accountId)) {
			CaobarUtils.hideView(viewHolder.accusationButton);
			CaobarUtils.showView(viewHolder.deleteButton);
		} else {
			CaobarUtils.hideView(viewHolder.deleteButton);
			CaobarUtils.showView(viewHolder.accusationButton);
		}

		// Tags are rewritten on every bind because recycled views still carry the position of the
		// row they showed before; onClick reads them back.
		viewHolder.userLayout.setTag(position);
		viewHolder.userLayout.setOnClickListener(this);
		viewHolder.slotbaLayout.setTag(position);
		viewHolder.slotbaLayout.setOnClickListener(this);
		viewHolder.commentButton.setTag(position);
		viewHolder.commentButton.setOnClickListener(this);
		viewHolder.accusationButton.setTag(position);
		viewHolder.accusationButton.setOnClickListener(this);
		viewHolder.deleteButton.setTag(position);
		viewHolder.deleteButton.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Each case reads the row position from the clicked view's tag set in getView.
		switch (v.getId()) {
		case R.id.caobar_user_layout:
			int position = (Integer) v.getTag();
			if (itemClickListener != null) {
				// User, count and accusation clicks all pass false, so the listener must tell them
				// apart by the view passed.
				itemClickListener.onItemClick(v, position, false);
			}
			break;
		case R.id.caobar_slotba_layout:
			int idx = (Integer) v.getTag();
			TucaoModel model = (TucaoModel) getItem(idx);
			CaoBarModel caobar = model.caobar;
			// State "Y" opens the caobar's detail screen with the whole model, and "N" opens the
			// invalid-caobar notice with just its name, both compared ignoring case; any other
			// state does nothing.
			if("Y".equalsIgnoreCase(caobar.state)) {
				Intent intent = new Intent(context, CaoBarDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("caobarmodel", caobar);
				intent.putExtras(bundle);
				context.startActivity(intent);
			} else if("N".equalsIgnoreCase(caobar.state)) {
				Intent intent = new Intent(context, InvalidRemindActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("caobarname", caobar.caobarName);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			break;
		case R.id.caobar_count_text:
			int position2 = (Integer) v.getTag();
			if (itemClickListener != null) {
				itemClickListener.onItemClick(v, position2, false);
			}
			break;
		case R.id.goto_tucao_comment_btn:
			int pos = (Integer) v.getTag();
			if (itemClickListener != null) {
				// Only the comment button passes true.
				itemClickListener.onItemClick(v, pos, true);
			}
			break;
		case R.id.goto_tucao_accusation_btn:
			int pos2 = (Integer) v.getTag();
			if (itemClickListener != null) {
				itemClickListener.onItemClick(v, pos2, false);
			}
			break;
		case R.id.delete_tucao_btn:
			int pos3 = (Integer) v.getTag();
			// Deleting is not forwarded directly; it first needs a login and a confirmed dialog.
			showDeleteDialog(v,pos3);
			break;
		}
	}

	private void showDeleteDialog(View v,final int position){
		// Without a login only a toast is shown and no dialog is built.
		if(!CaobarUtils.isLogin(context)){
			Toast.makeText(context, CaobarUtils.getString(R.string.no_login), Toast.LENGTH_SHORT).show();
			return;
		}else{
			final NormalDialog dialog=new NormalDialog(context,R.style.common_dialog_dim_black);
			// Touching outside cannot dismiss the dialog, so the user must pick a button.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessageText(context.getString(R.string.delete_tucao_notify));
			dialog.setRightText(CaobarUtils.getString(R.string.btn_text_delete));

			final View button=v;

			// The listener keeps the position and the delete button view, and passes them to
			// onItemClick when the right button is pressed.
			dialog.setClickListener(new DeleteTucaoListener(this, position, button));
			dialog.show();
		}
	}
	
	private void initImageOptions() {
		// Content images are cached in memory and on disk with a corner radius of 0. Portraits
		// skip the memory cache, use radius 100 and have their own default drawable, with no
		// separate empty-URI image.
		contentImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(0))
				.showImageOnLoading(R.drawable.img_bg_default).showImageForEmptyUri(R.drawable.img_bg_default)
				.showImageOnFail(R.drawable.img_bg_default).bitmapConfig(Config.RGB_565).build();
		portraitImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(100))
				.showImageOnLoading(R.drawable.img_portrait_default)
				.showImageOnFail(R.drawable.img_portrait_default).bitmapConfig(Config.RGB_565).build();
	}
	
}
