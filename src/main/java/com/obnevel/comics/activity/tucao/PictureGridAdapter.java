/*
 * Grid adapter over the picture list in TucaoController's shared photo model. The list is read on
 * every call rather than copied, so each notifyDataSetChanged shows the latest list.
 */
package com.obnevel.comics.activity.tucao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.PhotoModel;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.core.controller.TucaoController;
import com.obnevel.comics.util.BitmapUtil;
import com.obnevel.comics.util.DensityUtils;

/**
 * The chosen pictures, then a "+" cell (item null) while fewer than 8 are chosen.
 */
class PictureGridAdapter extends BaseAdapter {
    final TucaoCameraFragment fragment;

    PictureGridAdapter(TucaoCameraFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null model or a null list counts as zero pictures, which leaves just the "+" cell.
     */
    private int pictureCount() {
        PhotoModel model = TucaoController.getInstance().getPhotoModel();
        return model == null || model.picture == null ? 0 : model.picture.size();
    }

    @Override
    public int getCount() {
        // The extra "+" cell appears only below MAX_PICTURE_COUNT. With 3 pictures the count is 4;
        // at the maximum, the count equals the number of pictures.
        return pictureCount() + (pictureCount() < PhotoModel.MAX_PICTURE_COUNT ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // Positions past the pictures map to null; getView and PictureAddClickListener both treat
        // null as the "+" cell.
        return position < pictureCount() ? TucaoController.getInstance().getPhotoModel().picture.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, since every cell is the same square ImageView.
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(fragment.getActivity());
            // 72 dp converted to pixels gives a fixed square cell on every screen density.
            int size = DensityUtils.dpToPx(72);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        PictureInfo picture = (PictureInfo) getItem(position);
        if (picture == null) {
            view.setImageResource(R.drawable.tucao_add_picture);
        } else {
            // The bitmap is loaded from the current path, which PictureReadyTask may already have
            // swapped for the compressed copy.
            view.setImageBitmap(BitmapUtil.loadBitmap(picture.picture, view));
        }
        return view;
    }
}
