package com.dornenex.guangjiegou_b.vo.entity;

import com.dornenex.guangjiegou_b.network.http.AppRequestParams;

import java.util.Map;

/**
 * One request as BaseLogic sent it: action, URL and parameter map, kept so that it can be
 * posted again after the login credential is refreshed.
 */
public class Request {
    private int action;
    private String url;
    /**
     * params and appRequestParams are set separately, and setting params does not rebuild the
     * body. Set both from the same map.
     */
    private Map<String, String> params;
    private AppRequestParams appRequestParams;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public AppRequestParams getAppRequestParams() {
        return appRequestParams;
    }

    /**
     * Builds the request body from the given parameters.
     */
    public void setAppRequestParams(Map<String, String> params) {
        // Each call makes a new AppRequestParams and drops the one built before.
        this.appRequestParams = new AppRequestParams(params);
    }
}
