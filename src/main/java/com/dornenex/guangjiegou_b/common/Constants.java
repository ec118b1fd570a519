/*
 * Collects the client's shared strings and numbers: endpoint URLs that all hang off one server
 * base address, the key names for request and response fields, grouped into nested classes by
 * feature, and several sets of numeric codes. The base address is read from the gjg.baseUrl system
 * property or a fallback host, and switchServer can replace it. Every URL field concatenates that
 * address once, when UrlConstants is initialized, so the property has to be set before anything
 * first touches UrlConstants. Many groups repeat the same key strings under different constant
 * names, so equal values do not mean shared fields.
 */
package com.dornenex.guangjiegou_b.common;

public class Constants {

	/**
	 * Static fields here are initialized top to bottom the first time UrlConstants is used, so
	 * baseUrl, declared first, already holds its value when each URL below is built. If it were
	 * moved below them, it would still be null at that point, and loginUrl would come out as the
	 * text null followed by LoginIn/Login.
	 */
	public static class UrlConstants {
		/** The server address is a setting: the system property gjg.baseUrl, else the given host. */
		private static String baseUrl = System.getProperty("gjg.baseUrl", "http://appb.mallapp.example/");

		/**
		 * 第一个参数表示是否切换成官网环境
		 */
		public static void switchServer(boolean isOfficial) {
			// The flag selects one of two fixed addresses, and the chosen one overwrites baseUrl
			// outright, replacing any value that came from the gjg.baseUrl property.
			if (isOfficial) {
				baseUrl = "http://www.mallapp.example/mallapp";
			} else {
				baseUrl = "http://203.0.113.10:8088/mallapp/";
			}
		}

