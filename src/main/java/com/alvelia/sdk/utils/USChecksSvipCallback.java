/*
 * Single no-argument callback: implementers learn only that the check finished, never its outcome.
 */
package com.alvelia.sdk.utils;

/**
 * SVIP检查结果回调
 *
 */
public interface USChecksSvipCallback {
	public void svipResult();
}
