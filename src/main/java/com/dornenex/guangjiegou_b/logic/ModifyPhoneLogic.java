/*
 * Builds request parameters and parses replies for two phone actions, 4000 and 4001, on top of
 * BaseLogic, which calls fillParams before a request and handleResult with the reply body.
 * fillParams casts the entity to the type each action expects. handleResult parses the body as
 * JSON and passes a non-zero status to handleStatus. On status 0 it hands the result to
 * ObserverManager under the same action code. One shared instance is created lazily through
 * getInstance.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.ModifyPhoneEntity;
import com.dornenex.guangjiegou_b.vo.entity.SendValiCodeEntity;

import java.util.Map;

import org.json.JSONObject;

public class ModifyPhoneLogic extends BaseLogic{
	private static final String logTag4 = ModifyPhoneLogic.class.getSimpleName();
	public static ModifyPhoneLogic instance;
	/**
	 * Lazy singleton with no locking; the Context from the first call is kept and contexts passed
	 * later are ignored.
	 */
	public static ModifyPhoneLogic getInstance(Context context)	{
		if (null == instance) {
			instance = new ModifyPhoneLogic(context);
		}
		return instance;
	}

	public ModifyPhoneLogic(Context context) {
		super(context);
		init();
	}

	private void init() {
	}



	@Override
	protected void fillParams(Map<String, String> map, BaseEntity entity,
							  int action) {
		// 4000: send verification code, 4001: modify phone
		if(action == 4000){
			putPhoneParam(map, entity);
		}else if(action == 4001){
			putModifyParams(map,entity);
		}
	}

	private void putPhoneParam(Map<String, String> map, BaseEntity entity) {
		// The entity must be a SendValiCodeEntity here, or the cast throws ClassCastException.
		map.put("phone", ((SendValiCodeEntity) entity).getPhone());
	}

	private void putModifyParams(Map<String, String> map, BaseEntity entity) {
		map.put("code",((ModifyPhoneEntity)entity).getCode());
		map.put("name",((ModifyPhoneEntity)entity).getName());
		map.put("certificate",((ModifyPhoneEntity)entity).getCertificate());
		map.put("phone",((ModifyPhoneEntity)entity).getPhone());
		// userid goes through String.valueOf, so a numeric id of 12 is sent as "12".
		map.put("userid",String.valueOf(((ModifyPhoneEntity)entity).getUserid()));
	}

	@Override
	protected void handleResult(int action, int statusCode, String content) {
		AppLog.log(logTag4, "action: "+action+"statusCode: " + statusCode + "content: " + content);
		// Declared outside the try so the catch block can report whatever msg was read before a
		// failure, or an empty message if the body was not valid JSON.
		String msg = "";
		try {
			JSONObject obj = new JSONObject(content);
			// optInt returns 0 when status is missing, so a reply without a status field takes the
			// success branch.
			int status = obj.optInt("status");
			msg = obj.optString("msg");
			if(status == 0) {
				AppLog.log(logTag4, "request success!");
				if (action == 4000) {
					AppLog.log(logTag4,String.valueOf(obj));
					handleSendCodeSuccess(action,obj);
				}
				else if (action == 4001) {
					AppLog.log(logTag4,String.valueOf(obj));
					handleModifySuccess(action ,obj);
				}
			} else {
				handleStatus(action, status, msg);
			}
		} catch (Exception e) {
			Response response = new Response();
			response.setMessage(msg);
			ObserverManager.getInstance().notifyObservers(action, response,
					3);
		}
	}

	private void handleSendCodeSuccess(int action, JSONObject obj) {
		if(obj != null){
			// optString yields "" when data is absent, and that string is wrapped as it is in the
			// DataEntity.
			String str = obj.optString("data");
			SendValiCodeEntity.DataEntity dataEntity =new SendValiCodeEntity.DataEntity();
			dataEntity.setData(str);
			ObserverManager.getInstance().notifyObservers(action,dataEntity, 0);
		}
	}

	private void handleModifySuccess(int action,JSONObject obj) {
		// The reply body is not forwarded; observers only learn that the action succeeded.
		ObserverManager.getInstance().notifyObservers(action, null, 0);
	}

	private void logResponse(int action, int statusCode, String content){
		AppLog.log(logTag4, "action: "+action+"statusCode: " + statusCode + "content: " + content);
	}
}
