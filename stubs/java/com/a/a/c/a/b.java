// Stand-in for the obfuscated Universal Image Loader: FailReason.
package com.a.a.c.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b extends FailReason {
	public b(FailReason reason) {
		super(reason.getType(), reason.getCause());
	}
}
