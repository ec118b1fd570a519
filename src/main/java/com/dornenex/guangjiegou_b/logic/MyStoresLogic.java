/*
 * Handles three store actions, 1306 load, 1307 shop services and 1308 save, by filling request
 * parameters and converting replies with GsonUtils into entity classes. Each branch deserialises
 * the whole body and reads status and msg from the resulting entity. It then forwards either the
 * entity's data or its message to ObserverManager under the same action code. Non-zero statuses go
 * to BaseLogic.handleStatus, and exceptions are turned into a Response sent with code 3.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.GsonUtils;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.GetShopServicesEntity;
import com.dornenex.guangjiegou_b.vo.entity.MyStoresEntity;

import java.util.Map;

public class MyStoresLogic extends BaseLogic {
	private static final String logTag = MyStoresLogic.class.getSimpleName();

	private static MyStoresLogic instance;

	/**
	 * Lazy singleton created on the first call; not synchronised.
	 */
	public static MyStoresLogic getInstance(Context context) {
		if (null == instance) {
			instance = new MyStoresLogic(context);
		}
		return instance;
	}

	public MyStoresLogic(Context context) {
		super(context);
	}

	@Override
	protected void fillParams(Map<String, String> map, BaseEntity entity,
							  int action) {
		// 1306: store info, 1307: shop services, 1308: save store info
		if (action == 1306) {
			putStoreQueryParams(map, entity);
		} else if (action == 1307) {
			putServicesParams(map, entity);
		} else if (action == 1308) {
			putStoreParams(map, entity);
		}
	}

	private void putStoreParams(Map<String, String> map, BaseEntity entity) {
		// Every field comes from the nested DataEntity, so the MyStoresEntity passed in must have
		// non-null data or the puts below throw.
		MyStoresEntity.DataEntity dataEntity = ((MyStoresEntity) entity)
				.getData();
		map.put("id", String.valueOf(dataEntity.getId()));
		map.put("user", dataEntity.getUser());
		map.put("phone", dataEntity.getPhone());
		map.put("shopname", dataEntity.getShopname());
		// The entity's service value is sent under the key serviceIds.
		map.put("serviceIds", dataEntity.getService());
		map.put("placard", dataEntity.getPlacard());
		map.put("logo", dataEntity.getLogo());
		map.put("opentime", dataEntity.getOpentime());
		map.put("desc", dataEntity.getDesc());
		map.put("showimgs", dataEntity.getShowimgs());
		map.put("admissionNotice", dataEntity.getAdmissionNoticestring());
		map.put("menuimgs", dataEntity.getMenuimgs());
		map.put("ticketurl", dataEntity.getTicketUrl());
		// Logs the complete parameter map, including phone and user values.
		AppLog.log("shopInfo", map.toString());
	}

	private void putStoreQueryParams(Map<String, String> map, BaseEntity entity) {
		MyStoresEntity dataEntity = (MyStoresEntity) entity;

	}

	private void putServicesParams(Map<String, String> map, BaseEntity entity) {

	}

	@Override
	protected void handleResult(int action, int statusCode, String content) {
		AppLog.log("content", content);
		// Declared outside the try so a failure after msg was read still reports that message.
		String msg = "";
		try {
			// Actions other than 1306, 1307 and 1308 fall through every branch and notify no
			// observer.
			if (action == 1306) {
				MyStoresEntity shopsEntity = (MyStoresEntity) GsonUtils
						.fromJson(content, MyStoresEntity.class);
				msg = shopsEntity.getMsg();
				int status = shopsEntity.getStatus();
				if (status == 0) {
					AppLog.log("SUCCESS", "SUCCESS++");
					// Observers receive only the data part, not the wrapper that holds status and
					// msg.
					ObserverManager.getInstance().notifyObservers(action,
							shopsEntity.getData(), 0);
				} else {
					AppLog.log("Message", msg);
					handleStatus(action, status, msg);
				}

			} else if (action == 1307) {
				GetShopServicesEntity dataEntity = (GetShopServicesEntity) GsonUtils
						.fromJson(content, GetShopServicesEntity.class);
				msg = dataEntity.getMsg();
				int status = dataEntity.getStatus();
				if (status == 0) {
					ObserverManager.getInstance().notifyObservers(action,
							dataEntity.getData(), 0);
				} else {
					AppLog.log("Message", msg);
					handleStatus(action, status, msg);
				}

			} else if (action == 1308) {
				MyStoresEntity dataEntity = (MyStoresEntity) GsonUtils
						.fromJson(content, MyStoresEntity.class);
				msg = dataEntity.getMsg();
				int status = dataEntity.getStatus();
				if (status == 0) {
					AppLog.log("SUCCESS", "SUCCESS-saveInfo");
					// On a successful save the payload is the server's message string, not an
					// entity.
					ObserverManager.getInstance().notifyObservers(action,
							dataEntity.getMsg(), 0);
				} else {
					handleStatus(action, status, msg);
				}
			}
		} catch (Exception e) {
			// Any exception from conversion or from the getters ends here, and observers get code
			// 3 with whatever msg held at that point.
			e.printStackTrace();
			Response response = new Response();
			response.setMessage(msg);
			ObserverManager.getInstance().notifyObservers(action, response,
					3);
		}
	}

	private void logResponse(int action, int statusCode, String content) {
		AppLog.log(logTag, "action: " + action + "statusCode: " + statusCode
				+ "content: " + content);
	}
}
