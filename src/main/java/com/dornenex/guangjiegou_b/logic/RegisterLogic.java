/*
 * Handles the account and shop registration actions through one shared RegisterLogic. fillParams
 * copies fields from the entity type each action code expects into the parameter map. handleResult
 * reads the reply with org.json and, on status 0, dispatches by code to handlers that build
 * entities, lists or strings. Some of these handlers also save values through AppShare before they
 * notify ObserverManager with code 0. A non-zero status goes to handleStatus, any exception
 * becomes a Response with code 3, and getInstance keeps the first instance and its Context.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.exception.DataNullException;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.AccountEntity;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.LinkEntity;
import com.dornenex.guangjiegou_b.vo.entity.MarketEntity;
import com.dornenex.guangjiegou_b.vo.entity.RegistEntity;
import com.dornenex.guangjiegou_b.vo.entity.ShopEntity;
import com.dornenex.guangjiegou_b.vo.entity.StatusEntity;
import com.dornenex.guangjiegou_b.vo.entity.StoreEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register Logic, responsible for business processing of register operations.
 * <p>
 * Call {@linkplain RegisterLogic#getInstance(Context)} to get the instance.
 */
public class RegisterLogic extends BaseLogic {


    private static final String TAG = RegisterLogic.class.getSimpleName();

    public static RegisterLogic instance;

    /**
     * Get instance of {@code RegisterLogic}.
     *
     * @param context
     * @return
     */
    public static RegisterLogic getInstance(Context context) {
        if (instance == null) {
            instance = new RegisterLogic(context);
        }
        return instance;
    }

