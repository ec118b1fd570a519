/*
 * Handles the promotion actions 1503 to 1508. Actions 1503 and 1508 share list parameters and a
 * list parser, 1504 reads one item by id, 1505 sends ids from a DeleteEntity, and 1506 and 1507
 * send nothing extra. fillParams casts the entity to the subclass each action expects and fills in
 * paging, id or ids. handleResult parses the reply, routes status 0 to a per-action handler and
 * other statuses to handleStatus, and publishes any exception as a Response with code 3.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;
import com.dornenex.guangjiegou_b.vo.entity.HotPushDetailEntity;
import com.dornenex.guangjiegou_b.vo.entity.HotPushEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送hotLogic类
 */
public class HotPushLogic extends BaseLogic {

    public static HotPushLogic instance;
    private static final String TAG = HotPushLogic.class.getSimpleName();

    /**
     * Creates the instance on the first call only; later calls ignore their context argument and
     * return the first instance.
     */
    public static HotPushLogic getInstance(Context context) {
        if (instance == null) {
            instance = new HotPushLogic(context);
        }
        return instance;
    }

    public HotPushLogic(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    /**
     * Actions 1503 and 1508 expect a HotPushEntity, 1504 a HotPushDetailEntity and 1505 a
     * DeleteEntity; a different subclass throws ClassCastException at the cast. Actions 1506 and
     * 1507 add nothing.
     */
    @Override
    protected void fillParams(Map<String, String> param, BaseEntity baseEntity, int action) {
        if (action == 1503 || action == 1508){
            putHotPushListParams(param, baseEntity);
        } else if (action == 1504) {
            putHotPushDetailParams(param, baseEntity);
        } else if (action == 1505) {
            putDeleteParams(param, baseEntity);
        } else if (action == 1506) {
            putEmptyParamsOne(param, baseEntity);
        } else if (action == 1507) {
            putEmptyParamsTwo(param, baseEntity);
        }
    }

    /**
     * 推荐热门推送参数
     * @param param
     * @param baseEntity
     */
    private void putHotPushListParams(Map<String, String> param, BaseEntity baseEntity) {
        HotPushEntity entity = (HotPushEntity) baseEntity;
        // Paging is sent as decimal strings; for example, pageSize 20 and pageIndex 1 become "20"
        // and "1".
        param.put("pageSize", String.valueOf(entity.getPageSize()));
        param.put("pageIndex", String.valueOf(entity.getPageIndex()));
    }

    /**
     * 推广详情参数
     * @param param
     * @param baseEntity
     */
    private void putHotPushDetailParams(Map<String, String> param, BaseEntity baseEntity) {
        HotPushDetailEntity entity = (HotPushDetailEntity) baseEntity;
        param.put("id", String.valueOf(entity.getId()));
    }

    /**
     * 删除推广参数
     * @param param
     * @param baseEntity
     */
    private void putDeleteParams(Map<String, String> param, BaseEntity baseEntity) {
        DeleteEntity deleteEntity = (DeleteEntity) baseEntity;
        param.put("ids", deleteEntity.getIds());
    }


    private void putEmptyParamsOne(Map<String, String> param, BaseEntity baseEntity) {
        //不需要其他参数
    }

    private void putEmptyParamsTwo(Map<String, String> param, BaseEntity baseEntity) {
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
                if (1503 == action || 1508 == action) {
                    AppLog.log(TAG, String.valueOf(jsonObject));
                    handleHotPushList(action, jsonObject);
                } else if (1504 == action) {
                    AppLog.log(TAG, String.valueOf(jsonObject));
                    handleHotPushDetail(action, jsonObject);
                } else if (1505 == action) {
                    handleDeleteResult(action, jsonObject);
                } else if (1506 == action) {
                    handleEmptyOne(action, jsonObject);
                } else if (1507 == action) {
                    handleEmptyTwo(action, jsonObject);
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
     * 返回推广列表
     *
     * @param action   动作
     * @param JsonObject  返回数据
     */
    private void handleHotPushList(int action, JSONObject JsonObject) {
        if (JsonObject != null) {
            JSONObject data = JsonObject.optJSONObject("data");

            if (data == null) {
                ObserverManager.getInstance().notifyObservers(action, null, 0);
                return;
            }
            int total = data.optInt("total");
            JSONArray optJSONArray = data.optJSONArray("models");

            if (optJSONArray == null) {
                ObserverManager.getInstance().notifyObservers(action, null, 0);
                return;
            }

            HotPushEntity.DataEntity dataBean = new HotPushEntity.DataEntity();
            HotPushEntity entity = new HotPushEntity();
            List<HotPushEntity.DataEntity> dataList = new ArrayList<HotPushEntity.DataEntity>();

            for (int i = 0; i < optJSONArray.length(); i++) {
                HotPushEntity.DataEntity hotpush = new HotPushEntity.DataEntity();

                hotpush.setId(optJSONArray.optJSONObject(i).optInt("id"));
                hotpush.setTitle(optJSONArray.optJSONObject(i).optString("title"));
                hotpush.setTypename(optJSONArray.optJSONObject(i).optString("typename"));
                hotpush.setImages(optJSONArray.optJSONObject(i).optString("images"));
                hotpush.setLikecount(optJSONArray.optJSONObject(i).optInt("likecount"));
                hotpush.setTime(optJSONArray.optJSONObject(i).optString("time"));
                hotpush.setDescription(optJSONArray.optJSONObject(i).optString("description"));
                hotpush.setForwardcount(optJSONArray.optJSONObject(i).optInt("forwardcount"));

                dataList.add(hotpush);
            }

            dataBean.setTotal(total);
            entity.setDataEntity(dataBean);
            entity.setmList(dataList);

            ObserverManager.getInstance().notifyObservers(action, entity, 0);
        }
    }

    /**
     * 返回推广详情
     * @param action
     * @param jsonObject
     */
    private void handleHotPushDetail(int action, JSONObject jsonObject) {

        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");

            HotPushEntity.DataEntity dataEntity = new HotPushEntity.DataEntity();
            for (int i = 0; i < data.length(); i ++) {
                dataEntity.setId(data.optInt("id"));
                dataEntity.setTitle(data.optString("title"));
                dataEntity.setTypename(data.optString("typename"));
                dataEntity.setImages(data.optString("images"));
                dataEntity.setLikecount(data.optInt("likecount"));
                dataEntity.setTime(data.optString("time"));
                dataEntity.setDescription(data.optString("description"));
                dataEntity.setForwardcount(data.optInt("forwardcount"));
                dataEntity.setOperatoruser(data.optString("operatoruser"));

            }
            ObserverManager.getInstance().notifyObservers(action, dataEntity, 0);
        }
    }

    /**
     * 返回删除推广
     * @param action
     * @param jsonObject
     */
    private void handleDeleteResult(int action, JSONObject jsonObject) {

    }

    private void handleEmptyOne(int action, JSONObject jsonObject) {

    }

    private void handleEmptyTwo(int action, JSONObject jsonObject) {

    }

    /**
     * Writes the same action, status code and body line that handleResult logs on entry.
     */
    private void logFailure(int action, int statusCode, String responseStr) {
        AppLog.log(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + responseStr);
    }
}
