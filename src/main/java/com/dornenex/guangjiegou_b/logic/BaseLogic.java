/*
 * Base class for the request logics. sendRequest maps an action number to a URL, lets the subclass
 * fill parameters, adds shared parameters and a stored credential, posts through HttpHelper with
 * itself as listener, and records the request. Replies reach onString, which hands them to the
 * subclass's handleResult; transport failures and missing connections go straight to
 * ObserverManager. On status 3, handleStatus parks the request in the static pendingRequests and
 * pendingOwners maps, which all subclasses share, and sends action 1015 through AccountLogic while
 * accountRedirected is false. resendWithToken later reposts each parked request with a new token
 * through the logic that first sent it, then empties both maps.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;
import android.util.Log;

import com.dornenex.guangjiegou_b.common.Actions;
import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.network.http.AppRequestParams;
import com.dornenex.guangjiegou_b.network.http.HttpHelper;
import com.dornenex.guangjiegou_b.network.http.StringHttpResponseListener;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.SignUtil;
import com.dornenex.guangjiegou_b.util.SystemInfos;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.Request;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 基类业务逻辑
 */
public abstract class BaseLogic extends StringHttpResponseListener {
    private static final String logTag = BaseLogic.class.getSimpleName();
    /**
     * Requests parked by handleStatus on status 3, keyed by action and shared by every subclass. A
     * second parked request for the same action replaces the first.
     */
    protected static Map<Integer, Request> pendingRequests = new HashMap<>();
    /**
     * Logic that sent each parked request, so the resent request replies to that logic.
     */
    private static Map<Request, BaseLogic> pendingOwners = new IdentityHashMap<>();
    protected Context context;
    /**
     * Set by handleStatus once it sends the 1015 request. While it is true, later status-3 replies
     * only park their requests.
     */
    public static  boolean accountRedirected = false;

    /**
     * Built in the constructor, one per instance. resendRequest posts through the owner's helper,
     * not the caller's.
     */
    private HttpHelper httpHelper;
    /**
     * Only the most recent request of this instance. Replies can arrive out of order, so
     * handleStatus looks up the request by action and falls back to this one.
     */
    private Request lastRequest;
    /**
     * Latest request per action for this instance. Sending the same action again overwrites its
     * entry, so handleStatus parks the newest one.
     */
    private Map<Integer, Request> sentRequests = new HashMap<>();

    public BaseLogic(Context context) {
        this.context = context;
        httpHelper = new HttpHelper(context);
    }

