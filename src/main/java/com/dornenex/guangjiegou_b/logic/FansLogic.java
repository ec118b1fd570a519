/*
 * Serves the fan-list actions 2000, 2001, 2003 and 2004, which share one parameter set and one
 * reply parser. fillParams copies keyword and paging from a FansEntity. handleResult parses the
 * reply and, on status 0, hands it to handleFansList, which publishes a FansEntity holding the
 * total and the fan rows. Any other status goes to handleStatus, and an exception is published as
 * a Response with code 3.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.FansEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansLogic extends BaseLogic {

    public static FansLogic instance;
    private static final String TAG = FansLogic.class.getSimpleName();

    /**
     * Creates the instance on the first call only; later calls ignore their context argument and
     * return the first instance.
     */
    public static FansLogic getInstance(Context context) {
        if (instance == null) {
            instance = new FansLogic(context);
        }
        return instance;
    }

    public FansLogic(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    /**
     * Only these four actions add parameters, and each casts the entity to FansEntity, so another
     * subclass throws ClassCastException. Every other action leaves the map unchanged.
     */
    @Override
    protected void fillParams(Map<String, String> param, BaseEntity baseEntity, int action) {
        if (action == 2000 || action == 2003
                || action == 2001 || action == 2004) {
            putFansParams(param, baseEntity);
        }
    }

    private void putFansParams(Map<String, String> param, BaseEntity baseEntity) {
        FansEntity entity = (FansEntity) baseEntity;
        param.put("keyword", entity.getKeyword());
        param.put("pageIndex", String.valueOf(entity.getPageIndex()));
        param.put("pageSize", String.valueOf(entity.getPageSize()));
    }

    /**
     * A missing status reads as 0 through optInt and counts as success. message starts empty so
     * the catch can report whatever msg was read before the exception.
     */
    @Override
    protected void handleResult(int action, int statusCode, String responseStr) {
        AppLog.log(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + responseStr);
        String message = "";
        try {
            JSONObject json = new JSONObject(responseStr);
            int status = json.optInt("status");
            message = json.optString("msg");
            if (status == 0) {
                AppLog.log(TAG, "request success!");
                if (2000 == action || 2001 == action
                        ||2004 == action || 2003 == action)
                {
                    AppLog.log(TAG, String.valueOf(json));
                    handleFansList(action, json);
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
     * Publishes null with code 0 when data or its fans array is missing, so observers of these
     * actions must accept a null payload. Otherwise each fans element becomes a FansDataEntity,
     * with missing values falling back to 0 or an empty string. The total is stored in a separate
     * FansDataEntity set as fansDataEntity; for example, total 25 with 10 fans gives an mList of
     * 10 and a total of 25.
     */
    private void handleFansList(int action, JSONObject json) {
        if (json != null) {
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                ObserverManager.getInstance().notifyObservers(action, null, 0);
                return;
            }
            int total = data.optInt("total");
            JSONArray fansData = data.optJSONArray("fans");
            if (fansData == null) {
                ObserverManager.getInstance().notifyObservers(action, null, 0);
                return;
            }

            FansEntity.FansDataEntity dataBean = new FansEntity.FansDataEntity();
            FansEntity entity = new FansEntity();
            List<FansEntity.FansDataEntity> fansDataList = new ArrayList<FansEntity.FansDataEntity>();

            for (int i = 0; i < fansData.length(); i++) {
                FansEntity.FansDataEntity fans = new FansEntity.FansDataEntity();
                fans.setId(fansData.optJSONObject(i).optInt("id"));
                fans.setNickname(fansData.optJSONObject(i).optString("nickname"));
                fans.setHeadimg(fansData.optJSONObject(i).optString("headimg"));
                fans.setGender(fansData.optJSONObject(i).optInt("gender"));
                fans.setCouponcount(fansData.optJSONObject(i).optInt("couponcount"));

                fansDataList.add(fans);
            }

            dataBean.setTotal(total);
            entity.setFansDataEntity(dataBean);
            entity.setmList(fansDataList);

            ObserverManager.getInstance().notifyObservers(action, entity, 0);
            AppLog.log("jdlfgd",json+","+entity);
        }

    }

    private void logFailure(int action, int statusCode, String responseStr) {
        AppLog.log(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + responseStr);
    }
}
