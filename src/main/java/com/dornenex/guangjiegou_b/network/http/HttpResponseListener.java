/*
 * Base callbacks for HttpHelper requests: onRequest comes first, then onNoConnection, onFailure or
 * a subtype's result callback, and onFinish usually ends the request.
 */
package com.dornenex.guangjiegou_b.network.http;

/**
 * 
 * 基本的消息回调监听器
 * 
 */
public abstract class HttpResponseListener {
	// failure type
	public static final int ERROR_NETWORK = 1;
	public static final int ERROR_PROTOCOL = 2;
	public static final int ERROR_TIMEOUT = 3;

	protected void onStart(int action) {
	}
	
	protected void onProgress2(int current, int max) {
	}
	
	protected abstract void onRequest(int action, String url);
	
	protected abstract void onNoConnection(int action, boolean isMobileOn, int netWorkStatus);
	
	/**
	 * failureType holds an ERROR_ constant or, for HTTP errors, the status code.
	 */
	protected abstract void onFailure(int action, int failureType, String message, Throwable throwable);
	
	protected abstract void onFinish(int action);
}
