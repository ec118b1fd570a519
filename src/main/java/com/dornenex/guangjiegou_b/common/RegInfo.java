/*
 * Static fields hold one token and user ID; every construction overwrites both, and the static
 * getters return null until one runs.
 */
package com.dornenex.guangjiegou_b.common;

public class RegInfo {

	private static String token;
	private static String userId;
	
	public RegInfo(String strToken, String strUserId) {
		token = strToken;
		userId = strUserId;
	}
	
	/**
	 * 获取保存的用户登录凭证
	 */
	public static String getToken() {
		return token;
	}
	
	/**
	 * 获取保存的用户ID
	 */
	public static String getUserId() {
		return userId;
	}
}