    /**
     * A null entity becomes a plain BaseEntity, and the entity's action picks the URL. An action
     * with no case keeps url empty and is still posted. fillParams runs before putCommonParams, so
     * a common key written later replaces a subclass key of the same name. For example, action
     * 1706 posts to addSaleManUrl with name and phone from the subclass, plus version, appkey,
     * Channel and one credential.
     */
    public void sendRequest(BaseEntity entity) {
        if (entity == null) {
            entity = new BaseEntity();
        }
        int action = entity.getAction();

        Map<String, String> params = new HashMap<>();
        String url = "";

        switch (action) {
            case 101:
                url = Constants.UrlConstants.addNickNameUrl;
                break;
            case 102:
                url = Constants.UrlConstants.addSelectMallUrl;
                break;
            case 103:
                url = Constants.UrlConstants.classUrl;
                break;
            case 104:
                url = Constants.UrlConstants.loadBusinessScopeUrl;
                break;
            case 105:
                url = Constants.UrlConstants.addShopInfoMsgUrl;
                break;
            case 106:
                url = Constants.UrlConstants.linkManagerUrl;
                break;
            case 108:
                url = Constants.UrlConstants.provincesListUrl;
                break;

            case 109:
            case 115:
                url = Constants.UrlConstants.allCityListUrl;
                break;

            case 110:
                url = Constants.UrlConstants.mallListUrl;
                break;
            case 111:
                url = Constants.UrlConstants.mallFormatUrl;
                break;
            case 112:
                url = Constants.UrlConstants.mallServiceUrl;
                break;

            case 113:
                url = Constants.UrlConstants.provincesListUrl2;
                break;

            case 114:
                url = Constants.UrlConstants.upLoadImgTypeUrl;
                break;

            case 1001:
                url = Constants.UrlConstants.loginUrl;
                break;
            case 1003:
                url = Constants.UrlConstants.phoneMsgUrl;
                break;
            case 1004:
                url = Constants.UrlConstants.savePwdUrl;
                break;
            case 1011:
                url = Constants.UrlConstants.changePwdUrl;
                break;

            case 1012:
            case 1016:
            case 1018:
            case 1020:
                url = Constants.UrlConstants.certificationStateUrl;
                break;

            case 1013:
                url = Constants.UrlConstants.registAgainUrl;
                break;
            case 1014:
                url = Constants.UrlConstants.dissociatedBindUrl;
                break;
            case 1015:
                url = Constants.UrlConstants.refreshLoginCerUrl;
                break;
            case 1017:
                url = Constants.UrlConstants.forgetPhoneMsgUrl;
                break;

            case 1102:
                url = Constants.UrlConstants.saveHotPushUrl;
                break;
            case 1104:
                url = Constants.UrlConstants.saveCouponUrl;
                break;
            case 1105:
                url = Constants.UrlConstants.saveCouponUrl;
                break;

            case 1204:
                url = Constants.UrlConstants.saveHotPushUrl2;
                break;
            case 1205:
                url = Constants.UrlConstants.getProductTypeUrl;
                break;
            case 1206:
                url = Constants.UrlConstants.getHotPushActivityUrl;
                break;
            case 1207:
                url = Constants.UrlConstants.saveHotPushUrl2;
                break;

            case 1306:
                url = Constants.UrlConstants.shopInfoUrl;
                break;
            case 1307:
                url = Constants.UrlConstants.shopServicesUrl;
                break;
            case 1308:
                url = Constants.UrlConstants.saveShopInfoUrl;
                break;

            case 1409:
                url = Constants.UrlConstants.couponsUrl;
                break;
            case 1410:
                url = Constants.UrlConstants.deleteCouponsUrl;
                break;
            case 1411:
                url = Constants.UrlConstants.couponDetailUrl;
                break;
            case 1413:
                url = Constants.UrlConstants.couponOrdersUrl;
                break;

            case 1503:
            case 1508:
                url = Constants.UrlConstants.hotPushsUrl;
                break;
            case 1504:
                url = Constants.UrlConstants.hotPushDetailUrl;
                break;
            case 1505:
                url = Constants.UrlConstants.deleteHotPushUrl;
                break;

            case 1601:
            case 1606:
                url = Constants.UrlConstants.promotionsUrl;
                break;
            case 1602:
                url = Constants.UrlConstants.promotionDetailUrl;
                break;
            case 1603:
                url = Constants.UrlConstants.deletePromotionsUrl;
                break;
            case 1604:
            case 1607:
                url = Constants.UrlConstants.commentsUrl;
                break;

            case 1605:
                url = Constants.UrlConstants.saveCommentUrl;
                break;

            case 1703:
            case 1709:
                url = Constants.UrlConstants.saleMansUrl;
                break;
            case 1705:
            case 1710:
                url = Constants.UrlConstants.saleOrdersUrl;
                break;
            case 1706:
                url = Constants.UrlConstants.addSaleManUrl;
                break;
            case 1707:
                url = Constants.UrlConstants.deleteSaleMansUrl;
                break;
            case 1708:
                url = Constants.UrlConstants.changeUserStateUrl;
                break;

            case 1802:
                url = Constants.UrlConstants.shopOrdersUrl;
                break;
            case 1803:
                url = Constants.UrlConstants.deleteOrdersUrl;
                break;
            case 1901:
                url = Constants.UrlConstants.customersUrl;
                break;
            case 1902:
                url = Constants.UrlConstants.customerOrdersUrl;
                break;
            case 1903:
                url = Constants.UrlConstants.customerOrderDetailUrl;
                break;
            case 1906:
                url = Constants.UrlConstants.savePromotionUrl;
                break;
            case 1907:
                url = Constants.UrlConstants.savePromotionUrl;
                break;
            case 2000:
                url = Constants.UrlConstants.fansUrl;
                break;
            case 2001:
                url = Constants.UrlConstants.fansUrl;
                break;
            case 2003:
                url = Constants.UrlConstants.fansUrl;
                break;
            case 2004:
                url = Constants.UrlConstants.fansUrl;
                break;

            case 3000:
                url = Constants.UrlConstants.shoperInfoUrl;
                break;
            case 3001:
                url = Constants.UrlConstants.updateNickNameUrl;
                break;
            case 3002:
                url = Constants.UrlConstants.updateUserGenderUrl;
                break;
            case 3003:
                url = Constants.UrlConstants.userRulesUrl;
                break;
            case 3004:
                url = Constants.UrlConstants.updateUserHeadUrl;
                break;
            case 3005:
                url = Constants.UrlConstants.bindNewPhoneUrl;
                break;
            case 3006:
                url = Constants.UrlConstants.bindNewPhoneUrl2;
                break;
            case 3007:
                url = Constants.UrlConstants.vipChangePwdUrl;
                break;
            case 3008:
                url = Constants.UrlConstants.outLoginUrl;
                break;

            case 3009:
                url = Constants.UrlConstants.checkVersionUrl;
                break;
            case 3010:
                url = Constants.UrlConstants.getVersionUrl;
                break;
            case 3011:
                url = Constants.UrlConstants.saveFeedBackUrl;
                break;

            case 3012:
                url = Constants.UrlConstants.aboutUsUrl;
                break;

            case 3014:
            case 3016:
            case 3019:
            case 3020:
            case 3021:
            case 3022:
                url = Constants.UrlConstants.noticesUrl;
                break;

            case 3018:
                url = Constants.UrlConstants.setHasReadUrl;
                break;

            case 3023:
            case 3024:
            case 3025:
                url = Constants.UrlConstants.deleteNoticesUrl;
                break;

            case 3026:
            case 3030:
                url = Constants.UrlConstants.suggestionListUrl;
                break;

            case 3029:
                url = Constants.UrlConstants.vipRaidersUrl;
                break;

            case 4000:
                url = Constants.UrlConstants.phoneMsgUrl2;
                break;
            case 4001:
                url = Constants.UrlConstants.changePhoneUrl;
                break;

            case 4002:
                url = Constants.UrlConstants.startAdvertUrl;
                break;
            case 4003:
                url = Constants.UrlConstants.shareInfoUrl;
                break;
            case 4004:
                url = Constants.UrlConstants.advertsUrl;
                break;
            case 4005:
                url = Constants.UrlConstants.shareSuccessUrl;
                break;


            case 5000:
                url = Constants.UrlConstants.shopIndexUrl;
                break;

        }
        fillParams(params, entity, action);
        putCommonParams(params, action);

        AppRequestParams p = new AppRequestParams(params);
        // 请求参数含登录凭证，不写入日志
        AppLog.debug(logTag, "action = " + action + "  " + url);
        httpHelper.postWithParams(action, url, p, this);

        // Recorded after posting with its action, params and url, so a resend can swap the token
        // and repost to the same URL.
        lastRequest = new Request();
        lastRequest.setAction(action);
        lastRequest.setParams(params);
        lastRequest.setUrl(url);
        sentRequests.put(action, lastRequest);
    }

