/*
 * Sends feedback text for action 3011 and reads the replies of 3011 and 3012. For 3011, only the
 * content field is taken from a FeedBaceEntity, and a successful reply is published with a null
 * payload. For 3012, fillParams adds nothing, and the whole body is mapped by GsonUtils into an
 * AboutOurEntity without a status check.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.GsonUtils;
import com.dornenex.guangjiegou_b.vo.entity.AboutOurEntity;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.FeedBaceEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 反馈logic类
 */
public class FeedBackLogic extends BaseLogic {
    public static FeedBackLogic instance;
    private static final String TAG = FeedBackLogic.class.getSimpleName();

    /**
     * Creates the instance on the first call only; later calls ignore their context argument and
     * return the first instance.
     */
    public static FeedBackLogic getInstance(Context context) {
        if (instance == null) {
            instance = new FeedBackLogic(context);
        }
        return instance;
    }

    public FeedBackLogic(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    /**
     * Only 3011 adds a parameter; 3012 and any other action leave the map as it is.
     */
    @Override
    protected void fillParams(Map<String, String> param, BaseEntity baseEntity, int action) {
        if (action == 3011) {
            putFeedBackParams(param,baseEntity);
        }
    }

    /**
     * 反馈参数
     * @param param
     * @param baseEntity
     */
    private void putFeedBackParams(Map<String, String> param, BaseEntity baseEntity) {
        FeedBaceEntity entity = (FeedBaceEntity) baseEntity;
        param.put("content", entity.getContent());
    }

    /**
     * Actions other than 3011 and 3012 are only logged, and nothing is published for them.
     */
    @Override
    protected void handleResult(int action, int statusCode, String responseStr) {
        AppLog.log(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + responseStr);

            // 3011 notifies success with no payload only for status 0; another status goes to
            // handleStatus, and a body that is not JSON is reported as a failed request.
            if (3011 == action) {
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int status = jsonObject.optInt("status");
                    if (status != 0) {
                        handleStatus(action, status, jsonObject.optString("msg"));
                        return;
                    }
                } catch (JSONException e) {
                    onFailure(action, statusCode, "请求失败", e);
                    return;
                }
                ObserverManager.getInstance().notifyObservers(action, null ,0);
            } else if (3012 == action) {
                // There is no status check: the full body, status and msg included, goes to
                // GsonUtils, and the result is published with code 0 whatever it contains.
                AboutOurEntity entity = GsonUtils.fromJson(responseStr ,AboutOurEntity.class);
                ObserverManager.getInstance().notifyObservers(action, entity ,0);
            }
        }
}