		/**
		 * Each endpoint is baseUrl plus a Controller/Action path with no separator added here, so
		 * the slash between them has to come from baseUrl; with the default address, which ends in
		 * a slash, loginUrl is that host followed by LoginIn/Login.
		 */
		public static final String loginUrl = baseUrl + "LoginIn/Login"; // 登陆
		public static final String provincesListUrl = baseUrl + "Regist/GetProvincesList"; // 获取省市级联
		public static final String phoneMsgUrl = baseUrl + "Regist/GetPhoneMsg"; // 获取登陆验证码
		public static final String forgetPhoneMsgUrl = baseUrl + "Regist/GetForGetPhoneMsg"; // 获取忘记密码验证码
		public static final String savePwdUrl = baseUrl + "Regist/SavePwd"; // 保存密码
		public static final String addNickNameUrl = baseUrl + "Regist/AddNickName"; // 保存昵称
		public static final String addSelectMallUrl = baseUrl + "Regist/AddSelectMall";// 选择商铺
		public static final String loadBusinessScopeUrl = baseUrl + "Regist/LoadBusinessScope";// 商家范围
		public static final String classUrl = baseUrl + "Regist/GetClass"; // 商店类型
		public static final String addShopInfoMsgUrl = baseUrl + "Regist/AddShopInfoMsg"; // 保存商店详情
		public static final String linkManagerUrl = baseUrl + "Regist/LinkManager";// 负责人，电话，联系电话
		public static final String changePwdUrl = baseUrl + "Regist/ChangePwd";// 修改密码
		public static final String certificationStateUrl = baseUrl + "Certification/GetCertificationState";// 认证状态
		public static final String registAgainUrl = baseUrl + "Regist/RegistAgain";// 重新注册
		public static final String dissociatedBindUrl = baseUrl + "UserOp/DissociatedBind";// 解除绑定
		public static final String refreshLoginCerUrl = baseUrl + "LoginIn/RefreshLoginCer";// 刷新登录凭证
		public static final String saveHotPushUrl = baseUrl + "HotPush/SaveHotPush";// 编辑热推
		public static final String saveCouponUrl = baseUrl + "Coupon/SaveCoupon";// 编辑优惠券
		/**
		 * Concatenates the same path as saveHotPushUrl, so both fields hold equal strings; they
		 * are still separate constants, and editing one path does not update the other.
		 */
		public static final String saveHotPushUrl2 = baseUrl + "HotPush/SaveHotPush";// 编辑热推
		public static final String getHotPushActivityUrl = baseUrl + "HotPush/GetHotPushActivity";// 获取热推活动
		public static final String getProductTypeUrl = baseUrl + "HotPush/GetProductType";// 获取商品类型
		public static final String savePromotionUrl = baseUrl + "Promotion/SavePromotion";// 编辑促销
		public static final String uploadImgUrl = baseUrl + "Regist/UploadImg";// 上传图片
		public static final String shopInfoUrl = baseUrl + "Shop/GetShopInfo";// 获取店铺信息
		public static final String shopServicesUrl = baseUrl + "/Shop/GetShopServices";// 获取店铺服务
		public static final String saveShopInfoUrl = baseUrl + "/Shop/SaveShopInfo";// 保存店铺信息
		public static final String couponsUrl = baseUrl + "Coupon/GetCoupons";// 优惠券列表
		public static final String hotPushsUrl = baseUrl + "HotPush/GetHotPushs";// 热推列表
		public static final String promotionsUrl = baseUrl + "Promotion/GetPromotions";// 促销列表
		public static final String couponDetailUrl = baseUrl + "Coupon/GetCouponDetail";// 优惠券详情
		public static final String hotPushDetailUrl = baseUrl + "HotPush/GetHotPushDetail";// 热推详情
		public static final String saleMansUrl = baseUrl + "SaleMan/GetSaleMans";// 业务员列表
		public static final String saleOrdersUrl = baseUrl + "SaleMan/GetSaleOrders";// 业务员核销记录
		public static final String addSaleManUrl = baseUrl + "SaleMan/AddSaleMan";// 保存业务员
		public static final String shopOrdersUrl = baseUrl + "Shop/GetOrders";// 店铺订单
		public static final String promotionDetailUrl = baseUrl + "Promotion/GetPromotionDetail";// 获取促销详情
		public static final String customersUrl = baseUrl + "Customer/GetCustomers";// 客户列表
		public static final String customerOrdersUrl = baseUrl + "Customer/GetCustomerOrders";// 客户订单
		public static final String customerOrderDetailUrl = baseUrl + "Customer/GetCustomerOrderDetail";// 客户订单详情
		public static final String fansUrl = baseUrl + "Customer/GetFans";// 粉丝
		public static final String deleteSaleMansUrl = baseUrl + "SaleMan/DeleteSaleMans";// 删除业务员
		public static final String deleteOrdersUrl = baseUrl + "Shop/DeleteOrders";// 删除订单
		/**
		 * Equal in value to provincesListUrl, since both append Regist/GetProvincesList to
		 * baseUrl.
		 */
		public static final String provincesListUrl2 = baseUrl + "Regist/GetProvincesList";// 获取注册省信息
		public static final String cityListUrl = baseUrl + "Regist/GetCityList";// 根据省份获取，城市
		public static final String mallListUrl = baseUrl + "Regist/GetMallList";// 根据城市获取，商城列表
		public static final String mallFormatUrl = baseUrl + "Regist/GetMallFormat";// 根据商场获取，商场业态
		public static final String mallServiceUrl = baseUrl + "Regist/GetMallService";// 根据商场获取，商场服务
		public static final String shopIndexUrl = baseUrl + "Shop/GetShopIndex";// 店铺首页
		/**
		 * Holds the same string as phoneMsgUrl; both append Regist/GetPhoneMsg.
		 */
		public static final String phoneMsgUrl2 = baseUrl + "Regist/GetPhoneMsg";// 获取验证码 根据手机号
		public static final String changePhoneUrl = baseUrl + "SaleMan/ChangePhone";// 修改手机号
		public static final String deleteCouponsUrl = baseUrl + "Coupon/DeleteCoupons";// 删除优惠券
		public static final String allCityListUrl = baseUrl + "Regist/GetAllCityList";// 获取所有的城市
		public static final String upLoadImgTypeUrl = baseUrl + "Regist/GetUpLoadImgType";// 获取上传图片的类型
		public static final String shoperInfoUrl = baseUrl + "VipCenter/GetShoperInfo";// 获取商户主信息
		public static final String updateNickNameUrl = baseUrl + "VipCenter/UpdateNickName";// 更改昵称
		public static final String updateUserGenderUrl = baseUrl + "VipCenter/UpdateUserGender";// 更改性别
		public static final String userRulesUrl = baseUrl + "VipCenter/GetUserRules";// 获取用户规则
		public static final String updateUserHeadUrl = baseUrl + "VipCenter/UpdateUserHead";// 更改用户头像
		public static final String deleteHotPushUrl = baseUrl + "HotPush/DeleteHotPush";// 删除热推
		public static final String deletePromotionsUrl = baseUrl + "Promotion/DeletePromotions";// 删除促销
		public static final String bindNewPhoneUrl = baseUrl + "VipCenter/BindNewPhone";// 绑定新手机
		/**
		 * Identical in value to bindNewPhoneUrl above; each is its own constant.
		 */
		public static final String bindNewPhoneUrl2 = baseUrl + "VipCenter/BindNewPhone";// 绑定新手机
		/**
		 * Uses the ChangePwd action under VipCenter, whereas changePwdUrl and changePwdUrl2 use it
		 * under Regist, so these are different endpoints.
		 */
		public static final String vipChangePwdUrl = baseUrl + "VipCenter/ChangePwd";// 修改密码
		public static final String outLoginUrl = baseUrl + "Regist/OutLogin";// 退出
		public static final String checkVersionUrl = baseUrl + "Common/CheckVersion";// 检查最新版本
		public static final String getVersionUrl = baseUrl + "Common/GetVersion";// 获取最新版本
		public static final String saveFeedBackUrl = baseUrl + "VipCenter/SaveFeedBack";// 意见反馈
		public static final String aboutUsUrl = baseUrl + "VipCenter/AboutUs";// 关于我们
		public static final String commentsUrl = baseUrl + "Promotion/GetComments";// 评论列表
		public static final String startAdvertUrl = baseUrl + "Common/GetStartAdvert";// 启动广告界面
		public static final String saveCommentUrl = baseUrl + "Promotion/SaveComment";// 发表评论
		public static final String suggestionListUrl = baseUrl + "Shop/SuggestionList";// 意见列表
		public static final String couponOrdersUrl = baseUrl + "Coupon/GetCouponOrders";// 优惠券订单
		public static final String sugDetailUrl = baseUrl + "Shop/GetSugDetail";// 意见详情
		public static final String noticesUrl = baseUrl + "Notice/GetNotices";// 消息中心
		public static final String deleteNoticesUrl = baseUrl + "Notice/DeleteNotices";// 消息中心，多删
		public static final String setHasReadUrl = baseUrl + "Notice/SetHasRead";// 消息中心，设为已读
		public static final String shareInfoUrl = baseUrl + "Share/GetShareInfo";// 获取分享信息
		public static final String changeUserStateUrl = baseUrl + "SaleMan/ChangeUserState";// 业务员修改状态
		/**
		 * Same value as changePwdUrl, both ending in Regist/ChangePwd.
		 */
		public static final String changePwdUrl2 = baseUrl + "Regist/ChangePwd";// 修改密码
		public static final String vipRaidersUrl = baseUrl + "VipCenter/GetVipRaiders";// 会员攻略
		public static final String advertsUrl = baseUrl + "Common/GetAdverts";// 轮播广告
		public static final String shareSuccessUrl = baseUrl + "Share/ShareSuceess";// 分享成功
	}