    /**
     * Called for every action, including ones the subclass does not handle, to add the
     * action-specific parameters.
     */
    protected abstract void fillParams(Map<String, String> params, BaseEntity cmd, int action);

    /**
     * Called from onString with the raw body of each reply. Subclasses must notify observers
     * themselves, errors included.
     */
    protected abstract void handleResult(int action, int statusCode, String content);

    /**
     * For status 3, the request for this action is taken from sentRequests, falling back to
     * lastRequest, and parked with this instance as owner; no observer is notified. Status 10023
     * notifies with 5, and 4 and every other status notify with 3, each carrying code and msg in a
     * Response. For example, status 7 with msg x reaches observers as code 7, message x and 3.
     */
    protected void handleStatus(int action, int statusCode, String msg) {
        if (statusCode == 3) {
            Request expired = sentRequests.containsKey(action) ? sentRequests.get(action) : lastRequest;
            pendingRequests.put(action, expired);
            pendingOwners.put(expired, this);
        }
        Response response = new Response();
        response.setCode(statusCode);
        response.setMessage(msg);

        switch (statusCode) {
            // Only the first status-3 reply while accountRedirected is false sends action 1015
            // through AccountLogic's shared instance. Later ones stay parked until resendWithToken
            // runs.
            case 3:
                // 登录过期：刷新登录凭证
                if(!accountRedirected){
                    BaseEntity baseEntity = new BaseEntity();
                    baseEntity.setAction(1015);
                    AccountLogic.getInstance(context).sendRequest(baseEntity);
                    accountRedirected = true;
                }
                break;
            case 4:
                ObserverManager.getInstance().notifyObservers(action, response, 3);
                break;
            // The default label sits before case 10023, but Java still matches 10023 to its own
            // case, so the order changes nothing.
            default:
                ObserverManager.getInstance().notifyObservers(action, response, 3);
                break;
            case 10023:
                ObserverManager.getInstance().notifyObservers(action, response, 5);
                break;
        }
    }

