/*
 * Requests the home-screen figures for action 5000 and publishes them. fillParams adds no
 * parameters for 5000. handleResult parses the reply, sends status 0 to handleHomeData and any
 * other status to handleStatus, and turns any exception into a Response with code 3.
 * handleHomeData copies viewcount, ordercount, vipcount, shopid and img from data into a
 * HomeEntity.DataEntity.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.HomeEntity;

import java.util.Map;

import org.json.JSONObject;

/**
 *  首页logic类
 */
public class HomeLogic extends BaseLogic {

    public static HomeLogic instance;
    private static final String TAG = HomeLogic.class.getSimpleName();

    /**
     * Creates the instance on the first call only; later calls ignore their context argument and
     * return the first instance.
     */
    public static HomeLogic getInstance(Context context) {
        if (instance == null) {
            instance = new HomeLogic(context);
        }
        return instance;
    }

    public HomeLogic(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    @Override
    protected void fillParams(Map<String, String> param, BaseEntity baseEntity, int action) {
        if (action == 5000) {
            putHomeParams(param, baseEntity);
        }
    }

    /**
     * 启动页参数
     * @param param
     * @param baseEntity
     */
    private void putHomeParams(Map<String, String> param, BaseEntity baseEntity) {
        //不需要其他参数
    }

    /**
     * A missing status reads as 0 through optInt and counts as success. message starts empty so
     * the catch can publish whatever msg was read before the exception.
     */
    @Override
    protected void handleResult(int action, int statusCode, String responseStr) {
        AppLog.log(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + responseStr);
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            int status = jsonObject.optInt("status");
            message = jsonObject.optString("msg");
            if (status == 0) {
                AppLog.log(TAG, "request success!");
                if (5000 == action) {
                    AppLog.log(TAG, String.valueOf(jsonObject));
                    handleHomeData(action, jsonObject);
                }
            } else {
                handleStatus(action, status, message);
            }
        } catch (Exception e) {
            Response response = new Response();
            response.setMessage(message);
            ObserverManager.getInstance().notifyObservers(action, response, 3);
        }
    }

    /**
     * 返回首页启动页信息
     *
     * @param action   动作
     * @param JsonObject  返回数据
     */
    private void handleHomeData(int action, JSONObject JsonObject) {

        if (JsonObject != null) {
            JSONObject data = JsonObject.optJSONObject("data");

            HomeEntity.DataEntity dataEntity = new HomeEntity.DataEntity();

            dataEntity.setViewcount(data.optInt("viewcount"));
            dataEntity.setOrdercount(data.optInt("ordercount"));
            dataEntity.setVipcount(data.optInt("vipcount"));
            dataEntity.setShopid(data.optInt("shopid"));
            dataEntity.setImg(data.optString("img"));

            ObserverManager.getInstance().notifyObservers(action, dataEntity, 0);
        }
    }

    /**
     * Writes the same action, status code and body line that handleResult logs on entry.
     */
    private void logFailure(int action, int statusCode, String responseStr) {
        AppLog.log(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + responseStr);
    }
}
