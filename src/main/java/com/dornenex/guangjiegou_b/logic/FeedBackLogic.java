package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.GsonUtils;
import com.dornenex.guangjiegou_b.vo.entity.AboutOurEntity;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.FeedBaceEntity;

import java.util.Map;

/**
 * 反馈logic类
 */
public class FeedBackLogic extends BaseLogic {
    public static FeedBackLogic instance;
    private static final String TAG = FeedBackLogic.class.getSimpleName();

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

    @Override
    protected void fillParams(Map<String, String> param, BaseEntity baseEntity, int action) {
        // Only 3011 adds a parameter; 3012 requests are sent with none.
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

    @Override
    protected void handleResult(int action, int statusCode, String responseStr) {
        AppLog.log(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + responseStr);

            // No try and no status check: 3011 always notifies success with no payload, whatever
            // the server returned.
            if (3011 == action) {
                ObserverManager.getInstance().notifyObservers(action, null ,0);
            } else if (3012 == action) {
                // 3012 maps the whole response body onto AboutOurEntity rather than a "data"
                // field.
                AboutOurEntity entity = GsonUtils.fromJson(responseStr ,AboutOurEntity.class);
                ObserverManager.getInstance().notifyObservers(action, entity ,0);
            }
        }
}
