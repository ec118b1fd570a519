/*
 * Builds request parameters for the assistant actions 1703, 1705, 1706, 1707, 1708, 1709 and 1710,
 * which BaseLogic.sendRequest posts, and parses the replies. sendRequest calls fillParams, which
 * casts the entity to the class expected for that action and copies its fields into the parameter
 * map. The HTTP reply comes back through onString into handleResult. handleResult reads status and
 * msg, hands a nonzero status to BaseLogic.handleStatus, and otherwise sends the JSON to one
 * parser or success handler per action. Results are reported through
 * ObserverManager.notifyObservers, keyed by the action, with 0 as the third argument on success
 * and 3 on a caught error.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.exception.DataNullException;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.AddAssistantEntity;
import com.dornenex.guangjiegou_b.vo.entity.AssistantManageEntity;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.ChangeUserStateEntity;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;
import com.dornenex.guangjiegou_b.vo.entity.SaleOrdersEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺  助手管理
 */
public class AssistantManageLogic extends BaseLogic {
    private static final String logTag2 = AssistantManageLogic.class.getSimpleName();
    public static AssistantManageLogic instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards, so a Context
     * passed on a later call is ignored. All callers share its sentRequests map and its
     * lastRequest.
     */
    public static AssistantManageLogic getInstance(Context context) {
        if (instance == null) {
            instance = new AssistantManageLogic(context);
        }

        return instance;
    }


    /**
     * Public, so separate instances can also be built; each gets its own HttpHelper and its own
     * record of sent requests, while pendingRequests stays shared.
     */
    public AssistantManageLogic(Context c) {
        super(c);
        init();
    }

    private void init() {
    }

    /**
     * Chooses a filler by action: 1703 and 1709 share the page parameters, and 1705 and 1710 share
     * the order parameters. The entity must be the class the filler casts to, or a
     * ClassCastException escapes sendRequest before anything is posted. Any other action adds
     * nothing here.
     */
    @Override
    protected void fillParams(Map<String, String> params, BaseEntity entity, int action) {
        if(action == 1703 || action == 1709){
            //        请求参数  有pageIndex  pageSize
            putPageParams(params, entity);

        }else if(action == 1705 || action == 1710){
            //        请求参数  有id  pageIndex  pageSize
            putSaleOrderParams(params, entity);

        }else if(action == 1706){
            //        请求参数  name phone
            putAddAssistantParams(params, entity);

        }else if(action == 1707){
            //        请求参数  ids
            putDeleteParams(params, entity);

        }else if(action == 1708){
            //        请求参数  id type
            putChangeStateParams(params, entity);
        }
    }

    /**
     * Numbers become decimal strings, so pageIndex 2 and pageSize 20 are sent as "2" and "20".
     * BaseLogic then adds version, appkey, Channel and a credential to the same map.
     */
    private void putPageParams(Map<String, String> params, BaseEntity entity) {
        AssistantManageEntity baseRequestEntity = (AssistantManageEntity) entity;

        params.put("pageIndex", String.valueOf(baseRequestEntity.getPageIndex()));
        params.put("pageSize",  String.valueOf(baseRequestEntity.getPageSize()));
    }

    /**
     * Same paging as putPageParams plus the id, all read from a SaleOrdersEntity.
     */
    private void putSaleOrderParams(Map<String, String> params, BaseEntity entity) {
        SaleOrdersEntity baseRequestEntity = (SaleOrdersEntity) entity;

        params.put("id",        String.valueOf(baseRequestEntity.getId()));
        params.put("pageIndex", String.valueOf(baseRequestEntity.getPageIndex()));
        params.put("pageSize",  String.valueOf(baseRequestEntity.getPageSize()));
    }

    /**
     * Name and phone are copied exactly as the entity returns them.
     */
    private void putAddAssistantParams(Map<String, String> params, BaseEntity entity) {
        AddAssistantEntity baseRequestEntity = (AddAssistantEntity) entity;

        params.put("name",  baseRequestEntity.getName());
        params.put("phone", baseRequestEntity.getPhone());
    }

    private void putDeleteParams(Map<String, String> params, BaseEntity entity) {
        DeleteEntity baseRequestEntity = (DeleteEntity) entity;

        // The ids string is sent exactly as DeleteEntity returns it.
        params.put("ids", baseRequestEntity.getIds());
    }

