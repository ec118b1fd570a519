/*
 * Requests paged lists and single entries, and parses the list replies, through one shared
 * StoreWordLogic. Codes 3026 and 3030 send pageIndex and pageSize from a StoreWordEntity, while
 * 3027 sends the id of a StoreWordDetailEntity. handleResult parses only 3026 and 3030 replies,
 * using Gson into StoreWordEntity, and notifies ObserverManager. A 3027 reply, or one for any
 * other code, produces no notification here.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.GsonUtils;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.StoreWordDetailEntity;
import com.dornenex.guangjiegou_b.vo.entity.StoreWordEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 橱窗
 */
public class StoreWordLogic extends BaseLogic {

    private static final String TAG = StoreWordLogic.class.getSimpleName();

    public static StoreWordLogic instance;

    public static StoreWordLogic getInstance(Context context) {
        if (instance == null) {
            instance = new StoreWordLogic(context);
        }
        return instance;
    }

    public StoreWordLogic(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    @Override
    protected void fillParams(Map<String, String> params, BaseEntity entity, int what) {
        // Each code casts entity to its own type: StoreWordEntity for 3026 and 3030, and
        // StoreWordDetailEntity for 3027. Passing the other type throws a ClassCastException. Any
        // other code leaves the map unchanged.
        switch (what) {
            case 3026:
            case 3030:
                putPageParams(params, entity);
                break;
            case 3027:
                putIdParams(params, entity);
            default:
                break;
        }
    }

    private void putPageParams(Map<String, String> params, BaseEntity entity) {
        StoreWordEntity storeWordEntity = (StoreWordEntity) entity;
        // Both values go through String.valueOf, so page 1 with size 10 is sent as "1" and "10".
        params.put("pageIndex", String.valueOf(storeWordEntity.getPageIndex()));
        params.put("pageSize", String.valueOf(storeWordEntity.getPageSize()));
    }

    private void putIdParams(Map<String, String> params, BaseEntity entity) {
        StoreWordDetailEntity storeWordDetailEntity = (StoreWordDetailEntity) entity;
        params.put("id", String.valueOf(storeWordDetailEntity.getId()));
    }

    @Override
    protected void handleResult(int what, int status, String result) {
        AppLog.log(TAG, "action: " + what + "statusCode: " + status + "content: " + result);
        StoreWordEntity storeWordEntity = null;

        switch (what) {
            case 3026:
            case 3030:
                // 3026 and 3030 share one reply shape, so a single StoreWordEntity parse serves
                // both codes.
                storeWordEntity = GsonUtils.fromJson(result, StoreWordEntity.class);
                AppLog.log(TAG, "解析后的数据为" + storeWordEntity);
                AppLog.log("kjjjjjjjj", "解析后的数据为" + storeWordEntity.getData());
                // A non-zero status goes to handleStatus. Missing, literal "null" and empty data
                // are all reported to observers as an empty list with code 0.
                if (storeWordEntity.getStatus() != 0) {
                    handleStatus(what, storeWordEntity.getStatus(), storeWordEntity.getMsg());
                } else if (storeWordEntity.getData() != null && !storeWordEntity.getData().equals("null") && !storeWordEntity.getData().isEmpty()) {
                    ObserverManager.getInstance().notifyObservers(what, storeWordEntity.getData(), 0);
                } else {
                    // Together with the branch above, this means observers of these codes receive
                    // a list with code 0 on status 0, and never null.
                    ObserverManager.getInstance().notifyObservers(what, new ArrayList<StoreWordEntity.DataBean>(), 0);
                }
                break;
        }
    }
}
