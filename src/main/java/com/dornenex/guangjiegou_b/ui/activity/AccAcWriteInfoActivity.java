/*
 * Collects a merchant's certification details (contact name, service phone, shop name, region,
 * detail address, floor, store category, a poster image, a brand logo and one photo per
 * qualification item) and submits them. On start it registers for result notifications and
 * requests region JSON, a service category list and the qualification item list, and each reply
 * comes back through onReceiverNotify keyed by action code. The region JSON is narrowed to the
 * province matching a saved city name and feeds city and area wheels in a bottom popup. Submitting
 * validates the form, then uploads images in a chain: maps1 under 1105, maps2 under 1108, maps3
 * under 1119, each success starting the next. After the last step the store entity is sent under
 * 105 with the coordinates geocoded from the entered address.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.entity.PublicEntity;
import com.dornenex.guangjiegou_b.entity.UploadFileEntity;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.CommonLogic;
import com.dornenex.guangjiegou_b.logic.PublicLogic;
import com.dornenex.guangjiegou_b.logic.RegisterLogic;
import com.dornenex.guangjiegou_b.logic.UploadFileLogic;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.adapter.WriteInfoAdapter;
import com.dornenex.guangjiegou_b.ui.view.AddressWheelView.OnWheelChangedListener;
import com.dornenex.guangjiegou_b.ui.view.AddressWheelView.WheelView;
import com.dornenex.guangjiegou_b.ui.view.AddressWheelView.adapter.ArrayWheelAdapter;
import com.dornenex.guangjiegou_b.ui.view.PulldownMenu;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaSeiviceEntity;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.CreditEntity;
import com.dornenex.guangjiegou_b.vo.entity.RegionEntity;
import com.dornenex.guangjiegou_b.vo.entity.StoreEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler, location source, geocoding listener, qualification-item listener
 * and wheel-change listener, so all of these callbacks share the fields below.
 */
