/*
 * Handles order list (1802) and order delete (1803) requests over BaseLogic. fillParams copies
 * filter and paging fields, or the id string, into the request map. handleResult parses the reply
 * as JSON and routes non-zero statuses to handleStatus. On status 0 it either builds an
 * OrderManagementEntity from data.total and data.models or signals a bare success. Exceptions
 * raised while handling become a Response sent to ObserverManager with code 3, using the
 * DataNullException description when that type was thrown.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.exception.DataNullException;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.DeleteEntity;
import com.dornenex.guangjiegou_b.vo.entity.OrderManagementEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderManagementLogic extends BaseLogic{
	private static final String logTag6 = OrderManagementLogic.class.getSimpleName();
	public static OrderManagementLogic instance;
	/**
	 * Lazy singleton that keeps the first Context; not synchronised.
	 */
	public static OrderManagementLogic getInstance(Context context)	{
		if (null == instance) {
			instance = new OrderManagementLogic(context);
		}
		return instance;
	}

	public OrderManagementLogic(Context context) {
		super(context);
		init();
	}

	private void init() {
	}
	
	@Override
	protected void fillParams(Map<String, String> map, BaseEntity entity,
			int action) {
		// 1802: order list, 1803: delete
		if(action == 1802){
			putOrderParams(map, entity);
		}else if (action == 1803){
			putDeleteParams(map, entity);
		}
	}

	private void putOrderParams(Map<String, String> map, BaseEntity entity) {
		// The entity must be an OrderManagementEntity. State, pageIndex and pageSize are
		// stringified, so page 1 with size 20 sends "1" and "20".
		map.put("orderCode",((OrderManagementEntity)entity).getOrderCode());
		map.put("state", String.valueOf(((OrderManagementEntity)entity).getState()));
		map.put("pageIndex",String.valueOf(((OrderManagementEntity)entity).getPageIndex()));
		map.put("pageSize",String.valueOf(((OrderManagementEntity)entity).getPageSize()));
	}

	public void putDeleteParams(Map<String,String> map, BaseEntity e) {
		// The ids are passed as the single string the DeleteEntity holds.
		map.put("ids",((DeleteEntity)e).getIds());
	}
	
	@Override
	protected void handleResult(int action, int statusCode, String content) {
		AppLog.log(logTag6, "action: "+action+"statusCode: " + statusCode + "content: " + content);
		String msg = "";
		try {
			JSONObject obj = new JSONObject(content);
			// optInt gives 0 for a missing status, which takes the success branch.
			int status = obj.optInt("status");
			msg = obj.optString("msg");
			if(status == 0) {
				if(obj == null){
					throw new DataNullException(100400, "data is : " + obj);
				}
				AppLog.log(logTag6, "request success!");
				if (action == 1802) {
					AppLog.log(logTag6,String.valueOf(obj));
					handleOrderList(action, obj);
				}
				else if(action == 1803){
					AppLog.log(logTag6,String.valueOf(obj));
					onDeleteSuccess(action,obj);
				}
			} else {
				handleStatus(action, status, msg);
			}
		} catch (Exception e) {
			// A DataNullException carries its own description; any other exception reports the msg
			// read so far, or "" if parsing failed first.
			if(e instanceof DataNullException){
				DataNullException exception = (DataNullException) e;
				Response response = new Response();
				response.setMessage(exception.getMsgDes());
				ObserverManager.getInstance().notifyObservers(action, response, 3);
			}else{
				Response response = new Response();
				response.setMessage(msg);
				ObserverManager.getInstance().notifyObservers(action, response,
						3);
				AppLog.log("zdm",msg);
			}
		}
	}

	private void handleOrderList(int action,JSONObject obj) {
		if (obj != null) {
			// optJSONObject returns null when data is missing or not an object, and the next call
			// then throws; handleResult's catch turns that into a code 3 Response.
			JSONObject jsonObject = obj.optJSONObject("data");
			int total = jsonObject.optInt("total");
			// If models is missing, models.length() throws and takes the same catch path.
			JSONArray models = jsonObject.optJSONArray("models");
			OrderManagementEntity orderEntity = new OrderManagementEntity();
			// This object carries only the total; the rows travel separately in mlist through
			// setmList.
			OrderManagementEntity.OrderDataEntity dataEntity = new OrderManagementEntity.OrderDataEntity();
			List<OrderManagementEntity.OrderDataEntity> mlist = new ArrayList<OrderManagementEntity.OrderDataEntity>();
			for (int i = 0; i < models.length(); i++) {
				OrderManagementEntity.OrderDataEntity data = new OrderManagementEntity.OrderDataEntity();
				// The opt getters fill gaps with defaults: a missing id or state gives 0, a
				// missing string gives "", and a missing amount gives NaN from optDouble.
				data.setId(models.optJSONObject(i).optInt("id"));
				data.setNickname(models.optJSONObject(i).optString("nickname"));
				data.setOrdercode(models.optJSONObject(i).optString("ordercode"));
				data.setTime(models.optJSONObject(i).optString("time"));
				data.setOperuser(models.optJSONObject(i).optString("operuser"));
				data.setTotalmoney(models.optJSONObject(i).optDouble("totalmoney"));
				data.setCutmoney(models.optJSONObject(i).optDouble("cutmoney"));
				data.setPaymoney(models.optJSONObject(i).optDouble("paymoney"));
				data.setCouponcode(models.optJSONObject(i).optString("couponcode"));
				data.setState(models.optJSONObject(i).optInt("state"));
				mlist.add(data);
			}
			dataEntity.setTotal(total);
			orderEntity.setOrderDataEntity(dataEntity);
			orderEntity.setmList(mlist);
			// Observers get one entity with the total and the rows. An empty models array yields
			// an empty list alongside the total.
			ObserverManager.getInstance().notifyObservers(action,orderEntity,0);
		}
	}

	public void onDeleteSuccess(int action, JSONObject obj) {
		// The reply body is not forwarded; a null payload with code 0 only signals success.
		ObserverManager.getInstance().notifyObservers(action, null, 0);
	}

	private void logResponse(int action, int statusCode, String content){
		AppLog.log(logTag6, "action: "+action+"statusCode: " + statusCode + "content: " + content);
	}
}
