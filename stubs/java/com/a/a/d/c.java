// Stand-in for the obfuscated Universal Image Loader: IoUtils.CopyListener.
package com.a.a.d;

import com.nostra13.universalimageloader.utils.IoUtils;

public interface c extends IoUtils.CopyListener {
}
