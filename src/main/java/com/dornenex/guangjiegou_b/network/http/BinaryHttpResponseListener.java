package com.dornenex.guangjiegou_b.network.http;

/**
 * Listener that receives the response body as raw bytes.
 */
public abstract class BinaryHttpResponseListener extends HttpResponseListener {

    /**
     * Called with the whole body once it has been read; progress arrives through onProgress2.
     */
    protected abstract void onBinary(int action, int statusCode, byte[] data);
}
