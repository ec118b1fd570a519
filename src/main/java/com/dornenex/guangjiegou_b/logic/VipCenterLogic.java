/*
 * Handles two reply types on top of BaseLogic as a lazily created shared instance. It adds no
 * request parameters. handleResult parses action 3003 replies into a VipGrowthEntity and 3029
 * replies into a GetVippRaiders, notifying observers under the same action with status 0.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.GsonUtils;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.GetVippRaiders;
import com.dornenex.guangjiegou_b.vo.entity.VipGrowthEntity;

import java.util.Map;

public class VipCenterLogic extends BaseLogic {
    private static final String TAG = VipCenterLogic.class.getSimpleName();
    public static VipCenterLogic instance;

    /**
     * The first call's context is kept; later ones are ignored.
     */
    public static VipCenterLogic getInstance(Context context) {
        if (instance == null) {
            instance = new VipCenterLogic(context);
        }
        return instance;
    }

    public VipCenterLogic(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    @Override
    protected void fillParams(Map<String, String> rootMap, BaseEntity entity, int action) {
    }

    @Override
    protected void handleResult(int action, int statusCode, String content) {
        AppLog.info(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + content);
        if (action == 3003) {
            AppLog.info("UPDATE_PERSONAL_VIPGROWTH", "获取会员成长任务访问成功！！！" + content);
            VipGrowthEntity entity = GsonUtils.fromJson(content, VipGrowthEntity.class);
            AppLog.info(TAG, "获取会员成长任务数据为" + entity);
            ObserverManager.getInstance().notifyObservers(action, entity, 0);
            AppLog.info(TAG, "成功");
        } else if (action == 3029) {
            AppLog.info(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + content);
            GetVippRaiders raiders = GsonUtils.fromJson(content, GetVippRaiders.class);
            ObserverManager.getInstance().notifyObservers(action, raiders, 0);
        }
    }
}
