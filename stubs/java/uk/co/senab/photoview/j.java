// Stand-in for PhotoView (no served jar): the obfuscated name of the view-tap listener.
package uk.co.senab.photoview;

public interface j extends PhotoViewAttacher.OnViewTapListener {
}
