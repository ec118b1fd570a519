/*
 * Builds parameter maps and interprets JSON replies for a set of numbered actions, all through one
 * shared PublicLogic. fillParams picks, by action code, which fields of a PublicEntity go into the
 * map. handleResult parses the reply with Gson. On status 0 it sends the data to ObserverManager
 * observers with code 0, it passes any other status to handleStatus, and it reports parse failures
 * as a Response with code 3. getInstance keeps the first instance it builds, so the Context passed
 * on later calls is not used.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.HotPuthTypeEntity;
import com.dornenex.guangjiegou_b.entity.PublicEntity;
import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.GsonUtils;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;

import java.util.Map;

public class PublicLogic extends BaseLogic {

    private static final String TAG = PublicLogic.class.getSimpleName();

    public static PublicLogic instance;

    public static PublicLogic getInstance(Context context){
        if (instance == null){
            instance = new PublicLogic(context);
        }

        return instance;
    }

    public PublicLogic(Context context) {
        super(context);
        init();
    }

    private void init(){

    }

    @Override
    protected void fillParams(Map<String, String> params, BaseEntity entity, int what) {
        // Codes 1906 and 1907 send id, description and imgs; 1104 and 1105 send the coupon fields;
        // 1204 and 1207 send the publish fields. Code 1102 and every other code, including 1205
        // and 1206, add nothing. Each helper casts entity to PublicEntity, so passing another
        // BaseEntity type for these codes throws a ClassCastException.
        switch (what) {
            case 1102:
                putEmptyParams(params, entity);
                break;
            case 1906:
            case 1907:
                putDescriptionParams(params, entity);
                break;
            case 1104:
            case 1105:
                putCouponParams(params,entity);
                break;
            case 1204:
            case 1207:
                putPublishParams(params,entity);
                break;
            default:
                break;
        }
    }

    private void putDescriptionParams(Map<String, String> params, BaseEntity entity) {
        PublicEntity publicEntity = (PublicEntity) entity;
        params.put("id", String.valueOf(publicEntity.getId()));
        params.put("description", publicEntity.getDescription());
        params.put("imgs", publicEntity.getImgs());
    }

    /**
     * 发布信息参数
     * @param params
     * @param entity
     */
    private void putPublishParams(Map<String, String> params, BaseEntity entity) {
        PublicEntity publicEntity = (PublicEntity) entity;
        // The id is sent as "0" whatever id the entity holds, while the description helper sends
        // the entity's own id.
        params.put("id", String.valueOf(0));
        params.put("type", String.valueOf(publicEntity.getType()));
        params.put("title", publicEntity.getTitle());
        params.put("imgs", publicEntity.getImgs());
        params.put("subtype", String.valueOf(publicEntity.getSubtype()));
        params.put("description", publicEntity.getDescription());
        AppLog.log("params",params.toString());
    }

    private void putCouponParams(Map<String, String> params, BaseEntity entity) {
        PublicEntity publicEntity = (PublicEntity) entity;
        params.put("id", String.valueOf(publicEntity.getId()));
        params.put("name", publicEntity.getName());
        params.put("type", String.valueOf(publicEntity.getType()));
        params.put("beginDate", publicEntity.getBeginDate());
        params.put("endDate", publicEntity.getEndDate());
        // Numeric fields go through String.valueOf, while string fields such as discount and the
        // two dates are put exactly as their getters return them.
        params.put("total", String.valueOf(publicEntity.getTotal()));
        params.put("discount", publicEntity.getDiscount());
        params.put("getnum", String.valueOf(publicEntity.getGetnum()));
        params.put("description", publicEntity.getDescription());
    }


    private void putEmptyParams(Map<String, String> params, BaseEntity entity) {

    }

    @Override
    protected void handleResult(int what, int status, String result) {
        AppLog.log("AccountLogic+++", "action: " + what + "statusCode: " + status + "content: " + result);
        // Stays empty if Gson fails before getMsg runs, so a reply that cannot be parsed reaches
        // observers as a Response with an empty message and code 3.
        String msg = "";
        switch (what) {
            case 1906:
            case 1907:
            case 1204:
            case 1207:
            case 1104:
            case 1105:
                try {
                    PublicEntity publicEntity = GsonUtils.fromJson(result, PublicEntity.class);
                    int status1 = publicEntity.getStatus();
                    msg = publicEntity.getMsg();
                    if(status1 == 0){
                        // Observers get only the data part of the reply, not the whole parsed
                        // entity.
                        ObserverManager.getInstance().notifyObservers(what, publicEntity.getData(), 0);
                    }else{
                        handleStatus(what, status1, msg);
                    }

                } catch (Exception e) {
                    Response response = new Response();
                    response.setMessage(msg);
                    ObserverManager.getInstance().notifyObservers(what, response, 3);
                }
                break;
            case 1205:
            case 1206:
                try {
                    // Replies for 1205 and 1206 are parsed into HotPuthTypeEntity instead of
                    // PublicEntity, but they follow the same pattern: code 0 on status 0,
                    // handleStatus otherwise, code 3 on failure.
                    HotPuthTypeEntity entity = GsonUtils.fromJson(result, HotPuthTypeEntity.class);
                    int status1 = entity.getStatus();
                    msg = entity.getMsg();
                    if(status1 == 0){
                        ObserverManager.getInstance().notifyObservers(what, entity.getData(), 0);
                    }else{
                        handleStatus(what, status1, msg);
                    }

                } catch (Exception e) {
                    Response response = new Response();
                    response.setMessage(msg);
                    ObserverManager.getInstance().notifyObservers(what, response, 3);
                }
                break;
            case 1102:
            default:
                // Code 1102 and unknown codes ignore the reply body and are reported through
                // handleStatus with status 0 and an empty message.
                handleStatus(what, 0, "");
                break;
        }

    }
}
