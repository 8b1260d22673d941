// Stand-in for the QQ SDK (share service, not rebuilt): share result listener.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
