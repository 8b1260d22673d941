/*
 * Feeds a reader list with the pages of one chapter, where one picture may fill two rows, one half
 * each. The mode chosen in setChapter sets the layout: one row per picture, two rows per picture,
 * or two rows only for pictures whose isCut flag is set. getCount, toPictureIndex,
 * getPositionForPicture and getPart each derive rows from that mode and those flags, so they must
 * agree. getView requests each picture from ComicsLoaderStrategy; a PictureLoadCallback posts the
 * result to handler, loadImage then displays the local file, and PictureDisplayListener scales the
 * bitmap and resizes the row.
 */
package com.obnevel.comics.reader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.reader.controller.ComicsLoaderStrategy;
import com.obnevel.comics.reader.download.ImageCallback;
import com.obnevel.comics.reader.download.ImageDownloader;
import com.obnevel.manhuaserver.spider.image.ImageParam;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureAdapter extends BaseAdapter {
    private Context context;

    private List<PictureInfo> pictures;

    private String comicId;

    private int chapterIndex;

    private String chapterName;

    /**
     * Holds one of ImageDownloader's STATE_PENDING, STATE_LOADING or STATE_COMPLETE once
     * setChapter has run with mode 0, 1 or 2.
     */
    private int mode;
    private boolean reversed;

    private LayoutInflater inflater;
    private int screenWidth;
    private int screenHeight;
    private View.OnTouchListener touchListener;
    private ImageCallback pageListener;
    /**
     * Created on the constructing thread, so runnables posted here run on that thread's looper;
     * PictureLoadCallback uses it to bring loader results back.
     */
    Handler handler = new Handler();
    private PhotoViewAttacher.OnViewTapListener zoomListener;

    public PictureAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Read once here; every row size, scale and height below is computed against these values.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        init();
    }

    /**
     * Scales the bitmap uniformly so its width equals the screen width, e.g. a 600-pixel-wide
     * bitmap on a 1080-pixel screen gets scale 1.8; a null bitmap leaves the view untouched.
     */
    final void fitBitmapWidth(Bitmap bitmap, ImageView imageView, int part) {
        if (bitmap != null) {
            Matrix matrix = imageView.getImageMatrix();
            if (matrix == null) {
                matrix = new Matrix();
            }
            // reset drops any scale left on a recycled view before the new one is applied.
            matrix.reset();
            float scale = (1.0F * (float) screenWidth)
                    / (float) bitmap.getWidth();
            matrix.postScale(scale, scale);
            matrix.postTranslate(0.0F, 0.0F);
            imageView.setImageMatrix(matrix);
            imageView.invalidate();
        }
    }

    /**
     * Sets the row height so the bitmap fills the screen width at its own aspect ratio, in integer
     * arithmetic: a 1000x1501 bitmap on a 1080-wide screen gives 1080*1501/1000 = 1621 after
     * truncation.
     */
    void layoutItem(Bitmap bitmap, ImageView photoView, View itemView,
            int part) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) itemView.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(screenWidth, screenHeight);
        }
        // The positive-area test keeps a zero width out of the division; null or empty bitmaps
        // fall back to screen height.
        if (bitmap != null && bitmap.getHeight() * bitmap.getWidth() > 0) {
            params.height = screenWidth * bitmap.getHeight()
                    / bitmap.getWidth();
        } else {
            params.height = screenHeight;
        }
        photoView.layout(0, 0, params.width, params.height);
        photoView.invalidate();
        itemView.requestLayout();
    }

    /**
     * Clears the row's old image and error first, then has ImageLoader show the file, with the
     * row's ImageParam handed to the downloader extra and the results sent to a
     * PictureDisplayListener bound to this row.
     */
    void loadImage(PictureViewHolder holder, final View view,
            String file, final ImageParam param) {
        holder.errorLayout.setVisibility(View.GONE);
        holder.photoView.setImageDrawable(null);
        com.a.a.b.a extra = new com.a.a.b.a(context);
        // The same object serves as downloader extra and pre-processor; images are cached on disk
        // but not in memory, and RGB_565 uses two bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .extraForDownloader(extra).preProcessor(extra)
                .cacheInMemory(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        com.a.a.b.a option = (com.a.a.b.a) options.getExtraForDownloader();
        if (option != null) {
            option.a(param);
        }
        // file is a local path, so it is wrapped in the file scheme that ImageLoader reads URIs
        // by.
        String url = Scheme.FILE.wrap(file);
        ImageLoader.getInstance().displayImage(url, holder.photoView, options,new PictureDisplayListener(this,holder, param, view), null);
    }
    /**
     * Sets isCut on each picture in the list currently held; a null list is skipped.
     */
    private void setAllCut(boolean cut){
        if(pictures!=null){
            for(int index=0;index< pictures.size();index++){
                pictures.get(index).isCut = cut;
            }
        }
    }

    private void init() {
    }

    public void release() {
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setPageListener(ImageCallback pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * mode 0 gives one row per picture, 1 rows that follow each isCut flag, and 2 two rows per
     * picture; any other value keeps the previous mode.
     */
    public void setChapter(String comicId, int chapterIndex, String chapterName,
                           List<PictureInfo> pictures, int mode, boolean forceCut,boolean reversed) {
        this.comicId = comicId;
        this.chapterName = chapterName;
        this.chapterIndex = chapterIndex;
        if(mode==0){
            this.mode = ImageDownloader.STATE_PENDING;
            setAllCut(false);
        }else if(mode==1){
            this.mode = ImageDownloader.STATE_LOADING;
            setAllCut(false);
        }else if(mode==2){
            this.mode = ImageDownloader.STATE_COMPLETE;
            setAllCut(true);
        }

        this.pictures = pictures;
        // Only the isCut-driven mode runs WidePictureMarker over the new list, since only that
        // layout reads the flags per picture.
        if (mode == 1)
            new WidePictureMarker(context).mark(pictures);
        this.reversed = reversed;
        // Needed because the row count depends on both the mode and the list just set.
        this.notifyDataSetChanged();
    }

    /**
     * Converts a row to a picture index for the current mode; returns null with no list or when
     * the index falls at or past the end.
     */
    public PictureInfo getPictureInfo(int position) {
        if (pictures != null) {
            position = toPictureIndex(position);
            if (position < pictures.size()) {
                PictureInfo picture = pictures.get(position);
                return picture;
            }
        }
        return null;
    }

    public void setZoomListener(PhotoViewAttacher.OnViewTapListener zoomListener) {
        this.zoomListener = zoomListener;
    }
    /**
     * In STATE_COMPLETE two rows share a picture, so row 5 maps to picture 2; STATE_LOADING walks
     * the isCut flags; STATE_PENDING keeps the position as is; any other mode maps every row to
     * picture 0.
     */
    public int toPictureIndex(int position){
        if (mode == ImageDownloader.STATE_COMPLETE) {
            position = position / 2;
        } else if (mode == ImageDownloader.STATE_LOADING) {

            position = resolveCutIndex(position);
        } else if (mode == ImageDownloader.STATE_PENDING) {

        } else {
            position = 0;
        }
        return position;
    }

    // Maps a list position to a picture index; a cut picture takes two positions.
    private int resolveCutIndex(int position){
        // With isCut flags [false, true, false], rows 0, 1, 2 and 3 map to pictures 0, 1, 1 and 2;
        // a position past the last row leaves ret at 0.
        int ret = 0;
        int current = -1;
        for (int i = 0; i < pictures.size(); i++) {
            if (pictures.get(i).isCut) {
                current++;
                if (current == position) {
                    ret = i;
                    break;
                }
                current++;
                if (current == position) {
                    ret = i;
                    break;
                }
            } else {
                current++;
                if (current == position) {
                    ret = i;
                    break;
                }
            }

        }
        return ret;
    }
    /**
     * Returns the first row of a picture, the inverse of toPictureIndex. A null or empty list
     * gives 0, and an index at or past the end gives pictures.size() whatever the mode. In
     * STATE_LOADING the count starts at -1, adds one per picture up to the target and one more for
     * each earlier cut picture, so flags [false, true, false] put picture 2 at row 3. Any other
     * mode leaves -1.
     */
    public int getPositionForPicture(int pictureIndex) {
        int position = -1;
        if (pictures == null || pictures.size() == 0) {
            position =  0;
        }else {
            if (pictures.size() <= pictureIndex) {
                position = pictures.size();
            } else {
                if (mode == ImageDownloader.STATE_COMPLETE) {
                    position = pictureIndex * 2;
                } else if (mode == ImageDownloader.STATE_LOADING) {
                    for (int i = 0; i <= pictureIndex; i++) {
                        position++;
                        if(i==pictureIndex){
                            break;
                        }
                        if (pictures.get(i).isCut) {
                            position++;
                        }

                    }
                } else if (mode == ImageDownloader.STATE_PENDING) {
                    position = pictureIndex;
                }
                Log.i("LandListAdapter", "getPosition:" + position);
            }
        }
        return position;
    }

    /**
     * Must match the row mappings: twice the pictures for STATE_COMPLETE, one or two per picture
     * by isCut for STATE_LOADING, one each for STATE_PENDING, none otherwise; flags [false, true,
     * false] give 4 rows.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (pictures != null) {
            if (mode == ImageDownloader.STATE_COMPLETE) {
                count = pictures.size() * 2;
            } else if (mode == ImageDownloader.STATE_LOADING) {
                for (int i = 0; i < pictures.size(); i++) {
                    if (pictures.get(i).isCut) {
                        count = count + 2;
                    } else {
                        count++;
                    }
                }
            } else if (mode == ImageDownloader.STATE_PENDING) {
                count = pictures.size();
            } else {
                count = 0;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        PictureInfo picture = getPictureInfo(position);

        return picture;
    }

    @Override
    public long getItemId(int position) {
        Log.v("LandListAdapter", "getItemId()");
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.reader_picture_item, null);
            holder = new PictureViewHolder(this);
            holder.itemView = convertView.findViewById(R.id.reader_land_item_view);
            holder.pageNumberView = (TextView) convertView
                    .findViewById(R.id.reader_page_textveiew);
            holder.errorLayout = convertView.findViewById(R.id.reader_error_layout);
            holder.photoView = (ImageView) convertView
                    .findViewById(R.id.reader_photoview);
            convertView.setTag(holder);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }

        PictureInfo picture = getPictureInfo(position);
        // A recycled row is cleared first so its old image or error does not show while the new
        // picture loads.
        holder.photoView.setImageDrawable(null);
        holder.errorLayout.setVisibility(View.GONE);
        holder.pageNumberView.setVisibility(View.VISIBLE);
        // The label is the one-based row number, not the picture number, so row 3 shows 4 and the
        // two halves of a cut picture get separate numbers.
        String pageNumber = String.valueOf(position + 1);
        holder.pageNumberView.setText(pageNumber);
        // Each row starts at full screen size; layoutItem later sets its height from the bitmap.
        final AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
        if (params != null) {
            params.width = screenWidth;
            params.height = screenHeight;
            convertView.setLayoutParams(params);
        } else {
            convertView.setLayoutParams(new  AbsListView.LayoutParams(screenWidth,screenHeight));
        }
        int part = getPart(position);

        Log.i("LandListAdapter", "part:" + part + ",isCut:" + picture.isCut);
        convertView.setTag(R.id.reader_check_drawable, null);

        // part tells the loader which half of the picture this row shows.
        ImageParam param = new ImageParam();
        param.setPart(part);
        // The callback posts its result to handler, so loadImage runs on the adapter's thread with
        // this row's holder, view and part.
        ComicsLoaderStrategy.getInstance(context).openImage(
                picture.picture, new PictureLoadCallback(this,holder,convertView,param));
        if(touchListener!=null){
            convertView.setOnTouchListener(touchListener);
        }
        return convertView;
    }

    // Which half of a cut picture a position shows: -1 or 1 for a half, 0 for the whole picture.
    private int getPart(int position) {
        // STATE_PENDING always gives 0; STATE_COMPLETE gives -1 for even rows and 1 for odd rows;
        // STATE_LOADING gives -1 and 1 for the first and second rows of a cut picture and 0 for an
        // uncut one.
        int part = 0;
        if (mode == ImageDownloader.STATE_PENDING) {
            part = 0;
        } else if (mode == ImageDownloader.STATE_COMPLETE) {
            part = position % 2 != 0 ? 1 : -1;
        } else if (mode == ImageDownloader.STATE_LOADING) {
            int current = -1;
            for (int i = 0; i < pictures.size(); i++) {
                if (pictures.get(i).isCut) {
                    current++;
                    if (current == position) {
                        part = -1;
                        break;
                    }
                    current++;
                    if (current == position) {
                        part = 1;
                        break;
                    }
                } else {
                    current++;
                    if (current == position) {
                        break;
                    }
                }

            }
        }
        // When not reversed the sign flips, so in unreversed STATE_COMPLETE row 0 gets part 1 and
        // row 1 gets part -1, while 0 stays 0.
        if(!reversed){
            part = -part;
        }
        return part;
    }

}
