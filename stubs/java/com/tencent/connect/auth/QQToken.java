// Stand-in for the QQ SDK (share service, not rebuilt): the app's token, handed from Tencent to QQShare.
package com.tencent.connect.auth;

/**
 * Carries nothing here; the SDK's QQToken holds app id and access token.
 */
public class QQToken {
}
