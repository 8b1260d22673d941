/*
 * Supplies ViewPager pages for a chapter's pictures, where a picture either fills one page or is
 * split across two half-pages. The mode chosen in setData decides the layout: every picture whole,
 * every picture split, or only pictures flagged isCut split; getCount, getDataIndex, getPart and
 * getPositionOf translate between page and picture indices under that mode. instantiateItem reuses
 * roots released by destroyItem and asks ComicsLoaderStrategy to open the page's picture, and a
 * successful load ends in loadImage, which shows the local file with the page's half.
 * notifyDataSetChanged forces existing pages to be rebuilt.
 */
package com.obnevel.comics.reader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.obnevel.comics.util.DensityUtils;
import com.obnevel.manhuaserver.spider.image.ImageParam;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class VerticalPageAdapter extends PagerAdapter {

	private List<PictureInfo> pictures; // 原始数据
	private Context context;

	private int pageMode; // 阅读模式

	private View currentView; // 当前View
	private View.OnTouchListener  touchListener;
	private LayoutInflater inflater;
	private int[] screenSize; // 屏幕大小
	/**
	 * Page roots removed by destroyItem, reused oldest-first by instantiateItem and cleared by
	 * destroy.
	 */
	private List<View> recycledViews = new ArrayList<View>();
	private PhotoViewAttacher.OnViewTapListener viewTapListener;
	private boolean reversed = false; // 是否逆序（竖向漫画的阅读模式）
	private String sourceUrl; // 该图片资源属于哪个网站
	private String comicId; // 漫画id
	private int chapterIndex; // 当前第几话
	/**
	 * Built with no looper argument, so it posts to the looper of the thread that created the
	 * adapter; the load callbacks route their view work through it.
	 */
	Handler handler = new Handler();
	/**
	 * Number of upcoming getItemPosition calls that must still answer POSITION_NONE; set by
	 * notifyDataSetChanged.
	 */
	private int childCount = 0;

	int counter = 0;
	private ImageCallback pageListener;

	public VerticalPageAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		screenSize = DensityUtils.getScreenSize(context);
		init();
	}

	private void init() {
	}

	/**
	 * 适配图片
	 * 
	 * @param bitmap
	 */
	void fitBitmap(Bitmap bitmap, ImageView photoView, int part) {
		// Scales the bitmap so its width fills screenSize[0], then shifts it down to centre it
		// when the scaled height is below screenSize[1]. Example: 1080x1920 with a 540x800 bitmap
		// gives scale 2.0, height 1600, offset (1920-1600)/2 = 160.
		if (bitmap != null) {
			int imageWidth = bitmap.getWidth();
			int imageHeight = bitmap.getHeight();
			float tempWidth = screenSize[0] * 1.0f / imageWidth;
			float destHeight = tempWidth * imageHeight;
			float dx2 = 0.0f;
			
			if (destHeight < screenSize[1]){ // 若高度不超过屏幕，则居中
				dx2 = (screenSize[1] - destHeight) / 2.0f;
			}

			Matrix m2 = photoView.getImageMatrix();
			if (m2 == null)
				m2 = new Matrix();

			// Reset first so a matrix already on the view does not compound with the new scale and
			// offset.
			m2.reset();
			m2.postScale(tempWidth, tempWidth);
			m2.postTranslate(0.0f, dx2);
			
			photoView.setImageMatrix(m2);
			photoView.invalidate();
		}
	}

	/**
	 * 强制设置是否切源
	 * 
	 * @param isCut
	 */
	private void setAllCut(boolean isCut) {
		if (pictures != null) {
			for (int i = 0; i < pictures.size(); i++) {
				PictureInfo src = pictures.get(i);
				src.isCut = isCut;
			}
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param comicId
	 * @param pictures
	 * @param pageMode
	 *            阅读模式
	 */
	public void setData(String sourceUrl, int chapterIndex, String comicId,
			List<PictureInfo> pictures, int pageMode, boolean isLoading,
			boolean reversed) {
		this.sourceUrl = sourceUrl;
		this.comicId = comicId;
		this.chapterIndex = chapterIndex;
		// Raw mode 0 maps to STATE_PENDING (whole pictures), 1 to STATE_LOADING (only isCut
		// pictures split) and 2 to STATE_COMPLETE (all split); any other value keeps the previous
		// mode.
		if (pageMode == 0) {
			this.pageMode = ImageDownloader.STATE_PENDING;
			setAllCut(false);
		} else if (pageMode == 1) {
			this.pageMode = ImageDownloader.STATE_LOADING;
			setAllCut(false);
		} else if (pageMode == 2) {
			this.pageMode = ImageDownloader.STATE_COMPLETE;
			setAllCut(true);
		}
		// setAllCut above acts on the list held before this assignment; in mode 1 only the new
		// list is passed to WidePictureMarker.mark.
		this.pictures = pictures;
		if (pageMode == 1)
			new WidePictureMarker(context).mark(pictures);
		this.reversed = reversed;
	}

	public void setViewTapListener(PhotoViewAttacher.OnViewTapListener viewTapListener) {
		this.viewTapListener = viewTapListener;
	}

	public void setPageListener(ImageCallback pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * 得到图片Part
	 * 
	 * @param pageIndex
	 * @return
	 */
	public int getPart(int pageIndex) {
		// Returns 0 for a whole page and -1 or +1 for the halves of a split picture; before the
		// sign step at the end the first half is -1 and the second +1.
		int part = 0;

		if (pageMode == ImageDownloader.STATE_PENDING) {
			part = 0;
		} else if (pageMode == ImageDownloader.STATE_LOADING) {
			// Walks the pictures counting pages, two per isCut picture. Example: [whole, cut,
			// whole] gives page 1 = -1, page 2 = +1, pages 0 and 3 = 0.
			int counter2 = -1;

			for (int i = 0; i < pictures.size(); i++) {
				PictureInfo src = pictures.get(i);
				if (src.isCut) {
					counter2 += 1; // 上半
					if (counter2 == pageIndex) {
						part = -1; // 上半部分
						break;
					}
					counter2 += 1; // 下半
					if (counter2 == pageIndex) {
						part = 1;
						break;
					}
				} else {
					counter2 += 1;
					if (counter2 == pageIndex) {
						part = 0;
						break;
					}
				}
			}
		} else if (pageMode == ImageDownloader.STATE_COMPLETE) {
			// Every picture is split, so even pages are first halves and odd pages second halves.
			if (pageIndex % 2 != 0) { // 后面的是下半部分
				part = 1;
			} else {
				part = -1;
			}
		}

		// 逆序切源
		if (!reversed) {
			// Unless reversed, the sign flips, so page 1 in the example above returns +1; a whole
			// page stays 0.
			part = -part;
		}

		return part;
	}

	public void destroy() {
		for (View view : recycledViews) {
			ImageView iv = (PhotoView) view.findViewById(R.id.reader_photoview);
			iv.setImageDrawable(null);
		}

		recycledViews.clear();
		Log.i("syc", " verticalpagerad onDestory");
	}

	public int getDataIndex(int pageIndex) {
		int picIndex = 0;

		// Same index when pictures are whole, half when all are split (page 5 gives picture 2), or
		// a walk over isCut flags in mixed mode; an unknown mode yields 0.
		if (pageMode == ImageDownloader.STATE_PENDING) {
			picIndex = pageIndex;
		} else if (pageMode == ImageDownloader.STATE_COMPLETE) {
			picIndex = pageIndex / 2;
		} else if (pageMode == ImageDownloader.STATE_LOADING) {
			picIndex = resolveCutPage(pageIndex);
		}
		return picIndex;
	}
	
	/**
	 * Same page walk as getPart; with [whole, cut, whole], pages 1 and 2 both give picture 1 and
	 * page 3 gives picture 2. A page past the end returns 0.
	 */
	private int resolveCutPage(final int pageIndex){
		int picIndex = 0;
		int counter = -1;
		for (int i = 0; i < pictures.size(); i++) {
			PictureInfo src = pictures.get(i);
			if (src.isCut) {
				counter += 1;
				if (counter == pageIndex) {
					picIndex = i;
					break;
				}
				counter += 1;
				if (counter == pageIndex) {
					picIndex = i;
					break;
				}
			} else {
				counter += 1;
				if (counter == pageIndex) {
					picIndex = i;
					break;
				}
			}
		}
		return picIndex;
	}

	/**
	 * 根据PictureIndex得到PageIndex
	 * 
	 * @param picIndex
	 * @return
	 */
	public int getPositionOf(int picIndex) {
		// Inverse of getDataIndex, returning the first page of a picture. No list or an empty one
		// gives 0, an index at or past the list size gives the list size, and an unmatched mode
		// leaves -1.
		int pageIndex = -1;

		if (pictures == null || pictures.size() == 0) {
			pageIndex = 0;
		} else if (pictures.size() <= picIndex) {
			pageIndex = pictures.size();
		} else if (pageMode == ImageDownloader.STATE_COMPLETE) {
			pageIndex = picIndex * 2;
		} else if (pageMode == ImageDownloader.STATE_LOADING) {
			int counter = -1;

			// Counts one page per earlier picture plus one more for each earlier isCut picture;
			// with [whole, cut, whole], picture 2 gives page 3.
			for (int i = 0; i <= picIndex; i++) {
				counter += 1;
				if (i == picIndex) {
					pageIndex = counter;
					break;
				}

				PictureInfo src = pictures.get(i);
				if (src.isCut) {
					counter += 1;
				}
			}
		} else if (pageMode == ImageDownloader.STATE_PENDING) {
			pageIndex = picIndex;
		}
		return pageIndex;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The image is cleared before the root joins recycledViews so a parked root keeps no old
		// drawable; if any step throws, the trace is printed and the view is not recycled.
		if (object != null) {
			Log.v("VerticalPageAdapter",
					"destroyItem(container, position, object)position="
							+ position);
			if (object instanceof View) {
				try {
					View view = (View) object;
					ImageView iv = (ImageView) view
							.findViewById(R.id.reader_photoview);
					iv.setImageDrawable(null);
					container.removeView(view);
					recycledViews.add(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Null when no list is held or the mapped picture index is past the end.
	 */
	public PictureInfo getPictureInfo(int pageIndex) {
		PictureInfo picInfo = null;
		if (pictures != null) {
			int dataIndex = getDataIndex(pageIndex);
			if (dataIndex < pictures.size()) {
				picInfo = pictures.get(dataIndex);
			}
		}
		return picInfo;
	}

	/**
	 * 得到当前View
	 * 
	 * @return
	 */
	public View getCurrentView() {
		return currentView;
	}

	@Override
	public int getCount() {
		// List size, twice the size, or one page per whole picture plus two per isCut picture
		// ([whole, cut, whole] gives 4); zero with no list or an unknown mode.
		int size = 0;
		if (pictures != null) {
			if (pageMode == ImageDownloader.STATE_COMPLETE) {
				size = pictures.size() * 2;
			} else if (pageMode == ImageDownloader.STATE_LOADING) {
				int counter = 0;
				for (int i = 0; i < pictures.size(); i++) {
					PictureInfo src = pictures.get(i);
					if (src.isCut) {
						counter += 2;
					} else {
						counter += 1;
					}
				}
				size = counter;

			} else if (pageMode == ImageDownloader.STATE_PENDING) {
				size = pictures.size();
			}
		}
		return size;
	}

	@Override
	public int getItemPosition(Object object) {
		int result;
		// 刷新数据后让已有的页面都重新创建
		if (childCount > 0) {
			childCount--;
			result = POSITION_NONE;
		} else {
			result = super.getItemPosition(object);
		}
		return result;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View root = null;
		PageViewHolder holder = null;
		// Reuses the oldest recycled root with its tagged holder; otherwise inflates a new root
		// and caches its views in a new holder.
		if (recycledViews.size() > 0) {
			root = recycledViews.remove(0);
			holder = (PageViewHolder) root.getTag();
			container.addView(root, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		} else {
			root = inflater.inflate(R.layout.reader_picture_item_vertical, null);
			holder = new PageViewHolder(this);

			holder.title = (TextView) root.findViewById(R.id.reader_page_textveiew);
			holder.errorLayout = root.findViewById(R.id.reader_error_layout);
			holder.photoView = (PhotoView) root
					.findViewById(R.id.reader_photoview);

			root.setTag(holder);
			container.addView(root, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}

		// Reset per-page state, since a reused root may still show the previous page's image or
		// error layout; the title shows the 1-based page number.
		holder.photoView.setOnViewTapListener(viewTapListener);
		holder.photoView.setImageDrawable(null);
		holder.title.setVisibility(View.VISIBLE);
		holder.title.setText(String.valueOf(position + 1));
		holder.errorLayout.setVisibility(View.GONE);

		if (touchListener != null)
			root.setOnTouchListener(touchListener);

		// Picture and half are resolved first; the ImageParam carries the half through the
		// callback into loadImage on success, while failure shows the error layout.
		final PictureInfo picInfo = getPictureInfo(position);
		final int part = getPart(position);
		
		
		  Log.i("VerticalPageAdapter", "part:" + part + ",isCut:" +
		  picInfo.isCut);
		  Log.i("VerticalPageAdapter", "picIndex:" + getDataIndex(position)+", position:" + position);
		  
		  ImageParam param = new ImageParam();
		  param.setPart(part);
		  ComicsLoaderStrategy.getInstance(context).openImage(picInfo.picture, new
		  ImageLoadCallback( this, holder, param));
		 
		// The root itself is the key object, which isViewFromObject compares by identity.
		return root;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		// Arms getItemPosition with the new page count before super.notifyDataSetChanged makes the
		// pager query positions.
		childCount =  getCount();
		Log.i("VerticalPageAdapter","mChildCountHelp :" + childCount);
		super.notifyDataSetChanged();
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		currentView = (View) object;
	}

	void loadImage(PageViewHolder holder, final String path, ImageParam param) {
		// Reached through RetryLoadRunnable on the handler; hides any error layout and clears the
		// old image before display.
		holder.errorLayout.setVisibility(View.GONE);
		holder.photoView.setImageDrawable(null);

		com.a.a.b.a extra = new com.a.a.b.a(context);
		// Disk caching only, decoding as RGB_565 at two bytes per pixel; the same extra object
		// serves as downloader extra and pre-processor.
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.extraForDownloader(extra).preProcessor(extra)
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// The page's ImageParam is passed to the object set as downloader extra and pre-processor.
		Object cfg = displayOptions.getExtraForDownloader();
		if (cfg != null)
			((com.a.a.b.a) cfg).a(param);
		
		// The local path is wrapped as a file URI before display.
		ImageLoader.getInstance().displayImage(
			Scheme.FILE.wrap(path),
			holder.photoView, 

			displayOptions,

			new PageDisplayListener(this, holder, param), null);
	}

	public void setTouchListener(View.OnTouchListener touchListener) {
		this.touchListener = touchListener;
	}
}