	/**
	 * Key names that recur across many requests and stored values. dataKey here is lower-case
	 * data, while AccountKey.dataKey is Data; Java string comparison is case-sensitive, so the two
	 * never match each other.
	 */
	public static class commonParamKey {
		public static final String statusKey = "status";
		public static final String msgKey = "msg";
		public static final String dataKey = "data";
		public static final String versionKey = "version";
		public static final String appKeyKey = "appkey";
		/**
		 * The same certificate string is declared again in AccountKey and changePhoneKey, whereas
		 * cerKey below is the separate string cer.
		 */
		public static final String certificateKey = "certificate"; // 用户密钥
		public static final String tokenKey = "token"; // token
		public static final String tokenLongKey = "tokenlong";
		public static final String chatUserKey = "chatUser";
		public static final String chatPwdKey = "chatPwd";
		public static final String cerKey = "cer";
		public static final String isLoginKey = "isLogin";
		public static final String headImgKey = "headimg";
		public static final String userNameKey = "username";
		public static final String imgNameKey = "imgName";
		public static final String signKey = "sign";
		/**
		 * The only key in this group that starts with a capital letter, so it has to be used as
		 * Channel, not channel.
		 */
		public static final String channelKey = "Channel";
	}

	public static final int ServerCode = 100400;
	/**
	 * CodeOne to CodeSeven are just the integers 1 to 7. CodeThree and CodeFour equal
	 * resultCode.failCodeThree and failCodeFour, and CodeTwo, CodeThree and CodeFive equal
	 * ShareKey's share types, so a bare int cannot show which of these groups it came from.
	 */
	public static final int CodeOne = 1;
	public static final int CodeTwo = 2;
	public static final int CodeThree = 3;
	public static final int CodeFour = 4;
	public static final int CodeFive = 5;
	public static final int CodeSix = 6;
	public static final int CodeSeven = 7;

