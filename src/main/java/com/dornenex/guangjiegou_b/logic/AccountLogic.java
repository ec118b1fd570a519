/*
 * Builds request parameters and parses JSON replies for account actions, each named by an integer
 * code. fillParams, BaseLogic's hook, adds login, token or phone fields according to the action.
 * handleResult reads status and msg, saves tokens, chat credentials and flags in AppShare, then
 * posts the parsed result to ObserverManager under the same action with type 0. A nonzero status
 * goes to handleStatus, and a parse failure is posted as a Response with type 3. A successful
 * login also signs in to the chat server.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.exception.DataNullException;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.AccountEntity;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.RegistEntity;
import com.dornenex.guangjiegou_b.vo.entity.StatusEntity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户相关
 */
@SuppressWarnings("unused")
public class AccountLogic extends BaseLogic {
    /**
     * Public and set lazily without locking; the first context passed is kept and later ones are
     * ignored.
     */
    public static AccountLogic instance;
    private static final String TAG = AccountLogic.class.getSimpleName();

    public static AccountLogic getInstance(Context context) {
        if (instance == null) {
            instance = new AccountLogic(context);
        }
        return instance;
    }

    public AccountLogic(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    @Override
    protected void fillParams(Map<String, String> param, BaseEntity entity, int action) {
        // 1001 sends phone and pwd from an AccountEntity, 1015 sends the stored long token, and
        // 1017 sends a phone from a RegistEntity. The listed others and any unknown action add
        // nothing. The entity must be the matching subclass or the cast throws.
        if (action == 1001) {
            putLoginParams(param, entity);
        } else if (action == 1012 ||
                action == 1016 ||
                action == 1018 ||
                action == 1020 ||
                action == 1013 ||
                action == 1014) {
            // 这些请求不需要额外参数
        } else if (action == 1015) {
            putTokenParam(param, entity);
        } else if (action == 1017) {
            putPhoneParam(param, entity);
        }
    }

    private void putPhoneParam(Map<String, String> param, BaseEntity entity) {

        param.put("phone", ((RegistEntity) entity).getPhone());
    }

    private void putTokenParam(Map<String, String> param, BaseEntity entity) {
        // Reads the saved long token, written by handleLoginResult and by the 1015 reply; empty
        // when none is stored.
        param.put("tokenlong",
                AppShare.getInstance(context).getString("tokenlong", ""));
    }

    private void putLoginParams(Map<String, String> param, BaseEntity entity) {

        AccountEntity accountEntity = (AccountEntity) entity;

        param.put("phone", accountEntity.getPhone());
        param.put("pwd", accountEntity.getPsd());
    }

    @Override
    protected void handleResult(int action, int statusCode, String content) {
        JSONObject jsonObject;
        AppLog.info("AccountLogic---", "action: " + action + "statusCode: " + statusCode);
        // Declared before the try so the catch can still post msg when parsing fails after msg was
        // read.
        int status = 0;
        String msg = "";
        try {
            jsonObject = new JSONObject(content);
            status = jsonObject.optInt("status");
            msg = jsonObject.optString("msg");
            if (status == 0) {

                AppLog.info(TAG, "request success!");
                if (jsonObject == null) {
                    throw new DataNullException(100400, "data is : " + jsonObject);
                }

                // Each action parses its own data shape. A successful action with no branch here
                // ends silently and notifies no one.
                if (action == 1001) {
                    handleLoginResult(action, jsonObject);
                } else if (action == 1012 ||
                        action == 1016 ||
                        action == 1018 ||
                        action == 1020) {

                    // getJSONObject throws when data is missing or not an object, which lands in
                    // the catch and posts a type 3 Response with msg.
                    JSONObject objectData = jsonObject.getJSONObject("data");
                    if (objectData != null) {
                        String message = objectData.optString("message");
                        int type = objectData.optInt("type");
                        String chatUser = objectData.optString("chatUser");
                        String  chatPwd = objectData.optString("chatPwd");



                        StatusEntity accountEntity = new StatusEntity();
                        accountEntity.setType(type);
                        accountEntity.setMsg(message);

                        // certype and the chat credentials are saved before posting, so observers
                        // that read AppShare see the new values.
                        AppShare.getInstance(context).putInt("certype",type);
                        AppShare.getInstance(context).putString("chatUser",chatUser);
                        AppShare.getInstance(context).putString("chatPwd",chatPwd);

                        ObserverManager.getInstance().notifyObservers(action, accountEntity, 0);
                    }
                } else if (action == 1013) {
                    handleShopperInfo(action,jsonObject);
                    AppLog.info("AccountLogic2","action: " + action + "statusCode: " + statusCode + "content: " + content);

                } else if (action == 4000) {
                    // Posts null as data, so observers of 4000 learn only that the request
                    // succeeded.
                    ObserverManager.getInstance().notifyObservers(action, null, 0);
                } else if (action == 1014) {
                    // Action 1014 hands observers the server's msg string instead of a data
                    // object.
                    ObserverManager.getInstance().notifyObservers(action, msg, 0);
                } else if (action == 1015) {
                    JSONObject objectData = jsonObject.getJSONObject("data");
                    String state = objectData.optString("state");
                    String token = objectData.optString("token");
                    String tokenlong = objectData.optString("tokenlong");
                    AppShare.getInstance(context).putString("token", token);
                    AppShare.getInstance(context).putString("tokenlong", tokenlong);
                    ObserverManager.getInstance().notifyObservers(action, state, 0);

                    // Resets the inherited accountRedirected flag, then calls resendWithToken with
                    // the new short token.
                    accountRedirected = false;
                    resendWithToken(token);
                } else if (action == 1017) {
                    handleCertificate(action, jsonObject);
                } else if (action == 1906 || action == 1204) {
                    // Actions 1906 and 1204 go unparsed to PublicLogic's handler along with the
                    // raw content.
                    PublicLogic.getInstance(App.getInstance()).handleResult(action, statusCode, content);
                }
                    


            } else {
                handleStatus(action, status, msg);
            }
        } catch (Exception e) {
            // Both branches post a Response with type 3. Only the message differs: it comes from
            // the exception or from msg, which is empty if the body never parsed.
            if (e instanceof DataNullException) {
                DataNullException dataNullException = (DataNullException) e;
                Response response = new Response();
                response.setMessage(dataNullException.getMsgDes());
                ObserverManager.getInstance().notifyObservers(action, response, 3);
            } else {
                Response response = new Response();
                response.setMessage(msg);
                ObserverManager.getInstance().notifyObservers(action, response, 3);
            }

        }

    }

    /**
     * Uses getInt and getString, so any missing field throws and becomes a type 3 failure instead
     * of defaulting to 0. cer is saved under the key Data.
     */
    private void handleShopperInfo(int action, JSONObject jsonObject) throws JSONException {

        JSONObject objectData = jsonObject.getJSONObject("data");
        if (objectData != null) {
            AccountEntity accountEntity = new AccountEntity();
            int isShopper = objectData.getInt("isShopper");
            int isManager = objectData.getInt("isManager");
            String cer = objectData.getString("cer");
            int isInvitation = objectData.getInt("isinvitation");
            AppShare.getInstance(context).putString("Data", cer);
            accountEntity.setIsShopper(isShopper);
            accountEntity.setIsManager(isManager);
            accountEntity.setIsinvitation(isInvitation);
            ObserverManager.getInstance().notifyObservers(action, accountEntity, 0);
        }

    }

    /**
     * Saves tokens, chat credentials and the shopper and hot-push flags, marks the user logged in,
     * then posts an empty string. Fields use opt getters, so a missing field becomes empty or 0,
     * and only a missing data object fails.
     */
    private void handleLoginResult(int action, JSONObject jsonObject) throws JSONException {
        JSONObject objectData = jsonObject.getJSONObject("data");
        String token = objectData.optString("token");
        String tokenLong = objectData.optString("tokenlong");
        String chatUser = objectData.optString("chatUser");
        String chatPwd = objectData.optString("chatPwd");
        int showHotPush = objectData.optInt("showhotpush");
        int isShopper = objectData.optInt("isShopper");
        String headimg = objectData.optString("headimg");
        String nickname = objectData.optString("nickname");
        AppShare.getInstance(context).putString("token", token);
        AppShare.getInstance(context).putString("tokenlong", tokenLong);
        AppShare.getInstance(context).putString("chatUser", chatUser);
        AppShare.getInstance(context).putString("chatPwd", chatPwd);
        AppShare.getInstance(context).putInt("isShopper", isShopper);
        AppShare.getInstance(context).putInt("showhotpush", showHotPush);
        setLoggedIn(true);
        // Chat login runs only when both credentials are present. It is asynchronous and does not
        // hold back the observer notification.
        if (!TextUtils.isEmpty(chatUser) && !TextUtils.isEmpty(chatPwd)){
            loginChat(chatUser,chatPwd);
        }
        ObserverManager.getInstance().notifyObservers(action, "", 0);
    }

    private void handleCertificate(int action, JSONObject jsonObject) throws JSONException {
        // Here data is read as a string rather than an object, and it is saved under certificate.
        String certificate = jsonObject.getString("data");
        AppShare.getInstance(context).putString("certificate", certificate);
        ObserverManager.getInstance().notifyObservers(action, certificate, 0);
    }

    protected void onRequestFailed(int action, String statusCode) {
        AppLog.info(TAG, "action: " + action + "statusCode: " + statusCode);
    }

    protected void onRequestFinished(int action) {
        AppLog.info(TAG, "action: " + action + "finish");
    }

    /**
     * 是否已经登录
     */
    public boolean isLoggedIn() {
        // Backed by the isLogin preference, so the state outlives the process; it stays false
        // until setLoggedIn(true) runs.
        return AppShare.getInstance(context).getBoolean("isLogin", false);
    }

    /**
     * 设置登录状态
     */
    public void setLoggedIn(boolean flag) {
        AppShare.getInstance(context).putBoolean("isLogin", flag);
    }

    public void loginChat(String username, String password) {
        // On success, loads all groups and conversations in the SDK. A failure is only logged, and
        // the caller is never told.
        EMClient.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("main", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登录聊天服务器失败！");
            }
        });

    }
}
