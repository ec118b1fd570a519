/*
 * Serves personal-profile actions: fetching the profile (3000), changing name, gender, avatar and
 * password, logging out (3008), listing notices and deleting them. fillParams picks a parameter
 * builder by action code and casts the entity to the matching type. handleResult parses the JSON
 * reply and routes non-zero statuses to handleStatus. On status 0 it sends observers a profile
 * entity, a notice list, the server message or null, depending on the action. Exceptions become a
 * code 3 Response, except inside handleNoticeList, which always reports a list with code 0.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.exception.DataNullException;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.GsonUtils;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.ChangeHeaderEntity;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;
import com.dornenex.guangjiegou_b.vo.entity.NoticeEntity;
import com.dornenex.guangjiegou_b.vo.entity.PersonalDateEntity;
import com.dornenex.guangjiegou_b.vo.entity.UpdateChangeNameEntity;
import com.dornenex.guangjiegou_b.vo.entity.UpdatePwdEntity;
import com.dornenex.guangjiegou_b.vo.entity.UpdateSexEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalDateLogic extends BaseLogic {
	private static final String logTag7 = PersonalDateLogic.class
			.getSimpleName();
	public static PersonalDateLogic instance;

	/**
	 * Lazy singleton that keeps the first Context; not synchronised.
	 */
	public static PersonalDateLogic getInstance(Context context) {
		if (null == instance) {
			instance = new PersonalDateLogic(context);
		}
		return instance;
	}
	public PersonalDateLogic(Context context) {
		super(context);
		init();
	}

	private void init() {
	}

	@Override
	protected void fillParams(Map<String, String> paramMap, BaseEntity e, int action) {
		// Actions 3000 and 3008 have no branch here, so this method adds no parameters for them.
		if (action == 3001) {
			putNameParams(paramMap, e);
		} else if (action == 3002) {
			putGenderParams(paramMap, e);
		} else if (action == 3007) {
			putPasswordParams(paramMap, e);
		} else if (action == 3004) {
			putHeaderParams(paramMap, e);
		} else if (action == 3014
				|| action == 3016
				|| action == 3019
				|| action == 3020
				|| action == 3021
				|| action == 3022) {
			// All six notice-list actions share the same type and paging parameters.
			putNoticeParams(paramMap, e);
		} else if (action == 3023
				|| action == 3024
				|| action == 3025) {
			// All three delete actions send the id string plus a type.
			putDeleteParams(paramMap, e);
		}
	}

	private void putHeaderParams(Map<String, String> paramMap, BaseEntity e) {
		paramMap.put("img", ((ChangeHeaderEntity)e).getImg());
	}

	private void putDeleteParams(Map<String, String> paramMap, BaseEntity e) {
		paramMap.put("ids", ((DeleteEntity)e).getIds());
		paramMap.put("type", String.valueOf(((DeleteEntity)e).getType()));
	}

	private void putNoticeParams(Map<String,String> paramMap,BaseEntity e) {
		paramMap.put("type", String.valueOf(((NoticeEntity)e).getType()));
		// The page index comes from getPageImdex and is sent under the key pageIndex.
		paramMap.put("pageIndex", String.valueOf(((NoticeEntity)e).getPageImdex()));
		paramMap.put("pageSize", String.valueOf(((NoticeEntity)e).getPageSize()));
	}

	private void putGenderParams(Map<String, String> paramMap,BaseEntity e) {
		paramMap.put("gender", String.valueOf(((UpdateSexEntity)e).getGender()));
	}

	private void putNameParams(Map<String, String> paramMap,BaseEntity e) {
		paramMap.put("name", ((UpdateChangeNameEntity)e).getName());
	}


	private void putPasswordParams(Map<String, String> paramMap,BaseEntity e) {
		// Each password field passes through String.valueOf, so a null field would be sent as the
		// text "null".
		paramMap.put("oldpwd", String.valueOf(((UpdatePwdEntity)e).getOldpwd()));
		paramMap.put("newpwd", String.valueOf(((UpdatePwdEntity) e).getNewpwd()));
		paramMap.put("repwd", String.valueOf(((UpdatePwdEntity)e).getRepwd()));
	}

	@Override
	protected void handleResult(int action, int statusCode, String content) {
		AppLog.log("AccountLogic", "action: " + action + "statusCode: "
				+ statusCode + "content: " + content);
		String msg = "";
		try {
			JSONObject obj = new JSONObject(content);
			// A missing status reads as 0 and is handled as success.
			int status = obj.optInt("status");
			msg = obj.optString("msg");
			if (status == 0) {
				AppLog.log(logTag7, "request success!");
				if(obj == null){
					throw new DataNullException(100400, "data is : " + obj);
				}
				if (action == 3000) {
					AppLog.log("PERSONAL_DATA", "个人信息请求成功！！！" + content);
					PersonalDateEntity personalEntity = (PersonalDateEntity) GsonUtils.fromJson(content, PersonalDateEntity.class);
					List<Object> levelsList = new ArrayList<Object>();
					// If the reply has no data or no levels, this line throws and observers get a
					// code 3 Response instead of the profile.
					levelsList.addAll(personalEntity.getData().getLevels());

					AppLog.log(logTag7, "个人信息请求成功！！！" + personalEntity);
					// The whole parsed entity is passed on, including its status and msg.
					ObserverManager.getInstance().notifyObservers(action, personalEntity, 0);
				} else if(action == 3001){
					AppLog.log(logTag7, "修改姓名成功！！！");
					ObserverManager.getInstance().notifyObservers(action, null, 0);
				} else if(action == 3002){
					AppLog.log(logTag7, "修改性别成功！！！");
					ObserverManager.getInstance().notifyObservers(action, null, 0);
				} else if(action == 3004){
					AppLog.log(logTag7, "修改头像成功！！！");
					ObserverManager.getInstance().notifyObservers(action, null, 0);
				} else if(action == 3007){
					AppLog.log(logTag7, "修改密码成功！！！");
					ObserverManager.getInstance().notifyObservers(action, null, 0);
				} else if (action == 3008) {
					AppLog.log(logTag7, "退出登录成功！！！");
					ObserverManager.getInstance().notifyObservers(action, null, 0);
				} else if (action == 3014
						|| action == 3016
						|| action == 3019
						|| action == 3020
						|| action == 3021
						|| action == 3022) {
					handleNoticeList(action,obj);
				}else if (action == 3023
						|| action == 3024
						|| action == 3025) {
					// Delete actions pass the server's msg string as the payload.
					ObserverManager.getInstance().notifyObservers(action, msg,0);
				}
			}
			else {
				handleStatus(action, status, msg);
			}
		} catch (Exception e) {
			if(e instanceof DataNullException){
				DataNullException exception = (DataNullException) e;
				Response response = new Response();
				response.setMessage(exception.getMsgDes());
				ObserverManager.getInstance().notifyObservers(action, response,
						3);
			}else{
				Response response = new Response();
				response.setMessage(msg);
				ObserverManager.getInstance().notifyObservers(action, response,
						3);
			}
		}
	}

	/**
	 * Builds NoticeEntity objects from the data array using strict getters, so a missing or
	 * mistyped field throws instead of taking a default.
	 */
	private void handleNoticeList(int action,JSONObject obj)throws Exception{
		List<NoticeEntity> list = new ArrayList<NoticeEntity>();
		try {
			// getJSONArray throws when data is missing or not an array; the catch below then
			// reports an empty list.
			JSONArray data = obj.getJSONArray("data");
			int len = data.length();
			for (int i = 0;i < len;i++) {
				NoticeEntity no = new NoticeEntity();
				JSONObject data1 = data.getJSONObject(i);
				int id = data1.getInt("id");
				int msgtype = data1.getInt("msgtype");
				String content = data1.getString("content");
				String time = data1.getString("time");
				int state = data1.getInt("state");
				no.setId(id);
				no.setMsgtype(msgtype);
				no.setContent(content);
				no.setTime(time);
				no.setState(state);
				list.add(no);
			}
			ObserverManager.getInstance().notifyObservers(action, list, 0);
		} catch (Exception e){
			// On any error the list still holds the entries parsed before the failure, and
			// observers receive it with code 0. For example, if the third notice lacks "time", the
			// first two are delivered.
			ObserverManager.getInstance().notifyObservers(action, list, 0);
		}
	}
}