public class AccAcWriteInfoActivity extends BaseActivity implements View.OnClickListener,
    AMapLocationListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, WriteInfoAdapter.OnRecyclerViewItemClickListener, OnWheelChangedListener {
    /**
     * Code string of the matched province entry, read in initJsonData and passed as the city
     * argument of every geocode query.
     */
    private String code;
    /**
     * Holds the picked business picture as one entry, picker name "img" mapped to a file path;
     * onActivityResult clears it before each put, so it never holds more than one entry.
     */
    protected HashMap<String, String> maps1 = new HashMap<>();
    /**
     * Holds the picked brand logo as one entry under picker name "img1"; it is uploaded last in
     * the chain, under action 1119.
     */
    protected HashMap<String, String> maps3 = new HashMap<>();
    /**
     * Maps each qualification item's sign to its picked file path, so several items can hold
     * photos at once; the item's delete button removes its entry by sign.
     */
    protected HashMap<String, String> maps2 = new HashMap<>();
    private LinearLayout mBusinessPicLayout, mBrandLogoLayout;

    private XRecyclerView recyclerView;
    private WriteInfoAdapter mAdapter;


    /**
     * Fallback store type used when the cancel-address handler reads "storeytpe" and no value is
     * saved.
     */
    private String mCurrentValue = "0";
    /**
     * Request codes for the photo picker: REQUEST_CODE for the business picture, REQUEST_CODE1 for
     * the logo, REQUEST_WRITEINFO_CODE for a qualification item.
     */
    public static final int REQUEST_CODE = 2;
    public static final int REQUEST_CODE1 = 1;
    public static final int REQUEST_WRITEINFO_CODE = 3;
    private PopupWindow pop = null;
    private ImageView mTitleImage, mBImage, mBImage1;
    private Button cancleButton;
    private TextView mCancleButton;
    /**
     * Category names shown by the pull-down menu, index-aligned with services so one selected
     * position reads both.
     */
    private String[] array = null;
    private LinearLayout mService;
    private EditText mNameText, mMobileText, mBusinessNameText, mDetailAddressText, mfloolText;
    private LinearLayout mAddressLayout;
    private TextView mAddressText;
    private List<BaSeiviceEntity> services;
    private int mCurrentBusinessArea = 0;
    private TextView mBusinessServiceRelat;
    private ScrollView mScroll;
    private Button mSubmitButton;
    private ImageView mDeleteImage, mDeleteImage1;


    //弹出框----------
    private View popView;
    private WheelView mProvince;
    private WheelView mCity;
    private WheelView mArea;
    /**
     * belongName is the saved city name used as the only province wheel entry and as the key of
     * mCitisDatasMap; mCurrentCityName is the city currently selected in the city wheel.
     */
    private String belongName, mCurrentCityName;
    /**
     * Children of the matched province entry, which initDatas reads as the list of cities.
     */
    private JSONArray jsonArray;
    private Animation entryAnimation, exitAnimation;
    //弹出框------------

    private boolean zizhiSuccess;//资质上传成功标记
    private boolean haibaoSuccess;//海报上传成功标记
    private String zizhiStr, haibaoStr;//资质和海报的返回地址
    private boolean logoSuccess;
    private String logoStr1;
    private List<CreditEntity> credits = new ArrayList<>();
    /**
     * Only one key is ever put here, belongName, mapped to the city names of the matched province.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<>();
    /**
     * City name to its area list; a city whose JSON has no "children" gets no entry.
     */
    private Map<String, List<RegionEntity>> mAreaDatasMap = new HashMap<>();
    private String mCurrentAreaName = "";
    /**
     * Index of the selected row in the area wheel, not a region id; at submit it indexes areaIds
     * to get the id.
     */
    private int mCurrentAreaId = 0;
    private PulldownMenu mStoreTypeMenu = null;
    /**
     * Selected index in the store category menu, used both for the displayed name and for the
     * class id sent at submit.
     */
    private int mCurrentPullDownPosition = 0;
    /**
     * Qualification item whose photo is being picked; onActivityResult writes the picked file into
     * it.
     */
    private CreditEntity mCurrentEntity;
    /**
     * Area ids parallel to the area wheel's names; null when the selected city has no areas, in
     * which case no area id is sent.
     */
    private int[] areaIds;
    /**
     * Both values are read from the launching Intent in preInitData: ids is sent with the item
     * list request and as manager content, id as the store type.
     */
    String ids = "";//由启动Intent传入
    int id = 0;
    //定位
    private AMap aMap;
    private MapView mMapView;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Set only by a successful geocode; at submit its two comma-separated parts are swapped before
     * sending.
     */
    private String latlon;//地址解析得到的经纬度
    private Marker geoMarker;
    private GeocodeSearch geocoderSearch;

    //商家详细地址。需把省市区以及detail合并起来
    private String addressName;

    /**
     * Opens the picker for a single photo and passes the item's sign as the picker name, so the
     * result comes back under that sign and becomes the item's key in maps2. The item is
     * remembered after the picker starts, which is fine because its result is only delivered
     * later.
     */
    @Override
    public void onItemClick(View view, CreditEntity data) {
        String sign = data.getSign();
        Intent intent = new Intent(AccAcWriteInfoActivity.this, PhotoPickerActivity.class);
        PhotoPickerIntent.setPhotoCount(intent, 1);
        PhotoPickerIntent.setColumn(intent, 4);
        PhotoPickerIntent.setName(intent, sign);
        AppLog.debug("onItemClick", "sign is : " + data.getSign());
        startActivityForResult(intent, REQUEST_WRITEINFO_CODE);
        mCurrentEntity = data;
    }

    /**
     * Reads the Intent extras, subscribes to the action codes this screen handles, and fires the
     * three initial requests whose replies drive the rest of setup.
     */
    @Override
    protected void preInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            ids = intent.getStringExtra("classid");
            id = intent.getIntExtra("classTypeIs", 0);
        }
        // Observers are registered before the requests below are sent, so replies for these codes
        // reach onReceiverNotify.
        ObserverManager.getInstance().addObserver(113, this);
        ObserverManager.getInstance().addObserver(112, this);
        ObserverManager.getInstance().addObserver(114, this);
        ObserverManager.getInstance().addObserver(1108, this);
        ObserverManager.getInstance().addObserver(1105, this);
        ObserverManager.getInstance().addObserver(1119, this);
        ObserverManager.getInstance().addObserver(105, this);
        // The progress dialog must be created before showProgress uses it; each incoming
        // notification cancels it.
        initProgress();
        BaseEntity mEntity = new BaseEntity();
        mEntity.setAction(113);
        showProgress("正在初始化...");
        CommonLogic.getInstance(mContext).sendRequest(mEntity);
        mEntity.setAction(112);
        CommonLogic.getInstance(mContext).sendRequest(mEntity);
        // The qualification item request carries the class ids from the Intent, and its reply
        // replaces the credits list.
        CreditEntity cEntity = new CreditEntity();
        cEntity.setAction(114);
        cEntity.setClassTypeIds(ids);
        CommonLogic.getInstance(mContext).sendRequest(cEntity);

        // Starts the form with no picked images in any of the three maps.
        if (maps1 != null) {
            maps1.clear();
        }
        if (maps3 != null) {
            maps3.clear();
        }
        if (maps2 != null) {
            maps2.clear();
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_acc_ac_write_info);
    }

    /**
     * The map view gets onCreate with the saved state before anything touches the map; the popup
     * is built here because the region reply later inflates its wheels from popView.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        mMapView = (MapView) findViewById(R.id.writeinfo_map);
        mMapView.onCreate(savedInstanceState);

        // Map setup runs before mScroll is assigned below, which works because the map's touch
        // listener only reads mScroll when a touch happens.
        init();
        initList();
        initPopWindow();
        mScroll = (ScrollView) findViewById(R.id.writeinfo_scroll);
        mNameText = (EditText) findViewById(R.id.write_info_name);
        mMobileText = (EditText) findViewById(R.id.write_info_kefumobile);
        mBusinessNameText = (EditText) findViewById(R.id.write_info_business_name);
        mBusinessPicLayout = (LinearLayout) findViewById(R.id.write_info_business_pic);
        mBrandLogoLayout = (LinearLayout) findViewById(R.id.write_info_brand_logo);
        mBImage = (ImageView) findViewById(R.id.write_info_text);
        mBImage1 = (ImageView) findViewById(R.id.write_info_text1);
        mDeleteImage = (ImageView) findViewById(R.id.write_info_delete);
        mDeleteImage1 = (ImageView) findViewById(R.id.write_info_delete1);
        mAddressLayout = (LinearLayout) findViewById(R.id.write_info_address_layout);
        mAddressText = (TextView) findViewById(R.id.write_info_address_text);
        mDetailAddressText = (EditText) findViewById(R.id.write_info_detail_address_layout);
        mfloolText = (EditText) findViewById(R.id.write_info_detail_address_text);
        mCancleButton = (TextView) findViewById(R.id.write_info_detail_address_cancle);
        mBusinessServiceRelat = (TextView) findViewById(R.id.write_info_et_store_type);
        mSubmitButton = (Button) findViewById(R.id.acc_write_info_next);
        mService = (LinearLayout) findViewById(R.id.write_info_type);
        mTitleImage = (ImageView) findViewById(R.id.write_info_et_store_type_img);
        mTitleImage.setImageResource(R.mipmap.title_cbb_down_2x);
        // All these views dispatch into onClick(View), which tells them apart by identity.
        mBusinessPicLayout.setOnClickListener(this);
        mBrandLogoLayout.setOnClickListener(this);
        mAddressLayout.setOnClickListener(this);
        mCancleButton.setOnClickListener(this);
        mService.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mDeleteImage.setOnClickListener(this);
        mDeleteImage1.setOnClickListener(this);

        mToolBar = (ToolBar) findViewById(R.id.Authc_write_info_ab);
        mToolBar.setTitle("认证中心");
        mToolBar.setBackAction(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        //门店类型为"1"时不显示楼层输入框，其余情况显示
        String mType = AppShare.getInstance(mContext).getString(
                "storeytpe", "");
        if ("1".equals(mType)) {
            mfloolText.setVisibility(View.GONE);
        } else {
            mfloolText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 列表
     */
    private void initList() {
        // Lays the qualification items out in a two-column grid with pull refresh and load more
        // turned off, and wires both the item click and the per-item delete button.
        recyclerView = (XRecyclerView) findViewById(R.id.write_info_Rl_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        //设置禁止刷新和加载更多
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // Delete handler: the view carries the item's sign under the writeinfo_delete tag key and
        // its list position as the default tag; it drops that sign from maps2 and clears the
        // item's Uri so the grid shows it without a photo.
        mAdapter = new WriteInfoAdapter(credits, mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppLog.debug("AccAcWriteInfoActivity", "maps2 size is : " + maps2.size());
                String sign1 = String.valueOf(v.getTag(R.id.writeinfo_delete));
                int position = (int) v.getTag();
                AppLog.debug("AccAcWriteInfoActivity", "maps2 size is : " + credits.get(position).getUrl());
                maps2.remove(sign1);
                credits.get(position).setUri(null);
                mAdapter.notify(credits);
                AppLog.debug("AccAcWriteInfoActivity", "maps2 size is : " + credits.get(position).getUrl());
                AppLog.debug("AccAcWriteInfoActivity", "maps2 size is : " + maps2.size());
            }
        });
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * Runs once the region reply has been narrowed to one province: finds the three wheels in the
     * popup, builds the city and area maps, shows belongName as the single province entry and
     * fills the address text from the initial selection.
     */
    private void initWheelView() {
        //初始化省市区联动选择器
        mProvince = (WheelView) popView.findViewById(R.id.wheel1);
        mCity = (WheelView) popView.findViewById(R.id.wheel2);
        mArea = (WheelView) popView.findViewById(R.id.wheel3);
        initDatas();
        String[] jsonData = {belongName};
        mProvince.setViewAdapter(new ArrayWheelAdapter<String>(mContext, jsonData));
        mProvince.addChangingListener(this);
        mCity.addChangingListener(this);
        mArea.addChangingListener(this);
        mProvince.setVisibleItems(5);// 设置显示行数
        mCity.setVisibleItems(5);
        mArea.setVisibleItems(5);
        // updateCities already refreshes the areas; the second call refreshes them again with the
        // same selection.
        updateCities();
        updateAreas();
        // Avoids writing the name twice when the province entry and the selected city have the
        // same name: for province "X" and city "X" with area "Y" the text is "XY", otherwise
        // province + city + area.
        if (belongName.equals(mCurrentCityName)) {
            mAddressText.setText(mCurrentCityName + mCurrentAreaName);
        } else {
            mAddressText.setText(belongName + mCurrentCityName + mCurrentAreaName);
        }
    }

    /**
     * 初始化地图
     */
    private void init() {
        // The null check makes map setup happen only once per activity instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Makes this activity the map's location source, so the map calls activate and deactivate;
        // the built-in locate button is hidden and the camera starts at zoom 15.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15.0F));
        // Stops the surrounding ScrollView from taking touch events once a touch lands on the map,
        // so drags pan the map instead of scrolling the form.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                mScroll.requestDisallowInterceptTouchEvent(true);
            }
        });
        //地址解析
        geocoderSearch = new GeocodeSearch(AccAcWriteInfoActivity.this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        // One marker is created up front with a centered anchor and the default icon tinted by hue
        // 240; each geocode result only moves it.
        geoMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker(240.0F)));
    }

    /**
     * 获取搜索输入的地址得到经纬度
     */
    public void getLatlon(String addressName) {

        showProgress("正在搜索...");
        GeocodeQuery query = new GeocodeQuery(addressName, code);// 第一个参数表示地址，第二个参数表示查询城市
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * Code 1000 is the AMap services success code; only the first returned address is used. The
     * camera moves to it at zoom 15, the marker follows it and latlon keeps its string form. Any
     * other code or an empty list shows a no-result toast and leaves latlon as it was.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        cancleProgress();
        if (i == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);

                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AndroidUtil.toLatLng(address.getLatLonPoint()), 15.0F));
                geoMarker.setPosition(AndroidUtil.toLatLng(address.getLatLonPoint()));
                latlon = String.valueOf(address.getLatLonPoint());

            } else {
                AndroidUtil.showToast(mContext, "无搜索结果");
            }
        } else {
            AndroidUtil.showToast(mContext, "无搜索结果");
        }
    }

    /**
     * Each lifecycle callback is forwarded to the MapView, which needs them to manage its own
     * rendering and state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops and releases the location client whenever the screen pauses, so no location
        // updates run in the background.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Forwards only fixes with error code 0 to the map's listener, so the blue location dot
     * updates; failed fixes are logged with their code and info. After deactivate the listener is
     * null and fixes are ignored.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);
            } else {
                AppLog.error("AmapErr", "定位失败," + amapLocation.getErrorCode()
                        + ": " + amapLocation.getErrorInfo());
            }
        }
    }


    /**
     * Keeps the map's listener and creates, configures and starts the high-accuracy location
     * client only when none is running, so repeated activation does not start a second client.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }


    /**
     * Stops and destroys the client and nulls it so the next activate builds a fresh one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void initData() {
    }

    /**
     * Removes this screen from the same seven action codes that preInitData registered.
     */
    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(
                113,
                this
        );
        ObserverManager.getInstance().removeObserver(
                112,
                this
        );
        ObserverManager.getInstance().removeObserver(
                114,
                this
        );
        ObserverManager.getInstance().removeObserver(
                1108,
                this
        );
        ObserverManager.getInstance().removeObserver(
                1105,
                this
        );
        ObserverManager.getInstance().removeObserver(
                1119,
                this
        );
        ObserverManager.getInstance().removeObserver(
                105,
                this
        );
    }

    /**
     * Builds the category pull-down anchored to the category row from array; picking a row records
     * its position and shows its name, and dismissing the menu turns the arrow icon back down. It
     * is rebuilt each time a non-empty category reply arrives.
     */
    private void initStoreTypeMenu() {
        mStoreTypeMenu = new PulldownMenu(mContext, array, mService, false);
        mStoreTypeMenu.setOnMenuItemClickListener(new PulldownMenu.OnMenuItemClickListener() {
            @Override
            public void onItemClick2(AdapterView<?> parent, View view, int position) {
                mCurrentPullDownPosition = position;
                if (mBusinessServiceRelat != null) {
                    mBusinessServiceRelat.setText(array[mCurrentPullDownPosition]);
                }
            }

            @Override
            public void onDismiss() {
            }
        });
        mStoreTypeMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mTitleImage.setImageResource(R.mipmap.title_cbb_down_2x);
            }
        });
    }

    /**
     * The first if chain handles the image rows and the address row; the second chain starts a
     * separate test, which is harmless because a view matches at most one branch.
     */
    @Override
    public void onClick(View v) {
        if (v == mBusinessPicLayout) {
            // Both image rows go through the storage permission check, which opens the picker
            // right away if access is already granted.
            checkPermission(RequestCode.LinearLayout);
        } else if (v == mBrandLogoLayout) {
            checkPermission(RequestCode.LinearLayout1);
        } else if (v == mAddressLayout) {
            // Shows the province/city/area popup at the bottom of the screen with its entry
            // animation.
            pop.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
            popView.startAnimation(entryAnimation);
        }
        // The address action button triggers geocoding. Store type "0" also requires a floor, type
        // "1" does not, and any other saved value does nothing.
        if (v == mCancleButton) {
            String storeType = AppShare.getInstance(mContext).getString(
                    "storeytpe", mCurrentValue);

            if (storeType.equals("0")) {
                String A = mAddressText.getText().toString().trim();
                String B = mDetailAddressText.getText().toString().trim();
                // addressName is stored before the checks, so it holds the combined text even when
                // a check fails and no search runs.
                addressName = A + B;
                if (TextUtils.isEmpty(A)) {
                    AndroidUtil.showToast(mContext, "请选择商家地址");
                } else if (TextUtils.isEmpty(B)) {
                    AndroidUtil.showToast(mContext, "请输入商家详细地址");
                } else if (TextUtils.isEmpty(mfloolText.getText().toString().trim())) {
                    AndroidUtil.showToast(mContext, "请输入楼层");
                } else {
                    getLatlon(addressName);
                }

            } else if (storeType.equals("1")) {
                String A = mAddressText.getText().toString().trim();
                String B = mDetailAddressText.getText().toString().trim();
                addressName = A + B;
                if (TextUtils.isEmpty(A)) {
                    AndroidUtil.showToast(mContext, "请选择商家地址");
                } else if (TextUtils.isEmpty(B)) {
                    AndroidUtil.showToast(mContext, "请输入商家详细地址");
                } else {
                    getLatlon(addressName);
                }
            }

        } else if (v == mService) {
            // Turns the arrow up; the menu exists only after a non-empty category reply has
            // arrived.
            mTitleImage.setImageResource(R.mipmap.title_cbb_up_2x);
            if (mStoreTypeMenu != null)
                mStoreTypeMenu.show();
        } else if (v == mSubmitButton) {
            // prepareForSubmit returns true when a check fails, so uploading starts only for a
            // valid form, and always with maps1 as the first step.
            if (!prepareForSubmit()) {
                upLoadImg(maps1, 1105);
            }
        } else if (v == cancleButton) {
            if (belongName.equals(mCurrentCityName)) {
                mAddressText.setText(mCurrentCityName + mCurrentAreaName);
            } else {
                mAddressText.setText(belongName + mCurrentCityName + mCurrentAreaName);
            }
            pop.dismiss();
        } else if (v == mDeleteImage) {
            if (maps1 != null) {
                maps1.clear();
            }
            Glide.with(mContext).load("").centerCrop().thumbnail(0.1f).placeholder(R.mipmap.btn_add_images_2x).error(R.mipmap.btn_add_images_2x).into(mBImage);
            AppLog.debug("AccAcWriteInfoActivity", "maps1 size is : " + maps1.size());
        } else if (v == mDeleteImage1) {
            if (maps3 != null) {
                maps3.clear();
            }
            Glide.with(mContext).load("").centerCrop().thumbnail(0.1f).placeholder(R.mipmap.btn_add_images_2x).error(R.mipmap.btn_add_images_2x).into(mBImage1);
            AppLog.debug("AccAcWriteInfoActivity", "maps3 size is : " + maps3.size());
        }
    }

    /**
     * 上传需要上传的图片
     */
    private void upLoadImg(HashMap<String, String> maps, int action) {
        if (maps.size() < 1) {
            cancleProgress();
            if (action == 1105){
                AndroidUtil.showToast(App.getInstance(),"请上传海报！");
            }else if (action == 1119) {
                AndroidUtil.showToast(App.getInstance(), "请上传品牌logo！");
            }else if (action == 1108) {
                AndroidUtil.showToast(App.getInstance(), "请上传资质照片！");
            }else{
                AndroidUtil.showToast(App.getInstance(), "请上传营业执照！");
            }
        } else {
            UploadFileEntity uEntity = new UploadFileEntity();
            uEntity.setAction(action);
            uEntity.setPicmaps(maps);
            uEntity.setUrl(Constants.UrlConstants.uploadImgUrl);
            HashMap<String, String> mMaps = new HashMap<>();
            mMaps.put("isRegist", "0");
            mMaps.put("action", String.valueOf(action));
            uEntity.setMaps(mMaps);
            showProgress("正在提交...");
            UploadFileLogic.getInstance(App.getInstance(), 1).doUpload(uEntity);
        }
    }

    /**
     * Prepares the address popup: the exit animation dismisses the popup when it ends, and the
     * empty background drawable together with focus and outside-touch settings lets taps outside
     * the popup close it.
     */
    private void initPopWindow() {
        entryAnimation = AnimationUtils.loadAnimation(AccAcWriteInfoActivity.this, R.anim.share_enter);
        exitAnimation = AnimationUtils.loadAnimation(AccAcWriteInfoActivity.this, R.anim.share_exit);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pop.dismiss();
            }
        });
        popView = getLayoutInflater().inflate(R.layout.common_pop, null);
        pop = new PopupWindow(mContext);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popView);
        cancleButton = (Button) popView.findViewById(R.id.item_popupwindows_cancel);
        // A touch that reaches popView itself starts the exit animation and dismisses at once;
        // returning false leaves the event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popView.startAnimation(exitAnimation);
                pop.dismiss();
                return false;
            }
        });
        cancleButton.setOnClickListener(this);
    }

    /**
     * 弹出框方法，市，区
     */
    private void updateAreas() {
        //根据选中的市，更新区的数据

        if (mCity != null) {

            // The selected city index reads the city array of belongName. For a city name with no
            // area list, the area wheel shows a single empty entry.
            int pCurrent = mCity.getCurrentItem();

            // Only the belongName key exists in this map, so nothing changes until the region data
            // has been parsed. Example: selecting city index 2 with three areas gives three names
            // and three ids, resets the area wheel to row 0 and takes the first area's name.
            if (mCitisDatasMap != null && mCitisDatasMap.get(belongName) != null) {
                mCurrentCityName = mCitisDatasMap.get(belongName)[pCurrent];
                List<RegionEntity> areas = mAreaDatasMap.get(mCurrentCityName);
                int areasLength = areas == null ? 0 : areas.size();
                String[] areaNames = new String[areasLength];
                areaIds = areasLength > 0 ? new int[areasLength] : null;
                for (int i = 0; i < areasLength; i++) {
                    areaNames[i] = areas.get(i).getName();
                    areaIds[i] = areas.get(i).getId();
                }

                mArea.setViewAdapter(new ArrayWheelAdapter<String>(mContext, areasLength > 0 ? areaNames : new String[]{""}));

                mArea.setCurrentItem(0);
                mCurrentAreaName = areasLength > 0 ? areaNames[0] : "";
            }
        }
    }


    /**
     * Shows the city names of belongName, or a single empty row when there are none, resets the
     * city wheel to row 0 and refreshes the areas to match.
     */
    private void updateCities() {
        if (mProvince != null && mCitisDatasMap != null) {

            String[] cities = mCitisDatasMap.get(belongName);

            if (cities == null) {
                cities = new String[]{""};
            }

            mCity.setViewAdapter(new ArrayWheelAdapter<String>(mContext, cities));
            mCity.setCurrentItem(0);
            updateAreas();
        }
    }

    /**
     * 解析整个Json对象，完成后释放Json对象的内存
     */
    private void initDatas() {
        try {
            String[] cities = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cCityJson = jsonArray.getJSONObject(i); // 遍历
                String city = cCityJson.getString("name");
                cities[i] = city;

                JSONArray areas = null;
                try {
                    areas = cCityJson.getJSONArray("children");
                } catch (Exception e) {
                    continue;
                }
                List<RegionEntity> areaList = new ArrayList<RegionEntity>();

                for (int j = 0; j < areas.length(); j++) {
                    String area = areas.getJSONObject(j).getString("name");
                    int areaId = areas.getJSONObject(j).getInt("id");
                    RegionEntity pEntity = new RegionEntity();
                    pEntity.setId(areaId);
                    pEntity.setName(area);
                    areaList.add(pEntity);
                }

                mAreaDatasMap.put(city, areaList);
            }
            mCitisDatasMap.put(belongName, cities);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mJsonObj = null;
    }

    private JSONObject mJsonObj;

    /**
     * Narrows the full region array to the province the saved city name belongs to. A province
     * matches when the saved name contains its name, so a saved name "AB" matches a province named
     * "A"; with several matches the last one wins. The matched province supplies both the city
     * list and the geocoding code, and only this branch builds the wheels.
     */
    private void initJsonData(JSONArray data) {
        /**
         * 解析省市区的Json数据
         */
        try {
            int provinceSize = data.length();//省
            belongName = AppShare.getInstance(mContext).getString("cityname", "北京市");
            // In this branch the whole array is copied and the wheels are never built.
            if (belongName == null) {
                jsonArray = new JSONArray();
                for (int i = 0; i < provinceSize; i++) {
                    jsonArray.put(data.get(i));
                }
            } else {
                for (int i = 0; i < provinceSize; i++) {
                    JSONObject data1 = data.getJSONObject(i);
                    String stringJs = data1.getString("name");
                    if (belongName.contains(stringJs)) {
                        jsonArray = data1.getJSONArray("children");
                        code = data1.getString("code");
                    }
                }
                initWheelView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The province wheel has a single row, so the city and area wheels drive the selection; moving
     * the city wheel rebuilds the areas, and moving the area wheel records both the area name and
     * its row index for the id lookup at submit.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mProvince) {
            updateCities();

        } else if (wheel == mCity) {
            updateAreas();

        } else if (wheel == mArea) {
            if (mAreaDatasMap != null && mAreaDatasMap.get(mCurrentCityName) != null) {
                mCurrentAreaName = mAreaDatasMap.get(mCurrentCityName).get(newValue).getName();
                mCurrentAreaId = newValue;
            }
        }
    }

    /**
     * Every notification cancels the progress dialog first; the next upload step shows it again.
     * Only ext 0 is handled here, anything else goes to the base class.
     */
    @Override
    public void onReceiverNotify(int action, Object data, int ext) {

        cancleProgress();
        switch (ext) {
            case 0:
                if (action == 113) {
                    initJsonData((JSONArray) data);

                } else if (action == 112) {
                    services = new ArrayList<BaSeiviceEntity>();
                    handleBusinessAreas(data);
                } else if (action == 1103) {
                    if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    PublicEntity hEntity = new PublicEntity();
                    hEntity.setAction(1102);
                    PublicLogic.getInstance(mContext).sendRequest(hEntity);
                } else if (action == 114) {
                    if (credits != null) {
                        credits.clear();
                    }
                    // The reply list replaces the field and is handed to the adapter, so later
                    // deletes and photo results work on the new list.
                    credits = (List<CreditEntity>) data;
                    mAdapter.notify(credits);

                } else if (action == 1105) {
                    // Poster URL received; the chain goes on to the qualification photos.
                    haibaoStr = (String) data;
                    haibaoSuccess = true;
                    upLoadImg(maps2, 1108);
                } else if (action == 1108) {
                    // Qualification URL received; the chain goes on to the logo.
                    zizhiStr = (String) data;
                    zizhiSuccess = true;
                    upLoadImg(maps3, 1119);
                } else if (action == 1119) {
                    // Logo URL received; the store entity is built only if the qualification step
                    // also succeeded.
                    logoStr1 = (String) data;
                    logoSuccess = true;
                    AppLog.debug("writeinfo", "haibaoStr is : " + haibaoStr + "and haibaoSuccess is : " + haibaoSuccess);
                    if (zizhiSuccess) {
                        // The swapped or default coordinates are sent, then latlon is restored, so
                        // a second submit does not swap twice. Example: "a,b" is sent as "b,a" and
                        // latlon goes back to "a,b"; with no geocode result "0.0,0.0" is sent.
                        String searchedLatlon = latlon;
                        if (TextUtils.isEmpty(latlon)) {
                            latlon = "0.0" + "," + "0.0";
                        } else {
                            repalaceLocation(latlon);
                        }
                        CommonLogic.getInstance(mContext).getCities();
                        StoreEntity sEntity = new StoreEntity();
                        sEntity.setAction(105);
                        sEntity.setLinkName(mNameText.getText().toString().trim());
                        sEntity.setShopAddress(mAddressText.getText().toString().trim());
                        sEntity.setShopName(mBusinessNameText.getText().toString().trim());
                        sEntity.setLinkPhone(mMobileText.getText().toString().trim());
                        // This overwrites the shop address set a few lines above with the combined
                        // region plus detail text built when the location search was triggered,
                        // or built from the current fields when no search was triggered.
                        sEntity.setShopAddress(addressName != null ? addressName
                                : mAddressText.getText().toString().trim() + mDetailAddressText.getText().toString().trim());
                        sEntity.setMallSign(latlon);
                        latlon = searchedLatlon;
                        // The selected category's class id is sent only when the category list is
                        // non-empty.
                        if (services != null && !services.isEmpty()) {
                            sEntity.setMallService(String.valueOf(services.get(mCurrentPullDownPosition).getClassId()));
                        }
                        // An empty floor field is sent as "0".
                        String getShopFloor = mfloolText.getText().toString().trim();
                        if (TextUtils.isEmpty(getShopFloor)) {
                            sEntity.setShopFloor("0");
                        } else {
                            sEntity.setShopFloor(getShopFloor);
                        }
                        sEntity.setLicenseImg(zizhiStr);
                        sEntity.setPostersImg(haibaoStr);
                        sEntity.setLogoImg(logoStr1);
                        sEntity.setStoreType(String.valueOf(id));
                        sEntity.setManagerContent(ids);
                        if (areaIds != null) {
                            sEntity.setAreaId(areaIds[mCurrentAreaId]);
                        }
                        AppLog.debug("writeinfo", "sEntity is : " + sEntity.toString());
                        RegisterLogic.getInstance(mContext).sendRequest(sEntity);
                    }
                } else if (action == 105) {
                    // Submission accepted: opens the waiting screen with type 1, state 4 and a
                    // waiting message.
                    AndroidUtil.showToast(mContext, "提交成功");
                    cancleProgress();
                    Intent intent = new Intent(mContext, AccAcWaitLinkActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("msg", "请耐心等待示例平台工作人员审核，审核成功即可尽情使用！");
                    intent.putExtra("state", 4);
                    startActivity(intent);
                }
                break;

            default:
                super.onReceiverNotify(action, data, ext);
                break;
        }
    }

    /**
     * Swaps the two comma-separated parts: "30.5,114.3" becomes "114.3,30.5".
     */
    private void repalaceLocation(String latlng1) {
        String[] s = latlng1.split(",");
        latlon = s[1] + "," + s[0];
    }

    /**
     * Returns true when the form is not ready. The checks run in order and only the first failure
     * is reported, usually with focus moved to that field. Qualification photos are not checked
     * here; an empty maps2 stops the upload chain instead. The floor is required here only when
     * the saved store type equals "0".
     */
    private boolean prepareForSubmit() {
        boolean hasError = true;
        if (!AndroidUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "当前没有可用的网络链接", Toast.LENGTH_LONG).show();
        } else if (mNameText.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入联系人姓名");
            mNameText.requestFocus();
        } else if (mNameText.length() < 2) {
            AndroidUtil.showToast(mContext, "姓名不能少于2个字符");
            mNameText.requestFocus();
        } else if (mMobileText.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入客服电话");
            mMobileText.requestFocus();
        } else if (mBusinessNameText.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入商家名称");
            mBusinessNameText.requestFocus();
        } else if (maps1.size() < 1) {
            AndroidUtil.showToast(App.getInstance(), "请上传海报！");
        } else if (maps3.size() < 1) {
            AndroidUtil.showToast(App.getInstance(), "请上传品牌logo !");
        } else if (mDetailAddressText.length() == 0) {
            AndroidUtil.showToast(mContext, "地址不能为空");
            mDetailAddressText.requestFocus();
        } else if ("0" != AppShare.getInstance(mContext).getString("storeytpe", "")
                && mDetailAddressText.length() > 33) {
            AndroidUtil.showToast(mContext, "地址长度为1-30个字符");
            mDetailAddressText.requestFocus();
        } else if (mDetailAddressText.length() > 33) {
            AndroidUtil.showToast(mContext, "地址长度为1-30个字符");
            mDetailAddressText.requestFocus();
        } else if ("0".equals(AppShare.getInstance(mContext).getString("storeytpe", ""))
                && mfloolText.length() == 0) {
            AndroidUtil.showToast(mContext, "请输入楼层");
            mfloolText.requestFocus();
        } else {
            hasError = false;
        }
        return hasError;
    }

    /**
     * 商圈
     */
    private void handleBusinessAreas(Object data) {
        if (services != null) {
            services.clear();
            array = null;
            services = (List<BaSeiviceEntity>) data;
            if (!services.isEmpty()) {
                int size = services.size();
                array = new String[size];
                for (int i = 0; i < size; i++) {
                    BaSeiviceEntity entity = services.get(i);
                    if (entity != null) {
                        array[i] = entity.getClassName();
                    }
                }
                initStoreTypeMenu();
                mBusinessServiceRelat.setText(array.length > 0 ? array[mCurrentPullDownPosition] : "");
            }
        }
    }

    /**
     * Each constant's ordinal serves as the permission request code and maps back through values()
     * to the view whose click is resumed after the grant.
     */
    enum RequestCode {
        LinearLayout(R.id.write_info_business_pic),
        LinearLayout1(R.id.write_info_brand_logo);

        @IdRes
        final int mViewId;

        RequestCode(@IdRes int viewId) {
            this.mViewId = viewId;
        }
    }

    /**
     * Only one permission is requested, so only the first result is checked; on grant the click
     * that asked for it is resumed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onClick(RequestCode.values()[requestCode].mViewId);
        } else {
            Toast.makeText(this, "No read storage permission! Cannot perform the action.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the single-photo picker under the name "img" or "img1"; the picker returns that name,
     * which becomes the key in maps1 or maps3.
     */
    private void onClick(@IdRes int viewId) {
        switch (viewId) {
            case R.id.write_info_business_pic: {
                Intent intent = new Intent(AccAcWriteInfoActivity.this, PhotoPickerActivity.class);
                PhotoPickerIntent.setPhotoCount(intent, 1);
                PhotoPickerIntent.setColumn(intent, 4);
                PhotoPickerIntent.setName(intent, "img");
                startActivityForResult(intent, REQUEST_CODE);
                break;
            }
            case R.id.write_info_brand_logo: {
                Intent intent = new Intent(AccAcWriteInfoActivity.this, PhotoPickerActivity.class);
                PhotoPickerIntent.setPhotoCount(intent, 1);
                PhotoPickerIntent.setColumn(intent, 4);
                PhotoPickerIntent.setName(intent, "img1");
                startActivityForResult(intent, REQUEST_CODE1);
                break;
            }
        }
    }

    /**
     * With storage access already granted the picker opens at once; otherwise the request is made
     * with the constant's ordinal as request code.
     */
    private void checkPermission(@NonNull RequestCode requestCode) {
        if (ContextCompat.checkSelfPermission(AccAcWriteInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // When the platform says a rationale should be shown, a short note is shown before the
            // request is made again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(AccAcWriteInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))
                Toast.makeText(this, "Read storage permission is needed to pick photos.", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(AccAcWriteInfoActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode.ordinal());
        } else {
            onClick(requestCode.mViewId);
        }
    }

    /**
     * Routes each picker result by request code: the business picture goes to maps1, the logo to
     * maps3, and a qualification photo to maps2 under its item's sign. Results not marked
     * RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> photos = null;
        String sign = "";
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
                sign = data.getStringExtra("name");
                AppLog.debug("sign", "onActivityResult - sign is : " + sign);
            }
            // Clearing before the put keeps at most one business picture, so a new pick replaces
            // the old one.
            if (maps1 != null) {
                maps1.clear();
            }
            if (photos != null) {
                maps1.put(sign, photos.get(0));
            }
            Glide.with(mContext).load(Uri.fromFile(new File(photos.get(0)))).centerCrop().thumbnail(0.1f).
                    placeholder(R.drawable.__picker_ic_photo_black_48dp).error(R.drawable.__picker_ic_broken_image_black_48dp).
                    into(mBImage);
            AppLog.debug("onActivityResult", "photos size is : " + photos.size());

        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE1) {
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
                sign = data.getStringExtra("name");
                AppLog.debug("sign", "onActivityResult - sign is : " + sign);
            }
            // The logo map is cleared the same way, keeping a single logo.
            if (maps3 != null) {
                maps3.clear();
            }
            if (photos != null) {
                maps3.put(sign, photos.get(0));
            }
            Glide.with(mContext).load(Uri.fromFile(new File(photos.get(0)))).centerCrop().thumbnail(0.1f).
                    placeholder(R.drawable.__picker_ic_photo_black_48dp).error(R.drawable.__picker_ic_broken_image_black_48dp).
                    into(mBImage1);
            AppLog.debug("onActivityResult", "photos size is : " + photos.size());

        } else if (resultCode == RESULT_OK && requestCode == REQUEST_WRITEINFO_CODE) {
            ArrayList<String> zhiziPhotos = null;
            String sign1 = "";
            if (data != null) {
                zhiziPhotos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
                sign1 = data.getStringExtra("name");
            }
            String s = zhiziPhotos.get(0);
            // The file is set on the item being picked and the grid is refreshed to show it;
            // putting under the same sign replaces that item's earlier photo in maps2.
            mCurrentEntity.setUri(Uri.fromFile(new File(s)));
            mAdapter.notify(credits);
            maps2.put(sign1, s);
            AppLog.debug("onActivityResult", "zhiziPhotos size is : " + zhiziPhotos.size());
        }
    }
}
