/*
 * Sends share parameters and parses the reply for action 4005 through the BaseLogic fillParams and
 * handleResult pair. Every request gets the same three ShareKey parameters. A status-0 reply for
 * 4005 is announced to observers with no payload.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.ShareSuceessEntity;

import java.util.Map;

import org.json.JSONObject;

public class MyShareLogic extends BaseLogic{
	private static final String logTag5 = MyShareLogic.class.getSimpleName();
	private static MyShareLogic instance;
	/**
	 * Lazily creates one shared instance and keeps the first Context passed; there is no locking.
	 */
	public static MyShareLogic getInstance(Context context)	{
		if (null == instance) {
			instance = new MyShareLogic(context);
		}
		return instance;
	}
	public MyShareLogic(Context context) {
		super(context);
	}
	
	@Override
	protected void fillParams(Map<String, String> map, BaseEntity entity,
			int action) {
		// There is no action check, so the entity must be a ShareSuceessEntity for every request
		// this class serves.
		putShareParams(map, entity);
	}

	private void putShareParams(Map<String, String> map, BaseEntity entity) {
		// Each value goes through String.valueOf, so numeric ids and types are sent as decimal
		// strings.
		map.put(Constants.ShareKey.infoIdKey, String.valueOf(((ShareSuceessEntity)entity).getInfoId()));
		map.put(Constants.ShareKey.infoTypeKey, String.valueOf(((ShareSuceessEntity) entity).getInfotype()));
		map.put(Constants.ShareKey.shareToKey, String.valueOf(((ShareSuceessEntity) entity).getShareto()));
	}
	
	@Override
	protected void handleResult(int action, int statusCode, String content) {
		AppLog.log(logTag5, "action: "+action+"statusCode: " + statusCode + "content: " + content);
		String msg = "";
		try {
			JSONObject obj = new JSONObject(content);
			// A missing status reads as 0 and so counts as success.
			int status = obj.optInt("status");
			msg = obj.optString("msg");
			if(status == 0) {
				AppLog.log(logTag5, "request success!");
			// Other actions with status 0 are only logged; no observer is notified for them.
			if (action == 4005) {
				AppLog.log(logTag5,String.valueOf(obj));
				handleShareSuccess(action,obj);
			}
			 AppLog.log("fgj", obj+",");
			} else {
				handleStatus(action, status, msg);
			}
		} catch (Exception e) {
			// JSON errors reach observers as a Response holding msg, which may still be empty,
			// with code 3.
			Response response = new Response();
			response.setMessage(msg);
			ObserverManager.getInstance().notifyObservers(action, response,
					3);
		}
	}

	private void handleShareSuccess(int action,JSONObject obj) {
		ObserverManager.getInstance().notifyObservers(action, null, 0);
	}
}
