// Stand-in for the QQ SDK (share service, not rebuilt): an error report (the app's listener does not read it).
package com.tencent.tauth;

public class UiError {
}
