/*
 * Plugs into BaseLogic with a lazily created shared instance, but adds no request parameters and
 * handles replies only by logging them. As a result, nothing is published to ObserverManager from
 * this class.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.MainEntity;

import java.util.Map;

public class MainLogic extends BaseLogic {
    public static MainLogic instance;
    private static final String TAG = MainLogic.class.getSimpleName();

    /**
     * Creates the instance on the first call only; later calls ignore their context argument and
     * return the first instance.
     */
    public static MainLogic getInstance(Context context) {
        if (instance == null) {
            instance = new MainLogic(context);
        }
        return instance;
    }

    public MainLogic(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    /**
     * Adds no parameters for any action, so requests go out with only what the base class
     * supplies.
     */
    @Override
    protected void fillParams(Map<String, String> param, BaseEntity baseEntity, int action) {
    }

    private void putMainParams(Map<String, String> param, BaseEntity baseEntity) {
        MainEntity entity = (MainEntity) baseEntity;

    }

    private void putMainExtraParams(Map<String, String> param, BaseEntity baseEntity) {
        MainEntity entity = (MainEntity) baseEntity;

    }

    /**
     * Writes the action, HTTP status code and body to the log; no parsing, status handling or
     * observer notification follows.
     */
    @Override
    protected void handleResult(int action, int statusCode, String responseStr) {
        AppLog.log(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + responseStr);

    }
}
