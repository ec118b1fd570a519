/*
 * Builds the share parameters and parses the share reply through one shared ShareLogic. fillParams
 * ignores the action code and always sends the info id and info type of a ShareInfoEntity.
 * handleResult parses the reply into a ShareInfoEntity. It then either passes the data to
 * observers with code 0 or hands the status and message to handleStatus.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.GsonUtils;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.ShareInfoEntity;

import java.util.Map;

public class ShareLogic extends BaseLogic {

    private static ShareLogic instance;

    public ShareLogic(Context context) {
        super(context);
    }

    public static ShareLogic getInstance(Context context){
        if(instance == null){
            instance = new ShareLogic(context);
        }
        return instance;
    }

    @Override
    protected void fillParams(Map<String, String> params, BaseEntity entity, int what) {
        putShareParams(params,entity);
    }

    private void putShareParams(Map<String, String> params, BaseEntity entity) {
        ShareInfoEntity shareInfoEntity = (ShareInfoEntity) entity;
        params.put(Constants.ShareKey.infoIdKey, String.valueOf(shareInfoEntity.getInfoId()));
        params.put(Constants.ShareKey.infoTypeKey, String.valueOf(shareInfoEntity.getInfoType()));

    }


    @Override
    protected void handleResult(int what, int status, String result) {
        AppLog.log("shareLogic","分享内容"+result+what);
        // Every occurrence of the text Data, including any inside string values, is replaced by
        // data before parsing. A reply keyed Data therefore fills the same data field as one keyed
        // data.
        ShareInfoEntity shareInfoEntity = GsonUtils.fromJson(result.replace("Data","data"),ShareInfoEntity.class);
        int status1 = shareInfoEntity.getStatus();
        // The message is read with getMessage, and on status 0 only getData is passed on to
        // observers.
        String msg = shareInfoEntity.getMessage();

        if (status1 == 0){
            ObserverManager.getInstance().notifyObservers(what, shareInfoEntity.getData(), 0);

        }else{
            handleStatus(what, status1,msg);
        }
    }
}
