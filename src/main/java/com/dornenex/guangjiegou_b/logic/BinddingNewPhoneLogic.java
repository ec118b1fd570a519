/*
 * Sends action 4000 with a phone number, and action 3005 with phone, pwd, code, oldphone and
 * certificate, through BaseLogic.sendRequest. handleResult reads status and msg, passes a nonzero
 * status to BaseLogic.handleStatus, and otherwise routes 4000 to handleCodeSent and 3005 to
 * handleBindSuccess. Any exception is reported with msg and 3.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.BinddingPhoneEntity;
import com.dornenex.guangjiegou_b.vo.entity.SendValiCodeEntity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 */
public class BinddingNewPhoneLogic extends BaseLogic {
    private static final String logTag3 = BinddingNewPhoneLogic.class.getSimpleName();
    public static BinddingNewPhoneLogic instance;

    /**
     * Creates the instance on the first call and returns it afterwards; later contexts are
     * ignored.
     */
    public static BinddingNewPhoneLogic getInstance(Context context) {
        if (instance == null) {
            instance = new BinddingNewPhoneLogic(context);
        }

        return instance;
    }


    public BinddingNewPhoneLogic(Context c) {
        super(c);
        init();
    }

    private void init() {
    }

    /**
     * The entity must be a SendValiCodeEntity for 4000 and a BinddingPhoneEntity for 3005, or the
     * cast throws out of sendRequest. Other actions add nothing.
     */
    @Override
    protected void fillParams(Map<String, String> params, BaseEntity entity, int action) {
        if(action == 4000){
//        请求参数  有phone
            putPhoneParams(params, entity);

        }else if(action == 3005){
//        请求参数  有phone pwd  code  oldphone  certificate
            putBindParams(params, entity);
        }
    }

    private void putPhoneParams(Map<String, String> params, BaseEntity entity) {
        SendValiCodeEntity baseRequestEntity = (SendValiCodeEntity) entity;

        params.put("phone",   baseRequestEntity.getPhone());
    }

    /**
     * putCommonParams runs after this. If Actions.isSpecialAction holds for 3005, the stored
     * certificate replaces the certificate put here.
     */
    private void putBindParams(Map<String, String> params, BaseEntity entity) {
        BinddingPhoneEntity baseRequestEntity = (BinddingPhoneEntity) entity;

        params.put("phone",       baseRequestEntity.getPhone());
        params.put("pwd",         baseRequestEntity.getPwd());
        params.put("code",        baseRequestEntity.getCode());
        params.put("oldphone",    baseRequestEntity.getOld_phone());
        params.put("certificate", baseRequestEntity.getCertificate());
    }


    /**
     * Wraps the top-level data member, read as a string and "" if absent, in
     * SendValiCodeEntity.DataEntity and notifies with 0.
     */
    private void handleCodeSent(int action, JSONObject data) throws JSONException {
        if (data != null) {
            String pwd = data.optString("data");

            SendValiCodeEntity.DataEntity dataEntity = new SendValiCodeEntity.DataEntity();
            dataEntity.setData(pwd);
            ObserverManager.getInstance().notifyObservers(action, dataEntity, 0);
        }
    }

    /**
     * A missing status reads as 0 and counts as success. A body that is not JSON throws in new
     * JSONObject, and the catch reports the still-empty errorDesc.
     */
    @Override
    protected void handleResult(int action, int statusCode, String content) {
        AppLog.debug(logTag3, "action: " + action + "statusCode: " + statusCode + "content: " + content);
        String errorDesc = "";
        JSONObject dataJson = null;

        try {
            JSONObject result = new JSONObject(content);
            int status = result.optInt("status");
            errorDesc = result.optString("msg");

            if (status != 0) {
                handleStatus(action, status, errorDesc);
                return;
            }

            dataJson = result;
            AppLog.debug(logTag3, "request success!");
            if(action == 4000){
                AppLog.debug(logTag3, String.valueOf(dataJson));
                handleCodeSent(action, dataJson);

            }else if(action == 3005){
                AppLog.debug(logTag3, String.valueOf(dataJson));
                handleBindSuccess(action, dataJson);
            }

        } catch (Exception e) {
                // Every exception ends here with whatever msg was read before the failure.
                Response response = new Response();
                response.setMessage(errorDesc);

                ObserverManager.getInstance().notifyObservers(action, response, 3);
        }
    }

    /**
     * Ignores the body and reports success as a null payload with 0.
     */
    private void handleBindSuccess(int action, JSONObject data) {
        ObserverManager.getInstance().notifyObservers(action, null, 0);
    }

}