    /**
     * Both id and type are sent as the decimal text produced by String.valueOf.
     */
    private void putChangeStateParams(Map<String, String> params, BaseEntity entity) {
        ChangeUserStateEntity baseRequestEntity = (ChangeUserStateEntity) entity;

        params.put("id",   String.valueOf(baseRequestEntity.getId()));
        params.put("type", String.valueOf(baseRequestEntity.getType()));
    }


    /**
     * The reply body must be a JSON object. Because optInt is used, a missing status reads as 0
     * and counts as success; a missing msg reads as an empty string. For example,
     * {"status":3,"msg":"x"} goes to handleStatus and returns before any parsing.
     */
    @Override
    protected void handleResult(int action, int statusCode, String content) {
        AppLog.debug(logTag2, "action: " + action + "statusCode: " + statusCode + "content: " + content);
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
            if (dataJson == null) {
                throw new DataNullException(100400,  "data is : " + dataJson);
            }
            AppLog.debug(logTag2, "request success!");

            // Each success branch receives the whole reply object and picks out data itself. A
            // status-0 reply for an action not listed here notifies nobody.
            if(action == 1703 || action == 1709){
                AppLog.debug(logTag2, String.valueOf(dataJson));
                parseAssistantList(action, dataJson);

            }else if(action == 1705 || action == 1710){
                AppLog.debug(logTag2, String.valueOf(dataJson));
                parseSaleOrders(action, dataJson);

            }else if(action == 1706){
                AppLog.debug(logTag2, String.valueOf(dataJson));
                handleAddSuccess(action, dataJson);

            }else if(action == 1707){
                AppLog.debug(logTag2, String.valueOf(dataJson));
                handleDeleteSuccess(action, dataJson);

            }else if(action == 1708){
                AppLog.debug(logTag2, String.valueOf(dataJson));
                handleChangeStateSuccess(action, dataJson);
            }

        } catch (Exception e) {
            // Reached when content is not JSON or a parser throws. A DataNullException reports its
            // own description. Any other exception reports errorDesc, which is still empty if new
            // JSONObject failed before msg was read.
            if (e instanceof DataNullException) {
                DataNullException dataNullException = (DataNullException) e;

                Response response = new Response();
                response.setMessage(dataNullException.getMsgDes());

                ObserverManager.getInstance().notifyObservers(action, response, 3);

            }else{
                Response response = new Response();
                response.setMessage(errorDesc);

                ObserverManager.getInstance().notifyObservers(action, response, 3);

                AppLog.debug("zdm", errorDesc);
            }

        }
    }

