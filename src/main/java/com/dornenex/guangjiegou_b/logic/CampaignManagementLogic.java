/*
 * Turns campaign requests into form parameters and campaign JSON replies into entities, keyed by
 * an int action code. fillParams picks a put*Params helper by action and casts the entity to the
 * type that helper expects. handleResult parses the body, checks its status, and sends the result
 * of the matching parse or handle helper to ObserverManager. Success notifications carry the
 * parsed object, or null, with code 0. Any exception during parsing becomes a Response with code
 * 3. Actions 1601 and 1606 share the list format, and 1604 and 1607 share the comment format.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.exception.DataNullException;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.CampaignDetialEntity;
import com.dornenex.guangjiegou_b.vo.entity.CampaignManagementEntity;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;
import com.dornenex.guangjiegou_b.vo.entity.GetCommentsEntity;
import com.dornenex.guangjiegou_b.vo.entity.SaveCommentEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CampaignManagementLogic extends BaseLogic {
    private static final String TAG = CampaignManagementLogic.class.getSimpleName();

    public static CampaignManagementLogic instance;
    /**
     * Lazily creates and caches one instance using the first caller's Context; later calls return
     * that instance and ignore their argument.
     */
    public static CampaignManagementLogic getInstance(Context context) {
        if (instance == null) {
            instance = new CampaignManagementLogic(context);
        }
        return instance;
    }

    public CampaignManagementLogic(Context context) {
        super(context);
        init();
    }

    private void init() {
    }


    @Override
    protected void fillParams(Map<String, String> params, BaseEntity entity, int action) {
        // The entity must be the type the chosen helper casts to, or a ClassCastException is
        // raised; an action not listed here adds no parameters.
        if(action == 1601 || action == 1606){
            putListParams(params,entity);
        }else if(action == 1602){
            putDetailParams(params, entity);
        }else if(action == 1603){
            putDeleteParams(params, entity);
        }else if(action == 1604 || action == 1607){
            putCommentsParams(params,entity);
        }else if(action == 1605){
            putSaveCommentParams(params,entity);
        }
    }

    private void putListParams(Map<String, String> params, BaseEntity entity) {
        CampaignManagementEntity cEntity = (CampaignManagementEntity) entity;
        params.put("pageSize",String.valueOf(cEntity.getPageSize()));//每页显示的记录数
        params.put("pageIndex",String.valueOf(cEntity.getPageIndex()));//当前页数
    }

    private void putDetailParams(Map<String, String> params, BaseEntity entity) {
        CampaignDetialEntity cEntity = (CampaignDetialEntity) entity;
        params.put("id",String.valueOf(cEntity.getId()));//攻略id
    }

    private void putDeleteParams(Map<String, String> params, BaseEntity entity) {
        DeleteEntity cEntity = (DeleteEntity) entity;
        // The ids string goes out exactly as the DeleteEntity holds it; nothing here joins or
        // checks it.
        params.put("ids",cEntity.getIds());//攻略id
    }
    
    private void putCommentsParams(Map<String, String> params, BaseEntity entity) {
        GetCommentsEntity cEntity = (GetCommentsEntity) entity;
        params.put("promotionId",String.valueOf(cEntity.getPromotionId()));//攻略id
        params.put("pageIndex", String.valueOf(cEntity.getPageIndex()));//当前页号
        AppLog.debug("indexPage",String.valueOf(cEntity.getPageIndex()));
        params.put("pageSize", String.valueOf(cEntity.getPageSize()));//每页显示的记录数
    }

    private void putSaveCommentParams(Map<String, String> params, BaseEntity entity) {
        SaveCommentEntity cEntity = (SaveCommentEntity) entity;
        params.put("commentId",String.valueOf(cEntity.getCommentId()));//评论id
        params.put("promotionId",String.valueOf(cEntity.getPromotionId()));//攻略id
        params.put("content",cEntity.getContent());//评论内容
    }


    @Override
    protected void handleResult(int action, int statusCode, String content) {
        AppLog.debug(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + content);
        int status;
        // msg starts empty so the catch block still has a message when the body is not valid JSON.
        // In that case the Response carries an empty message.
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            // optInt yields 0 for a missing or non-numeric status, so a body without a status
            // takes the success path.
            status = jsonObject.optInt("status");
            msg = jsonObject.optString("msg");
            if (status == 0) {
                AppLog.debug(TAG, "request success!");

                // Each branch logs the whole body and then hands it to the helper for its action;
                // a successful action not named here notifies nothing.
                if (action == 1601 || action == 1606) {
                    AppLog.debug(TAG, String.valueOf(jsonObject));
                    parseListResponse(action, jsonObject);
                } else if (action == 1602) {
                    AppLog.debug(TAG, String.valueOf(jsonObject));
                    parseDetailResponse(action, jsonObject);
                } else if (action == 1603) {
                    AppLog.debug(TAG, String.valueOf(jsonObject));
                    handleDeleteResponse(action, jsonObject);
                }else if(action == 1604 || action == 1607){
                    AppLog.debug(TAG, String.valueOf(jsonObject));
                    parseCommentsResponse(action,jsonObject);
                }else if(action == 1605){
                    AppLog.debug(TAG, String.valueOf(jsonObject));
                    handleSaveCommentResponse(action,jsonObject);
                }
            } else {
                // A non-zero status goes to the inherited handleStatus with the server's msg, and
                // no parser runs.
                handleStatus(action, status, msg);
            }
        } catch (Exception e) {
            // A DataNullException supplies its own description as the message. Any other exception
            // reuses msg: for example, a plain-text body fails at new JSONObject before msg is
            // read and gives an empty message.
            if (e instanceof DataNullException) {
                DataNullException e1 = (DataNullException) e;
                Response response = new Response();
                response.setMessage(e1.getMsgDes());
                ObserverManager.getInstance().notifyObservers(action, response, 3);
            } else {
                Response response = new Response();
                response.setMessage(msg);
                ObserverManager.getInstance().notifyObservers(action, response, 3);
            }
        }
    }

    /**
     * Builds a CampaignManagementEntity whose list holds one CampaignDataEntity per element of
     * data.models, with data.total kept on a separate CampaignDataEntity set as the holder. A
     * missing data object or models array notifies null with code 0, the same code as a real
     * result, so observers must test for null. An empty models array still sends an entity with an
     * empty list.
     */
    private void parseListResponse(int action, JSONObject jsonObject) {

        if (jsonObject != null) {
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            if(jsonObjectData == null){
                ObserverManager.getInstance().notifyObservers(action, null, 0);
            }else{
                int total = jsonObjectData.optInt("total");
                JSONArray models = jsonObjectData.optJSONArray("models");
                if (models == null) {
                    ObserverManager.getInstance().notifyObservers(action, null, 0);
                }else{
                    CampaignManagementEntity mActiveServices = new CampaignManagementEntity();
                    CampaignManagementEntity.CampaignDataEntity mActiveData = new CampaignManagementEntity.CampaignDataEntity();
                    List<CampaignManagementEntity.CampaignDataEntity> mList = new ArrayList<CampaignManagementEntity.CampaignDataEntity>();
                    // optJSONObject(i) is called again for each field; an element that is not an
                    // object returns null, the first setter argument throws, and handleResult's
                    // catch reports code 3.
                    for (int i = 0;i<models.length();i++){
                        CampaignManagementEntity.CampaignDataEntity m = new CampaignManagementEntity.CampaignDataEntity();
                        m.setId(models.optJSONObject(i).optInt("id"));
                        m.setGuidename(models.optJSONObject(i).optString("guidename"));
                        m.setDescription(models.optJSONObject(i).optString("description"));
                        m.setImages(models.optJSONObject(i).optString("images"));
                        m.setLikecount(models.optJSONObject(i).optInt("likecount"));
                        m.setCommentcount(models.optJSONObject(i).optInt("commentcount"));
                        m.setDescription(models.optJSONObject(i).optString("description"));
                        m.setForwardcount(models.optJSONObject(i).optInt("forwardcount"));
                        mList.add(m);
                    }
                    mActiveData.setTotal(total);
                    mActiveServices.setmList(mList);
                    mActiveServices.setCampaignDataEntity(mActiveData);
                    ObserverManager.getInstance().notifyObservers(action, mActiveServices, 0);
                }
            }

        }
    }

    /**
     * Copies the fields of the data object into a DetailDataEntity and notifies it. The data
     * object is not null-checked here, so a reply without it throws on the first read and is
     * reported through handleResult's catch with code 3.
     */
    private void parseDetailResponse(int action, JSONObject jsonObject) {
        if (jsonObject != null){
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            CampaignDetialEntity.DetailDataEntity mDetailDataEntity = new CampaignDetialEntity.DetailDataEntity();
            mDetailDataEntity.setId(jsonObjectData.optInt("id"));
            mDetailDataEntity.setGuidename(jsonObjectData.optString("guidename"));
            mDetailDataEntity.setDescription(jsonObjectData.optString("description"));
            mDetailDataEntity.setImages(jsonObjectData.optString("images"));
            mDetailDataEntity.setLikecount(jsonObjectData.optInt("likecount"));
            mDetailDataEntity.setDescription(jsonObjectData.optString("description"));
            mDetailDataEntity.setCommentcount(jsonObjectData.optInt("commentcount"));
            mDetailDataEntity.setForwardcount(jsonObjectData.optInt("forwardcount"));
            mDetailDataEntity.setTime(jsonObjectData.optString("time"));
            ObserverManager.getInstance().notifyObservers(action, mDetailDataEntity, 0);

        }
    }

    /**
     * A delete success carries no payload: observers get null with code 0, and the body is not
     * read.
     */
    private void handleDeleteResponse(int action, JSONObject jsonObject) {
        ObserverManager.getInstance().notifyObservers(action, null, 0);
    }

    /**
     * Here data is a JSON array, not an object holding total and models, so no total is available.
     * Each element becomes a CommentsDataEntity collected in a GetCommentsEntity. A missing data
     * array notifies null with code 0.
     */
    private void parseCommentsResponse(int action, JSONObject jsonObject) {
        if(jsonObject != null){
            JSONArray jsonObjectData = jsonObject.optJSONArray("data");
            if(jsonObjectData == null){
                ObserverManager.getInstance().notifyObservers(action, null, 0);
            }else{
                List<GetCommentsEntity.CommentsDataEntity> mList = new ArrayList<GetCommentsEntity.CommentsDataEntity>();
                GetCommentsEntity mEntity = new GetCommentsEntity();
                for(int i = 0;i<jsonObjectData.length();i++){
                    GetCommentsEntity.CommentsDataEntity m = new GetCommentsEntity.CommentsDataEntity();
                    m.setId(jsonObjectData.optJSONObject(i).optInt("id"));
                    m.setHeadimg(jsonObjectData.optJSONObject(i).optString("headimg"));
                    m.setNickname(jsonObjectData.optJSONObject(i).optString("nickname"));
                    m.setReplyuser(jsonObjectData.optJSONObject(i).optString("replyuser"));
                    m.setTime(jsonObjectData.optJSONObject(i).optString("time"));
                    m.setContent(jsonObjectData.optJSONObject(i).optString("content"));
                    m.setGender(jsonObjectData.optJSONObject(i).optInt("gender"));
                    mList.add(m);
                }
                mEntity.setmLists(mList);
                ObserverManager.getInstance().notifyObservers(action, mEntity, 0);

            }
        }
    }


    /**
     * As with delete, a saved comment is reported as null with code 0, and nothing is read from
     * the body.
     */
    private void handleSaveCommentResponse(int action, JSONObject jsonObject) {
        ObserverManager.getInstance().notifyObservers(action, null, 0);

    }

    private void logStatusError(int action, int statusCode, String content) {
        AppLog.debug(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + content);
    }
}
