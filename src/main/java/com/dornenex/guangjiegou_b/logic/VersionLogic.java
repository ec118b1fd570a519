/*
 * Builds and handles the version requests for actions 3010 and 3009 on top of BaseLogic, as a
 * lazily created shared instance. fillParams adds platform and version from the matching entity
 * type. handleResult parses either reply into a VersionEntity and notifies observers under the
 * same action with status 0.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.GsonUtils;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.UpdateVersionEntity;
import com.dornenex.guangjiegou_b.vo.entity.VersionEntity;

import java.util.Map;

public class VersionLogic extends BaseLogic {

	private static final String TAG = VersionLogic.class.getSimpleName();
	public static VersionLogic instance;

	/**
	 * Creates the instance on the first call only; contexts passed later are ignored.
	 */
	public static VersionLogic getInstance(Context context) {
		if (instance == null) {
			instance = new VersionLogic(context);
		}
		return instance;
	}

	public VersionLogic(Context context) {
		super(context);
		init();
	}

	private void init() {

	}

	@Override
	protected void fillParams(Map<String, String> rootMap, BaseEntity entity, int action) {
		if (action == 3010) {
			fillVersionParams(rootMap, entity);
		} else if (action == 3009) {
			fillUpdateVersionParams(rootMap, entity);
		}
	}

	private void fillVersionParams(Map<String, String> rootMap, BaseEntity entity) {
		VersionEntity versionEntity = (VersionEntity) entity;
		rootMap.put("platform", String.valueOf(versionEntity.getPlatform()));
		rootMap.put("version", versionEntity.getVersion());
	}

	/**
	 * The cast means action 3009 needs an UpdateVersionEntity; platform is turned into a string
	 * with String.valueOf.
	 */
	private void fillUpdateVersionParams(Map<String, String> rootMap, BaseEntity entity) {
		UpdateVersionEntity updateVersionEntity = (UpdateVersionEntity) entity;
		rootMap.put("platform", String.valueOf(updateVersionEntity.getPlatform()));
		rootMap.put("version", updateVersionEntity.getVersion());
	}

	@Override
	protected void handleResult(int action, int statusCode, String content) {
		AppLog.info(TAG, "action: " + action + "statusCode: " + statusCode + "content: " + content);
		if (action == 3010) {
			VersionEntity versionEntity = GsonUtils.fromJson(content, VersionEntity.class);
			ObserverManager.getInstance().notifyObservers(action, versionEntity, 0);
		} else if (action == 3009) {
			VersionEntity versionEntity = GsonUtils.fromJson(content, VersionEntity.class);
			ObserverManager.getInstance().notifyObservers(action, versionEntity, 0);
		}
	}

}
