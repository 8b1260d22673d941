// Stand-in for PhotoView (zoomable image view, no served jar): the attacher's tap listener type.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {
	public interface OnViewTapListener {
		/** A single tap on the view at (x, y). */
		void onViewTap(View view, float x, float y);
	}
}
