// Stand-in for the WeChat SDK (sign-in/share service, not rebuilt): command types.
package com.tencent.mm.sdk.openapi;

public interface ConstantsAPI {
	int COMMAND_SENDAUTH = 1;
	int COMMAND_SENDMESSAGE_TO_WX = 2;
}
