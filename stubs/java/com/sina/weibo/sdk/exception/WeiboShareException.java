// Stand-in for the Weibo SDK (share service, not rebuilt): a share failure.
package com.sina.weibo.sdk.exception;

/**
 * Extends RuntimeException directly; the SDK's extends WeiboException.
 */
public class WeiboShareException extends RuntimeException {
	public WeiboShareException(String message) {
		super(message);
	}
}
