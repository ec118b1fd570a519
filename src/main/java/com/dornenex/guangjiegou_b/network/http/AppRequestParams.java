package com.dornenex.guangjiegou_b.network.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * The parameters of one request: sent as a UTF-8 form body for POST, or as a query string for GET.
 * Entries whose value is null are left out.
 */
public class AppRequestParams {
    private static final String CHARSET_UTF8 = "UTF-8";

    private Map<String, String> params;

    /**
     * Keeps the map itself, not a copy, and reads it on each call. Later changes show in the next
     * body or query string. It must not be null.
     */
    public AppRequestParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * The params as an application/x-www-form-urlencoded body. The listener is not used: a form
     * body is small and reports no progress.
     */
    public HttpEntity getEntity(HttpResponseListener listener) throws IOException {
        // The body is encoded as UTF-8 and sent with the form content type.
        return new UrlEncodedFormEntity(getPairs(), CHARSET_UTF8);
    }

    /**
     * The params URL-encoded, starting with "?", to append to a URL without a query part; empty
     * when there are none.
     */
    public String getParamString() {
        List<NameValuePair> pairs = getPairs();
        // With no pairs no "?" is added, so the URL stays as it was.
        if (pairs.isEmpty()) {
            return "";
        }
        // Pairs join with "&" and each key and value is encoded. For example, {a=1, b="x y"} gives
        // "?a=1&b=x+y". The order follows the map's iteration order.
        return "?" + URLEncodedUtils.format(pairs, CHARSET_UTF8);
    }

    private List<NameValuePair> getPairs() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        return pairs;
    }
}
