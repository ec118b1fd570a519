/*
 * Collects a city, a store kind and a store name, then submits them with action 102 and moves on
 * to AccAcStoreTypeActivity when the reply succeeds. City and format lists come from CommonLogic's
 * local data. If no cities are stored, an action 109 request is sent, and its reply rebuilds the
 * city names and menu. Two tabs set mCurrentValue to "0", which shows the store fields, or "1",
 * which hides them and sends 无 as the name. Positions chosen in the pull-down menus index both the
 * entity lists and the name arrays, which are built in the same order.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.CommonLogic;
import com.dornenex.guangjiegou_b.logic.RegisterLogic;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.view.PulldownMenu;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.CityEntity;
import com.dornenex.guangjiegou_b.vo.entity.FormatEntity;
import com.dornenex.guangjiegou_b.vo.entity.MarketEntity;

import java.util.List;

public class AccAcBelongMarketActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * City names in the same order as citys, so one menu position indexes both. Null until cities
	 * are available.
	 */
	String[] citydatas;
	/**
	 * Format names in the same order as formats. Stays null when no formats are stored.
	 */
	String[] storetypedatas;

	private PulldownMenu pullDownMenu = null;
	private PulldownMenu mStoreTypeMenu = null;
	private TextView mBelongCityEdit;
	private TextView mStoreTypeEdit;
	/**
	 * Both positions start at 0, the first entry shown in each field until the user picks another.
	 */
	private int mCurrentCityPosition = 0;
	private int mCurrentStorePosition = 0;
	private RelativeLayout mBelongCityLayout;
	private RelativeLayout mStoreTypeLayout;
	private EditText mBelongStore;
	private Button mNextButton;
	private List<CityEntity> citys;
	/**
	 * "0" is the first tab, where a store name and type are required. "1" is the second tab, where
	 * the store is sent as 无 with format id 0.
	 */
	private String mCurrentValue = "0";
	private ImageView mCityImage;
	private ImageView mStoreImage;
	private List<FormatEntity> formats;
	private TextView mFirstText;
	private TextView mSecondText;



	@Override
	protected void preInitData() {
		initProgress();
		// Key 109 is registered before the request below may be sent, so the city reply reaches
		// this screen.
		ObserverManager.getInstance().addObserver(109, this);
		citys = CommonLogic.getInstance(mContext).getCities();
		AppLog.log("AccAcBelongMarketActivity","citys size is : " + citys.size());
		if(!citys.isEmpty()){
			int size = citys.size();
			citydatas = new String[size];
			for(int i = 0;i < size;i++){
				CityEntity entity = citys.get(i);
				// A null entry leaves its slot in citydatas null instead of shifting later names,
				// so positions still line up with citys.
				if(null != entity){
					citydatas[i] = entity.getCityName();
				}
			}
		}else{
			// With no cities stored locally, they are requested. The key 109 branch of
			// onReceiverNotify fills citydatas and rebuilds the city menu.
			BaseEntity entity = new BaseEntity();
			entity.setAction(109);
			CommonLogic.getInstance(mContext).sendRequest(entity);
		}


		// Formats are only read locally. If none are stored, storetypedatas stays null and the
		// store type field starts empty.
		formats = CommonLogic.getInstance(mContext).getFormats();
		if(!formats.isEmpty()){
			int size = formats.size();
			storetypedatas = new String[size];
			for(int i = 0;i < size;i++){
				FormatEntity entity = formats.get(i);
				if(null != entity){
					storetypedatas[i] = entity.getFormatName();
				}
			}
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_acc_ac_belong_market);
	}

	@Override
	protected void initView(Bundle arg0) {
		mBelongCityLayout = (RelativeLayout) findViewById(R.id.belong_market_belong_city);
		mBelongStore = (EditText) findViewById(R.id.belong_et_new_pwd_confim);
		mStoreTypeLayout = (RelativeLayout) findViewById(R.id.belong_store_type);
		mNextButton = (Button) findViewById(R.id.acc_belong_market_next);
		mBelongCityEdit = (TextView) findViewById(R.id.belong_et_market_belong_city);
		mStoreTypeEdit = (TextView) findViewById(R.id.belong_et_store_type);
		mCityImage = (ImageView) findViewById(R.id.belong_city_type_img);
		mStoreImage = (ImageView) findViewById(R.id.belong_store_type_img);
		mFirstText = (TextView) findViewById(R.id.belong_sex_first);
		mSecondText = (TextView) findViewById(R.id.belong_sex_second);

		mFirstText.setOnClickListener(this);
		mSecondText.setOnClickListener(this);
		mCityImage.setImageResource(R.mipmap.title_cbb_down_2x);
		mStoreImage.setImageResource(R.mipmap.title_cbb_down_2x);
		
		mBelongCityLayout.setOnClickListener(this);
		mStoreTypeLayout.setOnClickListener(this);
		mNextButton.setOnClickListener(this);

		// Shows the first entry of each list, or empty text while its array is still null.
		mBelongCityEdit.setText(null == citydatas ? "" : citydatas[0]);
		mStoreTypeEdit.setText(null == storetypedatas ? "" : storetypedatas[0]);

		// Both menus are built after the text fields are found, because their listeners write into
		// those fields.
		initBelongCityMenu();
		initStoreTypeMenu();
		
		mToolBar = (ToolBar) findViewById(R.id.Authc_belong_market_ab);
		mToolBar.setTitle("认证中心");
		mToolBar.setBackAction(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}


	/**
	 * A pick stores the position and copies that name into the field; closing the menu turns the
	 * arrow back down.
	 */
	private void initStoreTypeMenu(){
		mStoreTypeMenu = new PulldownMenu(mContext,
				storetypedatas, mStoreTypeLayout, false);
		mStoreTypeMenu.setOnMenuItemClickListener(new PulldownMenu.OnMenuItemClickListener() {
			@Override
			public void onItemClick2(AdapterView<?> parent, View view,
					int position) {
				mCurrentStorePosition = position;
				if (mStoreTypeEdit != null) {
					mStoreTypeEdit.setText(storetypedatas[mCurrentStorePosition]);
				}
			}

			@Override
			public void onDismiss() {
			}

		});
		
		mStoreTypeMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mStoreImage.setImageResource(R.mipmap.title_cbb_down_2x);
			}
		});
	}
	
	/**
	 * Built over the current citydatas and built again after the 109 reply, so the menu then shows
	 * the new names.
	 */
	private void initBelongCityMenu() {
		pullDownMenu = new PulldownMenu(mContext,
				citydatas, mBelongCityLayout, false);
		pullDownMenu
				.setOnMenuItemClickListener(new PulldownMenu.OnMenuItemClickListener() {

					@Override
					public void onItemClick2(AdapterView<?> parent, View view,
							int position) {
						mCurrentCityPosition = position;
						if (mBelongCityEdit != null) {
							mBelongCityEdit.setText(citydatas[mCurrentCityPosition]);
						}

					}

					@Override
					public void onDismiss() {
					}
				});
		pullDownMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mCityImage.setImageResource(R.mipmap.title_cbb_down_2x);
			}
		});
	}

	@Override
	protected void initData() {
		// Key 102 carries the reply to the submit sent from onClick.
		ObserverManager.getInstance().addObserver(102, this);
	}

	@Override
	protected void unRegisterObserver() {
		// Removes both keys this screen registered, 102 and 109.
		ObserverManager.getInstance().removeObserver(102, this);
		ObserverManager.getInstance().removeObserver(109, this);
	}

	@Override
	public void onClick(View v) {
		// Opening a menu flips its arrow up; the dismiss listener set in the menu's init method
		// flips it back down.
		if(v == mBelongCityLayout){
			mCityImage.setImageResource(R.mipmap.title_cbb_up_2x);
			pullDownMenu.show();
		}else if(v == mStoreTypeLayout){
			mStoreImage.setImageResource(R.mipmap.title_cbb_up_2x);
			mStoreTypeMenu.show();
		}else if(v == mNextButton){
			String storeName = mBelongStore.getText().toString().trim();
			// Checks stop at the first failure with a toast. The order is: no cities; then, on tab
			// 0, the literal name 无, no formats, or an empty name. Tab 0 with the name 无 therefore
			// gets the invalid-name toast before anything else.
			if(citys.isEmpty()){
				AndroidUtil.showToast(mContext, "请选择所属城市");
				return;
			}
			// The chosen menu position indexes citys directly, which relies on citydatas having
			// been built from the same list.
			int cityId = citys.get(mCurrentCityPosition).getCityId();
			int formatid = 0;
			if("0".equals(mCurrentValue)){
				if("无".equals(storeName)){
					AndroidUtil.showToast(mContext, "请输入正确的商店名称");
					return;
				}
				
				if(formats.isEmpty()){
					AndroidUtil.showToast(mContext, "请选择商店类型");
					return;
				}
				// The format id is read before the empty-name check, so it is looked up even when
				// that check then rejects the submit.
				formatid = formats.get(mCurrentStorePosition).getFormatid();
				if(TextUtils.isEmpty(storeName)){
					AndroidUtil.showToast(mContext, "请输入所属商店");
					return;
				}
			}else{
				// Tab 1 sends the name 无 and leaves formatid at 0.
				storeName = "无";
			}
			MarketEntity entity = new MarketEntity();
			entity.setAction(102);
			entity.setMallName(storeName);
			entity.setCityId(cityId);
			entity.setFormatId(formatid);
			showProgress("正在添加...");
			// Stores the tab value and the chosen city name before the request is sent, so they
			// are saved whatever the reply turns out to be.
			AppShare.getInstance(mContext).putString("storeytpe",mCurrentValue);
			AppShare.getInstance(mContext).putString("cityname",citydatas[mCurrentCityPosition]);
			RegisterLogic.getInstance(mContext).sendRequest(entity);
		}else if(v == mFirstText){
			mCurrentValue = "0";
			mFirstText.setTextColor(getResources().getColor(R.color.white));
			mSecondText.setTextColor(getResources().getColor(R.color.black));
			mFirstText.setBackgroundResource(R.mipmap.title_btn_tab_leftselected_2x);
			mSecondText.setBackgroundResource(R.mipmap.title_btn_tab_rightnormal_2x);
			mBelongStore.setVisibility(View.VISIBLE);
			mStoreTypeLayout.setVisibility(View.VISIBLE);
		}else if(v == mSecondText){
			mCurrentValue = "1";
			mSecondText.setTextColor(getResources().getColor(R.color.white));
			mFirstText.setTextColor(getResources().getColor(R.color.black));
			mSecondText.setBackgroundResource(R.mipmap.title_btn_tab_rightselected_2x);
			mFirstText.setBackgroundResource(R.mipmap.title_btn_tab_leftnormal_2x);
			mBelongStore.setVisibility(View.GONE);
			mStoreTypeLayout.setVisibility(View.GONE);
		}
	}
	
	
	
	

	@Override
	public void onReceiverNotify(int key, Object data, int type) {
		// Every notification hides the progress dialog before it is handled.
		cancleProgress();
		switch (type) {
		case 0:
			if(key == 102){
				// On type 0 for action 102 the payload is a String message, shown before the next
				// step opens.
				String result = (String) data;
				AndroidUtil.showToast(mContext, result);
				goActivity(AccAcStoreTypeActivity.class, null);
			}else if(key == 109){
				if(null != citys){
					citys.clear();
				}
				// The reply list replaces citys. If it is empty, citys becomes empty and citydatas
				// and the menu are left as they were.
				citys = (List<CityEntity>) data;
				if(!citys.isEmpty()){
					int size = citys.size();
					citydatas = new String[size];
					for(int i = 0;i < size;i++){
						CityEntity entity = citys.get(i);
						if(null != entity){
							citydatas[i] = entity.getCityName();
						}
					}
					initBelongCityMenu();
				}
			}
			break;
		// Other notification types are handled by BaseActivity.
		default:
			super.onReceiverNotify(key, data, type);
			break;
		}
	}

}
