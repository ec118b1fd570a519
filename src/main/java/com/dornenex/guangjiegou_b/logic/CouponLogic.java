/*
 * Builds request parameters for the coupon actions 1409 to 1413 and turns their JSON replies into
 * entities published through ObserverManager. fillParams copies fields from the BaseEntity
 * subclass that each action expects into the parameter map. handleResult parses the reply, sends a
 * status of 0 to a per-action handler and any other status to the inherited handleStatus. Handlers
 * publish with code 0, and any exception during parsing or handling is published as a Response
 * with code 3. One shared instance is kept in a static field.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.CouponDetailsEntity;
import com.dornenex.guangjiegou_b.vo.entity.CouponEntity;
import com.dornenex.guangjiegou_b.vo.entity.CouponOrdersEntity;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券logic类
 */
public class CouponLogic extends BaseLogic {

    /**
     * Set lazily by getInstance; because it is public and static, every caller of getInstance
     * shares this one object and its state.
     */
    public static CouponLogic instance;
    private static final String TAG = CouponLogic.class.getSimpleName();
    private String[] idKeys;

    /**
     * Creates the instance on the first call only; later calls ignore their context argument and
     * return the first instance.
     */
    public static CouponLogic getInstance(Context context) {
        if (instance == null) {
            instance = new CouponLogic(context);
        }
        return instance;
    }

    public CouponLogic(Context context) {
        super(context);
        initKeys();
    }

    private void initKeys() {
        idKeys = new String[]{"id"};
    }

    /**
     * Each action casts to a specific subclass: 1409 to CouponEntity, 1410 to DeleteEntity, 1411
     * to CouponDetailsEntity and 1413 to CouponOrdersEntity, so passing any other type throws
     * ClassCastException. Action 1412 and any action outside 1409 to 1413 leave the map unchanged.
     */
    @Override
    protected void fillParams(Map<String, String> param, BaseEntity baseEntity, int action) {
        if (action == 1409) {
            putCouponListParams(param, baseEntity);
        } else if (action == 1410) {
            putDeleteParams(param, baseEntity);
        } else if (action == 1411) {
            putCouponDetailParams(param, baseEntity);
        } else if (action == 1412) {
            putNoParams(param, baseEntity);
        } else if (action == 1413) {
            putCouponOrdersParams(param, baseEntity);
        }
    }

    /**
     * 获取优惠券列表参数
     * @param param
     * @param baseEntity
     */
    private void putCouponListParams(Map<String, String> param, BaseEntity baseEntity) {
        // Numbers are sent as decimal strings; for example, state 1, pageSize 10 and pageIndex 2
        // become the entries state=1, pageSize=10 and pageIndex=2.
        CouponEntity entity = (CouponEntity) baseEntity;
        param.put("state", String.valueOf(entity.getState()));
        param.put("pageSize", String.valueOf(entity.getPageSize()));
        param.put("pageIndex", String.valueOf(entity.getPageIndex()));
    }

    /**
     * 删除优惠券参数
     * @param param
     * @param baseEntity
     */
    private void putDeleteParams(Map<String, String> param, BaseEntity baseEntity) {
        DeleteEntity entity = (DeleteEntity) baseEntity;
        // The ids value is passed through exactly as the entity holds it, with no formatting or
        // conversion.
        param.put("ids", entity.getIds());
    }

    /**
     * 优惠券详情参数
     * @param param
     * @param baseEntity
     */
    private void putCouponDetailParams(Map<String, String> param, BaseEntity baseEntity) {
        CouponDetailsEntity entity = (CouponDetailsEntity) baseEntity;
        param.put("id", String.valueOf(entity.getId()));
    }

    /**
     * 优惠券订单
     * @param param
     * @param baseEntity
     */
    private void putCouponOrdersParams(Map<String, String> param, BaseEntity baseEntity) {
        CouponOrdersEntity entity = (CouponOrdersEntity) baseEntity;
        param.put("id", String.valueOf(entity.getId()));
        param.put("pageIndex", String.valueOf(entity.getPageIndex()));
        param.put("pageSize", String.valueOf(entity.getPageSize()));
    }

    private void putNoParams(Map<String, String> param, BaseEntity baseEntity) {
        //不需要其他参数
    }

