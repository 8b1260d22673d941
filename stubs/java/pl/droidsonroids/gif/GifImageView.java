// Stand-in for android-gif-drawable (no served jar): an ImageView that shows a GifDrawable (software layer so Movie draws).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class GifImageView extends ImageView {
	public GifImageView(Context context) {
		this(context, null);
	}

	/**
	 * XML src is not decoded as a GIF, unlike the library's view.
	 */
	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
}
