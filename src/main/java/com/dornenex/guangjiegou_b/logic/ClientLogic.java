/*
 * Builds parameters for customer searches, a customer's order list and one order's detail, and
 * parses their JSON replies into entities for ObserverManager. fillParams switches on action 1901,
 * 1902 or 1903 and casts the entity to ClientEntity, CustomerOrdersEntity or
 * CustomerOrdersDetailEntity. handleResult uses the same three codes to pick a parser. Parsed
 * results go out with code 0, and any exception during parsing becomes a Response carrying the
 * server msg with code 3.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.ClientEntity;
import com.dornenex.guangjiegou_b.vo.entity.CustomerOrdersDetailEntity;
import com.dornenex.guangjiegou_b.vo.entity.CustomerOrdersEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientLogic extends BaseLogic {
    private static final String TAG = ClientLogic.class.getSimpleName();

    public static ClientLogic instance;

    /**
     * Keeps one lazily created instance; the Context given on the first call is the one it holds,
     * and later arguments are ignored.
     */
    public static ClientLogic getInstance(Context context) {
        if (instance == null) {
            instance = new ClientLogic(context);
        }
        return instance;
    }

    public ClientLogic(Context context) {
        super(context);
        init();
    }

    private void init() {
    }


    @Override
    protected void fillParams(Map<String, String> params, BaseEntity entity, int action) {
        // The entity must match the cast in the chosen helper; any other action code falls through
        // the switch and adds no parameters.
        switch (action) {
            case 1901:
                putKeywordParams(params, entity);
                break;
            case 1902:
                putOrdersParams(params, entity);
                break;
            case 1903:
                putOrderDetailParams(params, entity);
                break;
        }
    }

    private void putKeywordParams(Map<String, String> params, BaseEntity entity) {
        ClientEntity qEntity = (ClientEntity) entity;
        params.put("keyword", qEntity.getKeyword());
        params.put("pageIndex", String.valueOf(qEntity.getPageIndex()));
        params.put("pageSize", String.valueOf(qEntity.getPageSize()));

    }

    private void putOrdersParams(Map<String, String> params, BaseEntity entity) {
        CustomerOrdersEntity qBean = (CustomerOrdersEntity) entity;
        params.put("id", String.valueOf(qBean.getId()));
        params.put("pageIndex", String.valueOf(qBean.getPageIndex()));
        params.put("pageSize", String.valueOf(qBean.getPageSize()));

    }
    private void putOrderDetailParams(Map<String, String> params, BaseEntity entity) {
        CustomerOrdersDetailEntity qBean = (CustomerOrdersDetailEntity) entity;
        params.put("id", String.valueOf(qBean.getId()));

    }


    @Override
    protected void handleResult(int action, int statusCode, String content) {
        AppLog.debug(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + content);
        int status;
        // msg starts empty so the catch block has a message even when the body is not valid JSON.
        // A plain-text body therefore yields a Response with an empty message.
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing status reads as 0 through optInt and is treated as success.
            status = jsonObject.optInt("status");
            msg = jsonObject.optString("msg");
            if (status == 0) {
                AppLog.debug(TAG, "request success!");
                // A successful action outside 1901 to 1903 matches no case and notifies nothing.
                switch (action) {
                    case 1901:
                    AppLog.debug(TAG, String.valueOf(jsonObject));
                    parseClientsResponse(action, jsonObject);
                    break;
                    case 1902:
                        AppLog.debug(TAG, String.valueOf(jsonObject));
                        parseOrdersResponse(action, jsonObject);
                        break;
                    case 1903:
                        AppLog.debug(TAG, String.valueOf(jsonObject));
                        parseOrderDetailResponse(action, jsonObject);
                        break;
                }
            } else {
                handleStatus(action, status, msg);
            }
        } catch (Exception e) {
                Response response = new Response();
                response.setMessage(msg);
                ObserverManager.getInstance().notifyObservers(action, response, 3);
        }
    }

    /**
     * Reads data.total and data.users and wraps each user in a ClientDataEntity, with total kept
     * on a separate ClientDataEntity holder. Neither data nor users is null-checked, so a reply
     * lacking either throws and handleResult reports code 3 instead of a null result with code 0.
     * An empty users array gives an entity with an empty list.
     */
    private void parseClientsResponse(int action, JSONObject jsonObject) {

        if (jsonObject != null) {
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            int total = jsonObjectData.optInt("total");
            JSONArray users = jsonObjectData.optJSONArray("users");
            ClientEntity mClientServices = new ClientEntity();
            ClientEntity.ClientDataEntity mClientData = new ClientEntity.ClientDataEntity();
            List<ClientEntity.ClientDataEntity> mList = new ArrayList<ClientEntity.ClientDataEntity>();
            for (int i = 0;i<users.length();i++){
                ClientEntity.ClientDataEntity m = new ClientEntity.ClientDataEntity();
                m.setId(users.optJSONObject(i).optInt("id"));
                m.setNickname(users.optJSONObject(i).optString("nickname"));
                m.setHeadimg(users.optJSONObject(i).optString("headimg"));
                m.setPhone(users.optJSONObject(i).optString("phone"));
                m.setGender(users.optJSONObject(i).optInt("gender"));
                m.setCouponcount(users.optJSONObject(i).optInt("couponcount"));
                // optDouble gives NaN for an absent or non-numeric totalmoney, so such a customer
                // arrives with NaN rather than 0.
                m.setTotalmoney(users.optJSONObject(i).optDouble("totalmoney"));
                m.setOrdercount(users.optJSONObject(i).optInt("ordercount"));
                mList.add(m);
            }
            mClientData.setTotal(total);
            mClientServices.setClientDataEntity(mClientData);
            mClientServices.setmList(mList);
            ObserverManager.getInstance().notifyObservers(action, mClientServices, 0);

        }
    }

    /**
     * Same shape as the client list, but read from data.total and data.models. Each model becomes
     * an OrdersDataEntity carrying order code, operator, time, money fields and coupon code, and
     * total goes on a separate holder. A missing data object or models array throws and is
     * reported through handleResult's catch with code 3.
     */
    private void parseOrdersResponse(int action, JSONObject json) {
        if (json != null) {
            JSONObject jsonObjectData = json.optJSONObject("data");
            int total = jsonObjectData.optInt("total");
            JSONArray models = jsonObjectData.optJSONArray("models");
            CustomerOrdersEntity mOrdersServices = new CustomerOrdersEntity();
            CustomerOrdersEntity.OrdersDataEntity mOrdersDataEntity = new CustomerOrdersEntity.OrdersDataEntity();
            List<CustomerOrdersEntity.OrdersDataEntity> mList = new ArrayList<CustomerOrdersEntity.OrdersDataEntity>();
            for (int i = 0;i<models.length();i++){
                CustomerOrdersEntity.OrdersDataEntity m = new CustomerOrdersEntity.OrdersDataEntity();
                m.setId(models.optJSONObject(i).optInt("id"));
                m.setNickname(models.optJSONObject(i).optString("nickname"));
                m.setOrdercode(models.optJSONObject(i).optString("ordercode"));
                m.setOperuser(models.optJSONObject(i).optString("operuser"));
                m.setTime(models.optJSONObject(i).optString("time"));
                // Missing money fields read as NaN through optDouble.
                m.setCutmoney(models.optJSONObject(i).optDouble("cutmoney"));
                m.setTotalmoney(models.optJSONObject(i).optDouble("totalmoney"));
                m.setPaymoney(models.optJSONObject(i).optDouble("paymoney"));
                m.setCouponcode(models.optJSONObject(i).optString("couponcode"));
                mList.add(m);
            }
            mOrdersDataEntity.setTotal(total);
            mOrdersServices.setOrdersDataEntity(mOrdersDataEntity);
            mOrdersServices.setmList(mList);
            ObserverManager.getInstance().notifyObservers(action, mOrdersServices, 0);

        }
    }

    /**
     * Reads only usedcouont and discouontmoney from data, both through optInt, so either one
     * missing becomes 0. A missing data object throws and ends in handleResult's catch.
     */
    private void parseOrderDetailResponse(int action, JSONObject json) {
        if(json != null){
            JSONObject jsonObjectData = json.optJSONObject("data");
            CustomerOrdersDetailEntity.OrdersDetailEntity mOrdersDetailEntity = new CustomerOrdersDetailEntity.OrdersDetailEntity();
            int usedcouont = jsonObjectData.optInt("usedcouont");
            int discouontmoney = jsonObjectData.optInt("discouontmoney");
            mOrdersDetailEntity.setUsedcouont(usedcouont);
            mOrdersDetailEntity.setDiscouontmoney(discouontmoney);
            ObserverManager.getInstance().notifyObservers(action, mOrdersDetailEntity, 0);
        }
    }

    private void handleEmptyResponse(int action, JSONObject jsonObject) {

    }

    private void logStatusError(int action, int statusCode, String content) {
        AppLog.debug(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + content);
    }



}