    /**
     * Constructor.
     *
     * @param context
     */
    public RegisterLogic(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    @Override
    protected void fillParams(Map<String, String> params, BaseEntity entity, int what) {
        // Each action code expects a specific entity: 1003 a RegistEntity; 1004, 101 and 1011 an
        // AccountEntity; 102 a MarketEntity; 104 a ShopEntity; 105 a StoreEntity; and 106 a
        // LinkEntity. Any other type fails the cast with a ClassCastException. Code 103 and
        // unknown codes add nothing.
        if(what == 1003){
            putPhoneParams(params,entity);//验证手机号码
        }else if(what == 1004){
            putPhonePasswordParams(params, entity);//填充忘记密码数据
        }else if(what == 101){
            putNicknameParams(params,entity);
        }else if(what == 102){//商场类型
            putMarketParams(params, entity);//填充商场类型以及城市
        }else if(what == 103){//进入店铺注册页面
            putEmptyParams(params, entity);
        }else if(what == 104){//获取店铺类型
            putShopClassParams(params, entity);
        }else if(what == 105){//提交店铺注册信息
            putStoreParams(params, entity);
        }else if (what == 106){//提交联系人信息
            putLinkParams(params, entity);
        }else if (what == 1011) {//老板注册
            putRegisterParams(params,entity);
        }

    }

    /**
     * 老板注册提交参数
     * @param params
     * @param entity
     */
    private void putRegisterParams(Map<String, String> params, BaseEntity entity) {
        // Sends the same phone, yzm and pwd keys as the forgotten-password helper, with the
        // entity's getPsd value going out under the key pwd.
        AccountEntity accountEntity = (AccountEntity) entity;
        params.put("phone", accountEntity.getPhone());
        params.put("yzm", accountEntity.getYzm());
        params.put("pwd", accountEntity.getPsd());
    }

    /**
     * 商铺注册提交联系人信息
     * @param params
     * @param entity
     */
    private void putLinkParams(Map<String, String> params, BaseEntity entity) {
        LinkEntity linkEntity = (LinkEntity) entity;
        params.put("name", linkEntity.getName());//姓名
        params.put("linkPhone", linkEntity.getLinkPhone());//电话
    }

    /**
     * 商铺注册提交店铺信息
     * @param params
     * @param entity
     */
    private void putStoreParams(Map<String, String> params, BaseEntity entity) {
        StoreEntity storeEntity = (StoreEntity) entity;
        params.put("linkName",storeEntity.getLinkName());//联系人名称
        params.put("shopName",storeEntity.getShopName());//店铺名称
        params.put("linkPhone",storeEntity.getLinkPhone());//联系电话
        params.put("shopAddress",storeEntity.getShopAddress());//店铺地址
        params.put("mallSign",storeEntity.getMallSign());//店铺招牌
        params.put("mallService",storeEntity.getMallService());//商城服务(有则必填)
        params.put("shopFloor",storeEntity.getShopFloor());//楼层
        params.put("postersImg",storeEntity.getPostersImg());//店铺招牌图(url)
        // The licence image URL is sent under the key qualification.
        params.put("qualification",storeEntity.getLicenseImg());//营业执照图(url)
        // classTypeIdsA carries the store type and classTypeIds the business content. Both are the
        // comma-separated id strings the entity holds, such as 1,2,3, passed on unchanged.
        params.put("classTypeIdsA",storeEntity.getStoreType());//店铺类型与经营内容【格式例子：1,2,3,4,5】
        params.put("classTypeIds",storeEntity.getManagerContent());//经营内容【格式例子：1,2,3,4,5】
        params.put("areaid",String.valueOf(storeEntity.getAreaId()));//地区id
        params.put("shopAddress",String.valueOf(storeEntity.getShopAddress()));//商铺地址(详细)
        params.put("logoimg",storeEntity.getLogoImg());//店铺Logo(url)

    }

    /**
     * 获取店铺类型列表
     * @param params
     * @param entity
     */
    private void putShopClassParams(Map<String, String> params, BaseEntity entity) {
        ShopEntity shopEntity = (ShopEntity) entity;
        params.put("classId", String.valueOf(shopEntity.getClassId()));
    }

    private void putEmptyParams(Map<String, String> params, BaseEntity entity) {

    }

    /**
     * 商场类别信息
     * @param params
     * @param entity
     */
    private void putMarketParams(Map<String, String> params, BaseEntity entity) {
        MarketEntity marketEntity = (MarketEntity) entity;
        params.put("mallName", marketEntity.getMallName());
        // cityId and formatId are converted with String.valueOf, while mallName is put as the
        // getter returns it.
        params.put("cityId", String.valueOf(marketEntity.getCityId()));
        params.put("formatId", String.valueOf(marketEntity.getFormatId()));
    }

    /**
     * 昵称、性别等信息
     * @param params
     * @param entity
     */
    private void putNicknameParams(Map<String, String> params, BaseEntity entity) {
        AccountEntity accountEntity = (AccountEntity) entity;
        params.put("nickname", accountEntity.getNickName());
        params.put("sex", accountEntity.getSex());
    }

    /**
     * 填充忘记密码数据
     *
     * @param params
     * @param entity
     */
    private void putPhonePasswordParams(Map<String, String> params, BaseEntity entity) {
        AccountEntity accountEntity = (AccountEntity) entity;
        params.put("phone", accountEntity.getPhone());
        params.put("yzm", accountEntity.getYzm());
        params.put("pwd", accountEntity.getPsd());
    }

    /**
     * 手机号跟验证码验证
     * @param params
     * @param entity
     */
    private void putPhoneParams(Map<String, String> params, BaseEntity entity) {
        // Only the phone number is sent for code 1003; handleCertificate later stores the reply's
        // data as the certificate.
        RegistEntity accountEntity = (RegistEntity) entity;
        params.put("phone", accountEntity.getPhone());
    }

    private void putAccountOnlyParams(Map<String, String> params, BaseEntity entity) {
        AccountEntity accountEntity = (AccountEntity) entity;
    }


    @Override
    protected void handleResult(int what, int status, String result) {

        String msg = "";
        JSONObject json;
        try {
            json = new JSONObject(result);
            // optInt returns 0 when status is missing or cannot be read as a number, so a reply
            // with no status field is handled as a success. optString likewise gives an empty msg
            // when msg is absent.
            int status1 = json.optInt("status");
            msg = json.optString("msg");
            if(status1 == 0){
                AppLog.log(TAG, "request success!");
                if (json == null) {
                    throw new DataNullException(100400, "data is : " + json);
                }

                // Each success branch reads a different part of the reply: 1003 and 1004 read data
                // as a string, 101 and 106 as an object, and 103 and 104 as an array. Codes 102
                // and 1011 send only msg, and 105 sends null. Any other code with status 0
                // notifies nobody.
                if(what == 1003){
                    handleCertificate(what, json);//手机验证码获取
                }else if(what == 1004){
                    handleData(what, json);//忘记密码结果信息
                }else if(what == 101){
                    handleAccountRoles(what, json);//获取账号角色
                }else if(what == 102){
                    ObserverManager.getInstance().notifyObservers(what, msg, 0);//获取商场类型以及城市显示
                }else if(what == 103){
                    handleShopClassList(what, json);
                    AppLog.log("handleGetStoreType", "request success!" + result);
                }else if(what == 104){
                    handleShopClasses(what, json);//获取店铺类型列表
                }else if(what == 105){
                    handleNullResult(what, json);//提交店铺注册信息
                }else if(what == 106){
                    handleStateResult(what, json);//提交联系人信息
                }else if (what == 1011) {
                    ObserverManager.getInstance().notifyObservers(what, msg, 0);//申请注册
                }

            }else{
                handleStatus(what, status1,msg);
            }
        } catch (Exception e) {
            // Exceptions from the handlers land here, such as a JSONException for a missing data
            // key. msg was already read from the root object, so the server message still reaches
            // observers. For example, {"status":0,"msg":"ok"} for code 104 fails at getJSONArray,
            // and observers get a Response with message ok and code 3. If the body is not JSON at
            // all, msg is still empty.
            if (e instanceof DataNullException) {
                DataNullException dataNullException = (DataNullException) e;
                Response response = new Response();
                response.setMessage(dataNullException.getMsgDes());
                ObserverManager.getInstance().notifyObservers(what, response, 3);
            } else {
                Response response = new Response();
                response.setMessage(msg);
                ObserverManager.getInstance().notifyObservers(what, response, 3);
            }
        }
    }

    private void handleEmpty(int what, JSONObject json) {
    }

    /**
     * 获取提交信息以及联系人信息提交返回结果状态
     * @param what
     * @param json
     * @throws JSONException
     */
    private void handleStateResult(int what, JSONObject json) throws JSONException {
        // The StatusEntity takes msg and state from inside data, not from the top level. A missing
        // state gives 0 and a missing msg gives an empty string, while a missing data object
        // throws.
        JSONObject data = json.getJSONObject("data");
        String msg = data.optString("msg");
        int state = data.optInt("state");
        StatusEntity statusEntity = new StatusEntity();
        statusEntity.setType(state);
        statusEntity.setMsg(msg);
        ObserverManager.getInstance().notifyObservers(what, statusEntity, 0);
    }

    /**
     * 提交店铺信息返回结果状态
     * @param what
     * @param json
     */
    private void handleNullResult(int what, JSONObject json) {
        ObserverManager.getInstance().notifyObservers(what, null, 0);
    }

    /**
     * 获取店铺、经营类型列表返回数据接口
     * @param what
     * @param json
     * @throws JSONException
     */
    private void handleShopClasses(int what, JSONObject json) throws JSONException {
        // Every element must carry classId, className, classImgUrl and maxnum. One missing key
        // throws a JSONException, which drops the whole list and reaches observers as code 3
        // rather than as a partial list. An empty array yields an empty list with code 0.
        JSONArray jsonArray = json.getJSONArray("data");
        int count = jsonArray.length();
        JSONObject object;
        List<ShopEntity> shopEntities = new ArrayList<>();
        int classId;
        String className;
        String classImgUrl;
        int maxNum;
        ShopEntity shopEntity;
        for (int i = 0; i < count; i++) {
            object = jsonArray.getJSONObject(i);
            if (object != null) {
                shopEntity = new ShopEntity();
                classId = object.getInt("classId");
                className = object.getString("className");
                classImgUrl = object.getString("classImgUrl");
                maxNum = object.getInt("maxnum");
                shopEntity.setClassId(classId);
                shopEntity.setClassName(className);
                shopEntity.setClassImgUrl(classImgUrl);
                shopEntity.setNum(maxNum);
                shopEntities.add(shopEntity);
            }
        }
        ObserverManager.getInstance().notifyObservers(what, shopEntities, 0);
    }

    /**
     * 获取店铺类型列表
     * @param what
     * @param json
     * @throws JSONException
     */
    private void handleShopClassList(int what, JSONObject json) throws JSONException {
        // Uses the same parsing as handleShopClasses, but without maxnum, and serves code 103.
        // Items keep their array order, and a missing key in any item again drops the whole list.
        JSONArray jsonArray = json.getJSONArray("data");
        int count = jsonArray.length();
        JSONObject object;
        List<ShopEntity> shopEntities = new ArrayList<>();
        int classId;
        String className;
        String classImgUrl;
        ShopEntity shopEntity;
        for (int i = 0; i < count; i++) {
            object = jsonArray.getJSONObject(i);
            if (jsonArray != null) {
                shopEntity = new ShopEntity();
                classId = object.getInt("classId");
                className = object.getString("className");
                classImgUrl = object.getString("classImgUrl");
                shopEntity.setClassId(classId);
                shopEntity.setClassName(className);
                shopEntity.setClassImgUrl(classImgUrl);
                shopEntities.add(shopEntity);
            }
        }

        ObserverManager.getInstance().notifyObservers(what, shopEntities, 0);
    }

    private void handleNothing(int what, JSONObject json) {

    }

    /**
     * 获取账号角色
     * @param what
     * @param json
     * @throws JSONException
     */
    private void handleAccountRoles(int what, JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject("data");
        if (data != null) {
            AccountEntity perCenterV2Entity = new AccountEntity();
            // getInt throws if any of the three flags is missing, so either all three are read or
            // observers get code 3.
            int isShopper = data.getInt("isShopper");
            int isManager = data.getInt("isManager");
            int isinvitation = data.getInt("isinvitation");
            // Only isShopper and isManager are saved to AppShare, under their own names;
            // isinvitation reaches observers only through the entity.
            AppShare.getInstance(context).putInt("isShopper",isShopper);
            AppShare.getInstance(context).putInt("isManager",isManager);
            perCenterV2Entity.setIsShopper(isShopper);
            perCenterV2Entity.setIsManager(isManager);
            perCenterV2Entity.setIsinvitation(isinvitation);
            ObserverManager.getInstance().notifyObservers(what, perCenterV2Entity, 0);
        }
    }

    /**
     * 获取提交结果信息
     * @param what
     * @param json
     * @throws JSONException
     */
    private void handleData(int what, JSONObject json) throws JSONException {
        String Data = json.getString("data");
        // The data string is saved under the key Data, and then observers receive the same string.
        AppShare.getInstance(context).putString("Data",Data);
        ObserverManager.getInstance().notifyObservers(what, Data, 0);
    }

    /**
     * 获取验证码
     * @param what
     * @param json
     * @throws JSONException
     */
    private void handleCertificate(int what, JSONObject json) throws JSONException {
        // The data value is stored as certificate, while observers receive the reply's msg
        // instead. getString throws here if msg is missing, even though handleResult's optString
        // accepted that.
        String certificate = json.getString("data");
        AppShare.getInstance(context).putString("certificate",certificate);
        String msg = json.getString("msg");
        ObserverManager.getInstance().notifyObservers(what, msg, 0);
    }
}