	/**
	 * Account and registration keys. cityId, mallId, formatId, classId, className and mallName
	 * repeat exactly in commonRequestKey, and phone, name and linkPhone appear in other groups
	 * too, so the same value can be found under more than one constant.
	 */
	public static class AccountKey {
		public static final String phoneKey = "phone";
		public static final String pwdKey = "pwd";
		public static final String yzmKey = "yzm";
		public static final String certificateKey = "certificate";
		public static final String sexKey = "sex";
		public static final String nicknameKey = "nickname";
		/**
		 * Capital D, unlike commonParamKey.dataKey, so under exact matching this and data are
		 * different keys.
		 */
		public static final String dataKey = "Data";
		public static final String isShopperKey = "isShopper";
		public static final String mallNameKey = "mallName";
		public static final String showHotPushKey = "showhotpush";
		public static final String isManagerKey = "isManager";
		public static final String cityIdKey = "cityId";
		public static final String mallIdKey = "mallId";
		public static final String formatIdKey = "formatId";
		public static final String isInvitationKey = "isinvitation";
		public static final String classIdKey = "classId";
		public static final String classNameKey = "className";
		public static final String classImgUrlKey = "classImgUrl";
		public static final String maxNumKey = "maxnum";
		public static final String nameKey = "name";
		public static final String linkPhoneKey = "linkPhone";
	}

	/**
	 * Four result codes: successCode 0, tokenExpiredCode 10023 and the fail codes 3 and 4; no
	 * other int in Constants is 0, so successCode cannot be confused with another group's value.
	 */
	public static class resultCode {
		public static final int successCode = 0;
		public static final int tokenExpiredCode = 10023;
		public static final int failCodeThree = 3;
		public static final int failCodeFour = 4;

	}

	/**
	 * Keys for the province, city, mall, format and class records. The area-code keys end in a
	 * lower-case code, provincesAreacode and cityAreacode, although the Java names say AreaCode;
	 * idKey, nameKey and codeKey carry the plain strings id, name and code.
	 */
	public static class commonRequestKey {

		public static final String cityIdKey = "cityId";
		public static final String provincesIdKey = "provincesId";
		public static final String mallAddressKey = "mallAddress";
		public static final String mallSignKey = "mallSign";
		public static final String provincesNameKey = "provincesName";
		public static final String provincesOrderKey = "provincesOrder";
		public static final String provincesAreaCodeKey = "provincesAreacode";

		public static final String cityNameKey = "cityName";
		public static final String cityOrderKey = "cityOrder";
		public static final String cityAreaCodeKey = "cityAreacode";

		public static final String mallIdKey = "mallId";
		public static final String mallNameKey = "mallName";

		public static final String formatIdKey = "formatId";
		public static final String formatNameKey = "formatName";

		public static final String classIdKey = "classId";
		public static final String classNameKey = "className";

		public static final String idKey = "id";
		public static final String nameKey = "name";
		public static final String codeKey = "code";

		public static final String childrenKey = "children";
	}

	/**
	 * Four image kinds pair a string key with an int code from 10 to 13; extraCode (14) and
	 * extraCodeTwo (15) have no string partner. These codes run from 10 to 15 and so never
	 * coincide with CodeOne to CodeSeven, which stop at 7.
	 */
	public static class PhotoKey {
		public static final String posterKey = "poster";
		public static final int posterCode = 10;
		public static final String logoKey = "logo";
		public static final int logoCode = 11;
		public static final String menuKey = "menu";
		public static final int menuCode = 12;
		public static final String environmentKey = "environment";
		public static final int environmentCode = 13;
		public static final int extraCode = 14;
		public static final int extraCodeTwo = 15;

	}

