/*
 * Listener subtype that receives a 200 response body decoded as text through onString.
 */
package com.dornenex.guangjiegou_b.network.http;

/**
 * 
 * String消息回调监听器
 * 
 */
public abstract class StringHttpResponseListener extends HttpResponseListener {

	protected abstract void onString(int action, int statusCode, String content);
}
