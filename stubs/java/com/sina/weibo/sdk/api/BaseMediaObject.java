// Stand-in for the Weibo SDK (share service, not rebuilt): shared content.
package com.sina.weibo.sdk.api;

/**
 * Empty here; the SDK's BaseMediaObject is Parcelable and carries title and thumbnail fields.
 */
public abstract class BaseMediaObject {
}