	public static class getSearchKey {
		public static final String searchKey = "search";
	}

	/**
	 * Store-detail keys in camel case. shopNameKey here is shopName, while myStoresKey.shopNameKey
	 * is shopname, so the two differ; shopAddress and mallSign, by contrast, match their copies in
	 * myStoresKey and commonRequestKey.
	 */
	public static class StoreKey {
		public static final String linkNameKey = "linkName";
		public static final String shopNameKey = "shopName";
		public static final String linkPhoneKey = "linkPhone";
		public static final String shopInfoKey = "shopInfo";
		public static final String shopAddressKey = "shopAddress";
		public static final String mallSignKey = "mallSign";
		public static final String mallServiceKey = "mallService";
		public static final String shopFloorKey = "shopFloor";
		public static final String postersImgKey = "postersImg";
		public static final String licenseImgKey = "licenseImg";
		public static final String idCardAImgKey = "idCardAImg";
		public static final String idCardBImgKey = "idCardBImg";
		public static final String taxImgKey = "taxImg";
		public static final String otherImgKey = "otherImg";
	}

	/**
	 * Store-profile keys, mostly lower case. idKey and serviceIdKey are both id and serviceNameKey
	 * is name, so different constant names here hold equal strings; logoKey and logoImgKey, logo
	 * and logoimg, are distinct.
	 */
	public static class myStoresKey {
		public static final String idKey = "id";
		public static final String areaIdKey = "areaid";
		public static final String userKey = "user";
		public static final String phoneKey = "phone";
		public static final String shopNameKey = "shopname";
		public static final String addressKey = "address";
		public static final String coordinateKey = "coordinate";
		public static final String qualificationKey = "qualification";
		public static final String servicesKey = "services";
		public static final String placardKey = "placard";
		public static final String openTimeKey = "opentime";
		public static final String logoImgKey = "logoimg";
		public static final String logoKey = "logo";
		public static final String showImgsKey = "showimgs";
		public static final String menuImgsKey = "menuimgs";
		public static final String descKey = "desc";
		public static final String serviceIdKey = "id";
		public static final String serviceNameKey = "name";

		/**
		 * classTypeIdsAKey differs from classTypeIdsKey only by the trailing A; the latter matches
		 * deleteKey.classTypeIdsKey.
		 */
		public static final String classTypeIdsAKey = "classTypeIdsA";
		public static final String classTypeIdsKey = "classTypeIds";
		public static final String serviceIdsKey = "serviceIds";
		public static final String admissionNoticeKey = "admissionNotice";
		public static final String shopAddressKey = "shopAddress";
		public static final String ticketUrlKey = "ticketurl";

	}

	/**
	 * The first block runs from name to state. Paging and list fields come next, and from idKey
	 * through usedCountKey every entry repeats couponDetailsKey with the same string. typeKey and
	 * couponTypeKey are different strings, type and coupontype.
	 */
	public static class couponKey {
		public static final String nameKey = "name";
		public static final String typeKey = "type";
		public static final String beginDateKey = "beginDate";
		public static final String endDateKey = "endDate";
		public static final String getNumKey = "getnum";
		/**
		 * description and desc, further down, are separate keys that do not match each other.
		 */
		public static final String descriptionKey = "description";
		public static final String stateKey = "state";

		public static final String pageIndexKey = "pageIndex";
		public static final String pageSizeKey = "pageSize";
		public static final String totalKey = "total";
		public static final String modelsKey = "models";
		public static final String idKey = "id";
		public static final String couponTypeKey = "coupontype";
		public static final String useDateKey = "usedate";
		public static final String descKey = "desc";
		public static final String isValidKey = "isvalid";
		public static final String totalCountKey = "totalcount";
		public static final String leaveCountKey = "leavecount";
		public static final String limitCountKey = "limitcount";
		public static final String discountKey = "discount";
		public static final String forwardCountKey = "forwardcount";
		public static final String couponNameKey = "couponname";
		public static final String usedCountKey = "usedcount";
	}

