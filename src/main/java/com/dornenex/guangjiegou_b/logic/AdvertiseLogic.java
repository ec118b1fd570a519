/*
 * Parses replies for advertisement actions: 4002 gives one ad and 4004 a list. Each is built from
 * the data field into AdvertiseEntity objects and posted to ObserverManager under the same action
 * with type 0. A nonzero status goes to handleStatus. Any exception, including a malformed body,
 * is posted as a Response with type 3 carrying the server msg. fillParams routes both actions to
 * helpers that add no fields.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.AdvertiseEntity;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告相关
 */
@SuppressWarnings("unused")
public class AdvertiseLogic extends BaseLogic {
    /**
     * Lazily created singleton in a public field, with no locking; the first context passed is the
     * one kept.
     */
    public static AdvertiseLogic instance;
    private static final String TAG = AdvertiseLogic.class.getSimpleName();

    public static AdvertiseLogic getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertiseLogic(context);
        }
        return instance;
    }

    public AdvertiseLogic(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    @Override
    protected void fillParams(Map<String, String> param, BaseEntity entity, int action) {
        // Both helpers are empty, so these requests get no fields from this class.
        if (action == 4002) {
            putDetailParams(param, entity);
        } else if (action == 4004) {
            putListParams(param, entity);
        }
    }

    private void putDetailParams(Map<String, String> param, BaseEntity entity) {
    }

    private void putListParams(Map<String, String> param, BaseEntity entity) {
    }

    @Override
    protected void handleResult(int action, int statusCode, String content) {
        JSONObject jsonOBJ;
        AppLog.info(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + content);
        int status = 0;
        String msg = "";
        try {
            jsonOBJ = new JSONObject(content);
            status = jsonOBJ.optInt("status");
            msg = jsonOBJ.optString("msg");
            // Status 0 with an action other than 4002 or 4004 ends without any notification.
            if (status == 0) {
                AppLog.info(TAG, "request success!");
                if (action == 4002) {
                    AppLog.info(TAG,String.valueOf(jsonOBJ));
                    handleDetail(action,jsonOBJ);
                } else if (action == 4004) {
                    AppLog.info(TAG,String.valueOf(jsonOBJ));
                    handleList(action,jsonOBJ);
                }
            } else {
                handleStatus(action, status, msg);
            }
        } catch (Exception e) {
            // msg holds the server message only if parsing got that far; otherwise the Response
            // message is empty.
            Response response = new Response();
            response.setMessage(msg);
            ObserverManager.getInstance().notifyObservers(action, response, 3);
        }
    }

    /**
     * A missing or non-object data field posts null with type 0, so observers must read null as no
     * ad, not as an error.
     */
    private void handleDetail(int action, JSONObject jsonOBJ) {
        JSONObject jsonObject = jsonOBJ;
        if (jsonObject != null) {
                    JSONObject objectData = jsonOBJ.optJSONObject("data");
                    if (objectData == null) {
                        ObserverManager.getInstance().notifyObservers(action,null,0);
                    } else {

                        AdvertiseEntity.DataEntity dataEntity = new AdvertiseEntity.DataEntity();
                        // The opt getters turn absent fields into 0 or an empty string, so a
                        // partial ad still builds.
                        dataEntity.setId(objectData.optInt("id"));
                        dataEntity.setTitle(objectData.optString("title"));
                        dataEntity.setImgurl(objectData.optString("imgurl"));
                        dataEntity.setLinktype(objectData.optInt("linktype"));
                        dataEntity.setLinkid(objectData.optInt("linkid"));
                        dataEntity.setLinkurl(objectData.optString("linkurl"));

                        ObserverManager.getInstance().notifyObservers(action, dataEntity, 0);
                    }
             }
    }

    private void handleList(int action,JSONObject jsonObj) {

        JSONObject jsonObject = jsonObj;
        if (jsonObject != null) {
            // optJSONArray returns null when data is absent or not an array; the loop then throws,
            // and handleResult turns that into a type 3 Response.
            JSONArray objectData = jsonObj.optJSONArray("data");
            AdvertiseEntity entity = new AdvertiseEntity();
            List<AdvertiseEntity.DataEntity> mLists = new ArrayList<>();
            for (int i = 0; i < objectData.length(); i++){
                AdvertiseEntity.DataEntity dataEntity = new AdvertiseEntity.DataEntity();
                    // An element that is not an object makes optJSONObject return null and throws,
                    // so the whole list fails instead of skipping that entry.
                    dataEntity.setId(objectData.optJSONObject(i).optInt("id"));
                    dataEntity.setTitle(objectData.optJSONObject(i).optString("title"));
                    dataEntity.setImgurl(objectData.optJSONObject(i).optString("imgurl"));
                    dataEntity.setLinktype(objectData.optJSONObject(i).optInt("linktype"));
                    dataEntity.setLinkid(objectData.optJSONObject(i).optInt("linkid"));
                    dataEntity.setLinkurl(objectData.optJSONObject(i).optString("linkurl"));
                mLists.add(dataEntity);
            }
            // An empty array still posts an entity with an empty list, so observers see success
            // with no ads.
            entity.setmLists(mLists);
            ObserverManager.getInstance().notifyObservers(action, entity, 0);
        }
    }

    /**
     * Writes the same log line handleResult writes on entry.
     */
    private void logResponse(int action, int statusCode, String content) {
        AppLog.info(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + content);
    }
}