    /**
     * Adds version, appkey and an empty Channel to every request. Actions 1001 and 1003 get no
     * credential. Every other action gets exactly one, checked in this order: cer from stored Data
     * when Actions.isRegistered, then certificate when Actions.isSpecialAction, otherwise token. A
     * missing stored value is sent as "".
     */
    private void putCommonParams(Map<String, String> p, int action) {
        if (p == null) {
            AppLog.error(logTag, "common params is null!");
        }
        p.put("version", SystemInfos.getVersionName(context));
        p.put("appkey", SignUtil.getAppKey(context));

        //TODO 渠道号
        p.put("Channel", "");
        if (action != 1001 && action != 1003) {
            String key = "";
            String value = "";

            if (Actions.isRegistered(action)) {
                value = AppShare.getInstance(context).getString("Data", "");
                key = "cer";
            } else if (Actions.isSpecialAction(action)) {
                value = AppShare.getInstance(context).getString("certificate", "");
                key = "certificate";
            } else {
                value = AppShare.getInstance(context).getString("token", "");
                key = "token";
            }
            p.put(key, value);
        }
    }

    /**
     * Replaces the token parameter of each parked request, rebuilds its request params from the
     * edited map and reposts it through its owner. Both maps are cleared after the loop, so each
     * parked request is resent once.
     */
    protected void resendWithToken(String token) {
        for (Map.Entry<Integer, Request> entry : pendingRequests.entrySet()) {
            Request r = entry.getValue();
            Map<String, String> params = r.getParams();
            params.remove("token");
            params.put("token", token);
            r.setAppRequestParams(params);
            resendRequest(r);
        }
        clearPendingRequests();
    }

    /**
     * Finds the owner by object identity; a request that was never parked falls back to this
     * instance. The owner is passed as listener, so the reply runs through the owner's
     * handleResult.
     */
    protected void resendRequest(Request req) {
        if (req != null) {
            BaseLogic owner = pendingOwners.get(req);
            if (owner == null) {
                owner = this;
            }
            owner.httpHelper.postWithParams(req.getAction(), req.getUrl(), req.getAppRequestParams(), owner);
        }
    }

    /**
     * The maps are static, so this empties the parked requests of every subclass at once.
     */
    public void clearPendingRequests() {
        if (!pendingRequests.isEmpty()) {
            pendingRequests.clear();
        }
        pendingOwners.clear();
    }

    /**
     * Nothing happens when a request starts or finishes; subclasses may override these hooks.
     */
    @Override
    protected void onRequest(int action, String content) {

    }

    @Override
    protected void onFinish(int action) {

    }

    @Override
    protected void onString(int action, int code, String content) {
        // Action and status go through android.util.Log regardless of AppLog settings; the body
        // is logged only through AppLog.
        Log.i(logTag, "action= " + action + "statusCode= " + code);
        AppLog.debug(logTag, "action= " + action + "statusCode= " + code + "content= " + content);
        // All parsing and observer notification for the reply happen in the subclass's
        // handleResult.
        handleResult(action, code, content);

    }

    /**
     * Transport failures bypass handleResult. The failure content becomes the message, and
     * observers get 3.
     */
    @Override
    protected void onFailure(int action, int statusCode, String content, Throwable error) {
        Response response = new Response();
        response.setMessage(content);
        ObserverManager.getInstance().notifyObservers(action, response, 3);
    }

    /**
     * The connected flag itself is the payload, with 4 as the third argument.
     */
    @Override
    protected void onNoConnection(int action, boolean connected, int networkState) {
        AppLog.info(getClass().getSimpleName(), "action: " + action + " isConnection: " + connected);
        ObserverManager.getInstance().notifyObservers(action, connected, 4);
    }
}