	/**
	 * Holds couponKey's strings from id through usedcount again, plus time; each copy is its own
	 * constant, so editing one leaves the other unchanged.
	 */
	public static class couponDetailsKey {
		public static final String idKey = "id";
		public static final String couponTypeKey = "coupontype";
		public static final String useDateKey = "usedate";
		public static final String descKey = "desc";
		public static final String isValidKey = "isvalid";
		public static final String totalCountKey = "totalcount";
		public static final String leaveCountKey = "leavecount";
		public static final String limitCountKey = "limitcount";
		public static final String discountKey = "discount";
		public static final String forwardCountKey = "forwardcount";
		public static final String couponNameKey = "couponname";
		public static final String usedCountKey = "usedcount";
		public static final String timeKey = "time";
	}

	/**
	 * The order fields from id to couponcode recur with identical strings in getOrdersKey and in
	 * the second order block of getCustomersKey, and split across blocks in saleMansKey.
	 */
	public static class couponOrdersKey {

		public static final String pageIndexKey = "pageIndex";
		public static final String pageSizeKey = "pageSize";
		public static final String idKey = "id";
		public static final String nicknameKey = "nickname";
		public static final String orderCodeKey = "ordercode";
		public static final String timeKey = "time";
		public static final String operUserKey = "operuser";
		public static final String totalMoneyKey = "totalmoney";
		public static final String cutMoneyKey = "cutmoney";
		public static final String payMoneyKey = "paymoney";
		public static final String couponCodeKey = "couponcode";

	}

	/**
	 * idsKey, idsKey2 and idsKey3 all hold ids, so any of the three names the same key.
	 */
	public static class deleteKey {
		public static final String idsKey = "ids";
		public static final String idsKey2 = "ids";
		public static final String idsKey3 = "ids";

		public static final String typeKey = "type";
		public static final String classTypeIdsKey = "classTypeIds";
	}

	public static class ChangeUserStateKey {
		public static final String idKey = "id";
		public static final String typeKey = "type";
	}

	public static class getCommentsKey {
		public static final String promotionIdKey = "promotionId";
		/**
		 * pageIndex and pageSize keep this camel-case spelling in every group of Constants that
		 * declares them.
		 */
		public static final String pageIndexKey = "pageIndex";
		public static final String pageSizeKey = "pageSize";

		public static final String idKey = "id";
		public static final String headImgKey = "headimg";
		public static final String nicknameKey = "nickname";
		public static final String replyUserKey = "replyuser";
		public static final String contentKey = "content";
		public static final String timeKey = "time";
		public static final String genderKey = "gender";
	}

	public static class getOrdersKey {

		public static final String stateKey = "state";

		public static final String pageIndexKey = "pageIndex";
		public static final String pageSizeKey = "pageSize";
		/**
		 * Camel-case orderCode, while orderCodeKey2 below is lower-case ordercode, so the two are
		 * different strings; stateKey2 and stateKey, by contrast, are both state.
		 */
		public static final String orderCodeKey = "orderCode";

		public static final String idKey = "id";
		public static final String nicknameKey = "nickname";
		public static final String orderCodeKey2 = "ordercode";
		public static final String timeKey = "time";
		public static final String operUserKey = "operuser";
		public static final String totalMoneyKey = "totalmoney";
		public static final String cutMoneyKey = "cutmoney";
		public static final String payMoneyKey = "paymoney";
		public static final String couponCodeKey = "couponcode";

		public static final String totalKey = "total";
		public static final String modelsKey = "models";
		public static final String stateKey2 = "state";

	}

	public static class hotPushKey {
		public static final String modelsKey = "models";
		public static final String idKey = "id";
		public static final String titleKey = "title";
		public static final String typeNameKey = "typename";

		/**
		 * images and imgs are separate keys, and promotionsKey declares the same pair with the
		 * same strings.
		 */
		public static final String imagesKey = "images";
		public static final String likeCountKey = "likecount";
		public static final String timeKey = "time";
		public static final String descriptionKey = "description";
		public static final String forwardCountKey = "forwardcount";
		public static final String operatorUserKey = "operatoruser";

		public static final String typeKey = "type";
		public static final String imgsKey = "imgs";
		public static final String subTypeKey = "subtype";

		public static final String totalKey = "total";

