// Stand-in for the obfuscated Universal Image Loader: QueueProcessingType.
package com.a.a.c.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum h {
	FIFO(QueueProcessingType.FIFO);

	public final QueueProcessingType real;

	h(QueueProcessingType real) {
		this.real = real;
	}
}
