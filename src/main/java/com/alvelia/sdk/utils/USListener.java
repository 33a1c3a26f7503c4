package com.alvelia.sdk.utils;

/**
 * 客服SDK回调接口（开关状态、未读消息数变化）
 */
public interface USListener {
	public void qdServiceCallFunc();
}