		public static final String pageSizeKey = "pageSize";
		public static final String pageIndexKey = "pageIndex";
	}

	/**
	 * Shares total, models, id, description, images, imgs, likecount, forwardcount and time with
	 * hotPushKey; guidename and commentcount appear only here.
	 */
	public static class promotionsKey {
		public static final String totalKey = "total";
		public static final String modelsKey = "models";
		public static final String idKey = "id";
		public static final String guideNameKey = "guidename";
		public static final String descriptionKey = "description";
		public static final String imagesKey = "images";
		public static final String imgsKey = "imgs";
		public static final String likeCountKey = "likecount";
		public static final String commentCountKey = "commentcount";
		public static final String forwardCountKey = "forwardcount";
		public static final String timeKey = "time";

		public static final String pageSizeKey = "pageSize";
		public static final String pageIndexKey = "pageIndex";
	}

	/* ********************************分享模块所用到的key********************************* */
	public static class ShareKey {

		/**
		 * Unlike the other groups, these fields are static but not final, so any code can reassign
		 * them and every reader then sees the new value. The int share types 3, 5 and 2 are also
		 * not compile-time constants, so they cannot serve as switch case labels. share_name is
		 * the only key in Constants written with an underscore.
		 */
		public static String shareNameKey = "share_name";
		public static String infoIdKey = "infoId";
		public static String infoTypeKey = "infoType";
		public static String shareToKey = "shareto";
		
		public static int shareTypeThree = 3;
		public static int shareTypeFive = 5;
		public static int shareTypeTwo = 2;
		
	}

	public static class NoticeKey {
		public static final String idKey = "id";
		public static final String msgTypeKey = "msgtype";
		public static final String contentKey = "content";
		public static final String timeKey = "time";
		public static final String stateKey = "state";

	}

	/**
	 * Profile, phone, password, version and feedback keys; versionKey equals
	 * commonParamKey.versionKey, and pwd, oldpwd, newpwd and repwd are four distinct strings.
	 */
	public static class getPersonal {

		public static final String nameKey = "name";
		public static final String genderKey = "gender";
		public static final String phoneKey = "phone";
		public static final String oldPhoneKey = "oldphone";
		public static final String codeKey = "code";
		public static final String pwdKey = "pwd";
		public static final String oldPwdKey = "oldpwd";
		public static final String newPwdKey = "newpwd";
		public static final String rePwdKey = "repwd";

		public static final String platformKey = "platform";
		public static final String versionKey = "version";
		public static final String contentKey = "content";

		public static final String pageIndexKey = "pageIndex";
		public static final String pageSizeKey = "pageSize";

		public static final String idKey = "id";
		public static final String imgKey = "img";

	}

	public static class getPhoneMsgKey {
		public static final String phoneKey = "phone";
	}

	/**
	 * shopid is lower case here, and imgKey holds the same img string as getPersonal.imgKey.
	 */
	public static class getShopIndexKey {
		public static final String shopIdKey = "shopid";
		public static final String imgKey = "img";
		public static final String viewCountKey = "viewcount";
		public static final String orderCountKey = "ordercount";
		public static final String vipCountKey = "vipcount";
	}

	/**
	 * certificateKey repeats the certificate string of commonParamKey and AccountKey; userIdKey is
	 * lower-case userid.
	 */
	public static class changePhoneKey {
		public static final String certificateKey = "certificate";
		public static final String phoneKey = "phone";
		public static final String codeKey = "code";
		public static final String nameKey = "name";
		public static final String userIdKey = "userid";
	}

	public static class DownLoadApp {
		public static final String statusKey = "status";
		public static final String maxKey = "max";
		public static final String progressKey = "progress";
		/**
		 * The key text is filePaht, letters in that order, so only that exact spelling matches it.
		 */
		public static final String filePathKey = "filePaht";
	}

	public static class getStartAdvertKey {
		public static final String idKey = "id";
		public static final String titleKey = "title";
		public static final String imgUrlKey = "imgurl";
		public static final String linkTypeKey = "linktype";
		public static final String linkIdKey = "linkid";
		public static final String linkUrlKey = "linkurl";
	}

	public static class Hx {
		public static final String conflictValue = "conflict";
	}