//    Map<String, String> params ==>
//            pageIndex
//            pageSize
    private void parseAssistantList(int action, JSONObject data) {
        // Expects {"data":{"total":n,"models":[...]}}. If the data object or the models array is
        // absent, observers get a null payload with 0, the same payload the add, delete and state
        // handlers send.
        if (data != null) {
            JSONObject dataObj2  = data.optJSONObject("data");
            if(dataObj2 == null){
                ObserverManager.getInstance().notifyObservers(action, null, 0);
                return;
            }
            int total = dataObj2.optInt("total");
            JSONArray dataArray = dataObj2.optJSONArray("models");
            if (dataArray == null) {
                ObserverManager.getInstance().notifyObservers(action, null, 0);

            } else {
                // total goes on a separate AssistantDataEntity stored through setAssistantEntity,
                // and the rows go in the list. With total 12 and two models, the observer gets a
                // list of 2 and a total of 12; an empty models array gives an empty list.
                AssistantManageEntity assistantManageEntity = new AssistantManageEntity();
                AssistantManageEntity.AssistantDataEntity dataEntity = new AssistantManageEntity.AssistantDataEntity();
                List<AssistantManageEntity.AssistantDataEntity> list = new ArrayList<AssistantManageEntity.AssistantDataEntity>();

                // Absent fields read as 0 from optInt and as "" from optString. If an element is
                // not a JSON object, optJSONObject returns null and the chained call throws;
                // handleResult's catch then reports the action with 3.
                for (int i = 0; i < dataArray.length(); i++) {
                    AssistantManageEntity.AssistantDataEntity c = new AssistantManageEntity.AssistantDataEntity();

                    c.setId(dataArray.optJSONObject(i).optInt("id"));
                    c.setNickname(dataArray.optJSONObject(i).optString("nickname"));
                    c.setUsername(dataArray.optJSONObject(i).optString("username"));
                    c.setHeadimg(dataArray.optJSONObject(i).optString("headimg"));
                    c.setPhone(dataArray.optJSONObject(i).optString("phone"));
                    c.setState(dataArray.optJSONObject(i).optInt("state"));

                    list.add(c);
                }
                dataEntity.setTotal(total);
                assistantManageEntity.setAssistantEntity(dataEntity);
                assistantManageEntity.setAssistantDataEntity(list);
                ObserverManager.getInstance().notifyObservers(action, assistantManageEntity, 0);
            }
        }
    }

    /**
     * Reads the same data, total and models layout as parseAssistantList, and notifies null with 0
     * when data or models is absent.
     */
    private void parseSaleOrders(int action, JSONObject data) {
        if (data != null) {
            JSONObject dataObj2  = data.optJSONObject("data");
            if(dataObj2 == null){
                ObserverManager.getInstance().notifyObservers(action, null, 0);
                return;
            }
            int total = dataObj2.optInt("total");
            JSONArray orderArray = dataObj2.optJSONArray("models");
            if (orderArray == null) {
                ObserverManager.getInstance().notifyObservers(action, null, 0);

            } else {
                SaleOrdersEntity saleOrdersEntity = new SaleOrdersEntity();
                SaleOrdersEntity.DataEntity dataEntity = new SaleOrdersEntity.DataEntity();
                List<SaleOrdersEntity.DataEntity> list = new ArrayList<SaleOrdersEntity.DataEntity>();

                // Money fields use optDouble, which yields NaN when a field is absent or not
                // numeric, so such amounts reach observers as NaN. Strings default to "" and id to
                // 0.
                for (int i = 0; i < orderArray.length(); i++) {
                    SaleOrdersEntity.DataEntity c = new SaleOrdersEntity.DataEntity();

                    c.setId(orderArray.optJSONObject(i).optInt("id"));
                    c.setOrdercode(orderArray.optJSONObject(i).optString("ordercode"));
                    c.setTime(orderArray.optJSONObject(i).optString("time"));
                    c.setNickname(orderArray.optJSONObject(i).optString("nickname"));
                    c.setOperuser(orderArray.optJSONObject(i).optString("operuser"));
                    c.setTotalmoney(orderArray.optJSONObject(i).optDouble("totalmoney"));
                    c.setCutmoney(orderArray.optJSONObject(i).optDouble("cutmoney"));
                    c.setPaymoney(orderArray.optJSONObject(i).optDouble("paymoney"));
                    c.setCouponcode(orderArray.optJSONObject(i).optString("couponcode"));

                    list.add(c);
                }
                // total lives in a separate DataEntity, while the parsed rows go in through
                // setmList.
                dataEntity.setTotal(total);
                saleOrdersEntity.setmList(list);
                saleOrdersEntity.setDataEntity(dataEntity);
                ObserverManager.getInstance().notifyObservers(action, saleOrdersEntity, 0);
            }
        }
    }

//    Map<String, String> params ==>
//            name
//            phone

    private void handleAddSuccess(int action, JSONObject data) {
        // The body is ignored; only status 0 is passed on, as a null payload with 0.
        ObserverManager.getInstance().notifyObservers(action, null, 0);
    }

//    Map<String, String> params ==>
//            ids
    private void handleDeleteSuccess(int action, JSONObject data) {
        // Same as handleAddSuccess: the body is ignored and a null payload is sent with 0.
        ObserverManager.getInstance().notifyObservers(action, null, 0);
    }

//    Map<String, String> params ==>
//            id
//            type

    private void handleChangeStateSuccess(int action, JSONObject data) {
        // Same as handleAddSuccess: the body is ignored and a null payload is sent with 0.
        ObserverManager.getInstance().notifyObservers(action, null, 0);
    }



    private void logError(int action, int statusCode, String content) {
        AppLog.debug(logTag2, "action: " + action + "statusCode: " + statusCode + "content: " + content);
    }

}