    /**
     * status is read with optInt, which yields 0 when the key is missing or not numeric, so a
     * reply with no status at all is treated as a success and reaches the per-action handlers.
     */
    @Override
    protected void handleResult(int action, int statusCode, String responseStr) {
        AppLog.log(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + responseStr);
        // message is declared before the try so the catch can report it. If the body is not JSON,
        // the Response carries an empty message; if parsing succeeded and a handler then threw, it
        // carries the server's msg.
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            int status = jsonObject.optInt("status");
            message = jsonObject.optString("msg");
            if (status == 0) {
                AppLog.log(TAG, "request success!");
                if (1409 == action) {
                    AppLog.log(TAG, String.valueOf(jsonObject));
                    handleCouponList(action, jsonObject);
                } else if (1410 == action) {
                    AppLog.log(TAG, String.valueOf(jsonObject));
                    handleDeleteResult(action, jsonObject);
                } else if (1411 == action) {
                    AppLog.log(TAG, String.valueOf(jsonObject));
                    handleCouponDetail(action, jsonObject);
                } else if (1412 == action) {
                    handleEmptyResult(action, jsonObject);
                } else if (1413 == action) {//优惠券订单
                    AppLog.log(TAG, String.valueOf(jsonObject));
                    handleCouponOrders(action, jsonObject);
                }
            } else {
                // A non-zero status runs no handler here; the action, status and server message go
                // to the inherited handleStatus.
                handleStatus(action, status, message);
            }
        } catch (Exception e) {
            // Catches every exception, including one thrown inside a handler while reading the
            // reply, and publishes it to observers of the same action with code 3.
            Response response = new Response();
            response.setMessage(message);
            ObserverManager.getInstance().notifyObservers(action, response, 3);
            AppLog.log("zdm", message);
        }
    }

    /**
     * 返回优惠券列表
     *
     * @param action   动作
     * @param jsonObject  返回数据
     */
    private void handleCouponList(int action, JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            // data is not null-checked here. If it is absent, the next call throws and
            // handleResult's catch reports code 3.
            int total = data.optInt("total");
            JSONArray array = data.optJSONArray("models");

            CouponEntity entity = new CouponEntity();
            List<CouponEntity.DataEntity> list = new ArrayList<>();
            CouponEntity.DataEntity dataEntity = new CouponEntity.DataEntity();

            // An empty models array yields an empty list, but the total is still set and the
            // entity is still published.
            for (int i = 0; i < array.length(); i++) {
                CouponEntity.DataEntity dataBean = new CouponEntity.DataEntity();
                dataBean.setId(array.optJSONObject(i).optInt("id"));
                dataBean.setCouponname(array.optJSONObject(i).optString("couponname"));
                dataBean.setDiscount(array.optJSONObject(i).optString("discount"));
                dataBean.setCoupontype(array.optJSONObject(i).optString("coupontype"));
                dataBean.setUsedate(array.optJSONObject(i).optString("usedate"));
                dataBean.setDesc(array.optJSONObject(i).optString("desc"));
                dataBean.setIsvalid(array.optJSONObject(i).optInt("isvalid"));
                dataBean.setTotalcount(array.optJSONObject(i).optInt("totalcount"));
                dataBean.setLeavecount(array.optJSONObject(i).optInt("leavecount"));
                dataBean.setLimitcount(array.optJSONObject(i).optInt("limitcount"));
                dataBean.setForwardcount(array.optJSONObject(i).optInt("forwardcount"));
                dataBean.setUsedcount(array.optJSONObject(i).optInt("usedcount"));
                list.add(dataBean);
            }

            dataEntity.setTotal(total);

            entity.setDataEntity(dataEntity);
            entity.setmList(list);

            ObserverManager.getInstance().notifyObservers(action,entity,0);
        }
    }

    /**
     * 返回删除优惠券
     * @param action
     * @param jsonObject
     */
    private void handleDeleteResult(int action, JSONObject jsonObject) {

    }

    /**
     * 返回优惠券详情
     * @param action
     * @param jsonObject
     */
    private void handleCouponDetail(int action, JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");

            CouponDetailsEntity.DetailsDataEntity detailsDataEntity = new CouponDetailsEntity.DetailsDataEntity();

            detailsDataEntity.setId(data.optInt("id"));
            detailsDataEntity.setCouponname(data.optString("couponname"));
            detailsDataEntity.setDiscount(data.optString("discount"));
            detailsDataEntity.setCoupontype(data.optString("coupontype"));
            detailsDataEntity.setUsedate(data.optString("usedate"));
            detailsDataEntity.setDesc(data.optString("desc"));
            detailsDataEntity.setIsvalid(data.optInt("isvalid"));
            detailsDataEntity.setTotalcount(data.optInt("totalcount"));
            detailsDataEntity.setLeavecount(data.optInt("leavecount"));
            detailsDataEntity.setLimitcount(data.optInt("limitcount"));
            detailsDataEntity.setForwardcount(data.optInt("forwardcount"));
            detailsDataEntity.setUsedcount(data.optInt("usedcount"));
            detailsDataEntity.setTime(data.optString("time"));

            ObserverManager.getInstance().notifyObservers(action,detailsDataEntity,0);
        }
    }

    private void handleEmptyResult(int action, JSONObject jsonObject) {

    }

    /**
     * 返回优惠券订单
     * @param action
     * @param jsonObject
     */
    private void handleCouponOrders(int action, JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("data");

            List<CouponOrdersEntity.CouponOrdersDataEntity> listDataEntities = new ArrayList<>();
            CouponOrdersEntity entity = new CouponOrdersEntity();

            for (int i = 0; i <jsonArray.length(); i ++) {
                CouponOrdersEntity.CouponOrdersDataEntity dataEntity = new CouponOrdersEntity.CouponOrdersDataEntity();

                dataEntity.setId(jsonArray.optJSONObject(i).optInt("id"));
                dataEntity.setOrdercode(jsonArray.optJSONObject(i).optString("ordercode"));
                dataEntity.setTime(jsonArray.optJSONObject(i).optString("time"));
                dataEntity.setNickname(jsonArray.optJSONObject(i).optString("nickname"));
                dataEntity.setOperuser(jsonArray.optJSONObject(i).optString("operuser"));
                dataEntity.setTotalmoney(jsonArray.optJSONObject(i).optDouble("totalmoney"));
                dataEntity.setCutmoney(jsonArray.optJSONObject(i).optDouble("cutmoney"));
                dataEntity.setPaymoney(jsonArray.optJSONObject(i).optDouble("paymoney"));
                dataEntity.setCouponcode(jsonArray.optJSONObject(i).optString("couponcode"));

                listDataEntities.add(dataEntity);
            }

            entity.setmList(listDataEntities);

            ObserverManager.getInstance().notifyObservers(action,entity,0);
        }
    }

    /**
     * Writes the same action, status code and body line that handleResult logs on entry.
     */
    private void logFailure(int action, int statusCode, String responseStr) {
        AppLog.log(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + responseStr);
    }
}