	/**
	 * The keyword, paging and total keys match getCustomersKey; the list key is fans here and
	 * users in getCustomersKey.
	 */
	public static class getFansKey {
		public static final String keywordKey = "keyword";
		public static final String pageIndexKey = "pageIndex";
		public static final String pageSizeKey = "pageSize";
		public static final String totalKey = "total";
		public static final String fansKey = "fans";

		public static final String idKey = "id";
		public static final String nicknameKey = "nickname";
		public static final String headImgKey = "headimg";
		public static final String genderKey = "gender";
		public static final String couponCountKey = "couponcount";

	}

	public static class getCustomersKey {
		/**
		 * The key text is discouontmoney as written. usedCountKey below is likewise usedcouont,
		 * which does not equal couponKey.usedCountKey, usedcount.
		 */
		public static final String discountMoneyKey = "discouontmoney";
		public static final String keywordKey = "keyword";
		public static final String pageIndexKey = "pageIndex";
		public static final String pageSizeKey = "pageSize";
		public static final String totalKey = "total";
		public static final String usersKey = "users";

		public static final String idKey = "id";
		public static final String nicknameKey = "nickname";
		public static final String headImgKey = "headimg";
		public static final String genderKey = "gender";
		public static final String couponCountKey = "couponcount";
		public static final String totalMoneyKey = "totalmoney";
		public static final String orderCountKey = "ordercount";
		public static final String phoneKey = "phone";

		/**
		 * idKey, idKey2 and idKey3 are all id, and totalKey and totalKey2 are both total; the
		 * numeric suffixes change no value.
		 */
		public static final String idKey2 = "id";
		public static final String nicknameKey2 = "nickname";
		public static final String orderCodeKey = "ordercode";
		public static final String timeKey = "time";
		public static final String operUserKey = "operuser";
		public static final String totalMoneyKey2 = "totalmoney";
		public static final String cutMoneyKey = "cutmoney";
		public static final String payMoneyKey = "paymoney";
		public static final String couponCodeKey = "couponcode";

		public static final String totalKey2 = "total";
		public static final String modelsKey = "models";

		public static final String idKey3 = "id";
		public static final String usedCountKey = "usedcouont";

	}

	/**
	 * Blocks split by blank lines repeat keys under numbered names: idKey to idKey4 are all id,
	 * nameKey to nameKey3 are all name, and phoneKey to phoneKey3 are all phone. The numbers do
	 * not follow block order, since nicknameKey3 comes before nicknameKey2.
	 */
	public static class saleMansKey {

		public static final String pageIndexKey = "pageIndex";
		public static final String pageSizeKey = "pageSize";

		public static final String idKey = "id";
		public static final String nicknameKey = "nickname";
		public static final String userNameKey = "username";
		public static final String headImgKey = "headimg";
		public static final String phoneKey = "phone";
		public static final String stateKey = "state";

		public static final String idKey2 = "id";
		public static final String nameKey = "name";
		public static final String phoneKey2 = "phone";
		public static final String couponCodeKey = "couponcode";

		public static final String idKey3 = "id";
		public static final String nicknameKey3 = "nickname";
		public static final String orderCodeKey = "ordercode";
		public static final String timeKey = "time";
		public static final String operUserKey = "operuser";
		public static final String totalMoneyKey = "totalmoney";
		public static final String cutMoneyKey = "cutmoney";
		public static final String payMoneyKey = "paymoney";

		public static final String totalKey = "total";
		public static final String modelsKey = "models";

		public static final String nameKey2 = "name";
		public static final String phoneKey3 = "phone";
		public static final String nameKey3 = "name";
		public static final String idKey4 = "id";

		public static final String nicknameKey2 = "nickname";
		public static final String orderCodeKey2 = "ordercode";
		public static final String timeKey2 = "time";
		public static final String operUserKey2 = "operuser";
		/**
		 * This group has no totalMoneyKey2; this copy of totalmoney follows totalMoneyKey directly
		 * as totalMoneyKey3.
		 */
		public static final String totalMoneyKey3 = "totalmoney";
		public static final String cutMoneyKey2 = "cutmoney";
		public static final String payMoneyKey2 = "paymoney";
		public static final String couponCodeKey2 = "couponcode";

		public static final String totalKey3 = "total";
		public static final String modelsKey2 = "models";

	}

}
