/*
 * Callback contract for finishing an HTTP request, reporting error code and result.
 */
package com.fenrelia;

/**
 * Http 请求相关接口
 */
public interface IHttpHandler {
	
	public static final int NO_ERROR = 0;
	public static final int ERR_EXCEPTION = 1;

	/** 请求结束 */
	void onComplete(int error, Object obj);

}
