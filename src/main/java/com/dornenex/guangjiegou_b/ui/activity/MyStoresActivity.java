/*
 * Shows a merchant's store profile screen, lets the user edit it, and saves the edits through
 * numbered request actions. On start it asks for the service list (1307). That reply sends the
 * store request (1306), whose reply fills the text fields, service tags, opening hours, image
 * lists and a map marker. Saving runs as a chain: the poster is uploaded first, and each upload
 * reply (1200, 1109, 1110, 1111) stores its key in photoKeys and starts the next upload that has
 * images, until the 1308 save is sent and its reply closes the screen. The four image lists are
 * shared with their adapters and hold marker entries ("custom", "1", "") next to real paths.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.entity.PublicEntity;
import com.dornenex.guangjiegou_b.entity.UploadFileEntity;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.MyStoresLogic;
import com.dornenex.guangjiegou_b.logic.UploadFileLogic;
import com.dornenex.guangjiegou_b.ui.adapter.PhotoAdapter2;
import com.dornenex.guangjiegou_b.ui.adapter.RecyclerViewAdapter;
import com.dornenex.guangjiegou_b.ui.view.MultiLineRadioGroup;
import com.dornenex.guangjiegou_b.ui.view.MyRecyclerView;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.StringUtil;
import com.dornenex.guangjiegou_b.vo.entity.GetShopServicesEntity;
import com.dornenex.guangjiegou_b.vo.entity.MyStoresEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;

/**
 * Every registered action reaches this class through onReceiverNotify, so the order of requests
 * and uploads is driven from those replies rather than by direct calls.
 */
public class MyStoresActivity extends MyStoresPublicActivity implements OnClickListener, MultiLineRadioGroup.OnCheckedChangedListener
{
    public static final int REQUEST_CODE = 0x1;
    private boolean isWrite = false;
    private static final int CATERING = 0;
    private static final int SUPERMARKET = 1;
    private static final int CINEMA = 3;
    private static final int OFFSPRING = 4;
    private static final int SHOW = 0;
    /**
     * Release types read by doPublic, each selecting which image list is checked and uploaded.
     * They are separate from the picker request codes 10, 11, 13 and 15 that onActivityResult
     * routes on.
     */
    public static final int TYPE_UPLOAD_PLACARD = 1;
    public static final int TYPE_UPLOAD_LOGO = 2;
    public static final int TYPE_UPLOAD_ENVIRONMENT = 3;
    public static final int TYPE_UPLOAD_MENU = 34;
    /**
     * Passed to getTime so a picked time goes to startTime when the type equals START_TIME and to
     * endTime for any other value.
     */
    private int START_TIME = 100;
    private int EDF_TIME = 101;
    /**
     * count and count1 gate the single "1" entry appended after a poster or logo pick; each click
     * listener resets its counter to 0 before opening the picker.
     */
    int count = 0;
    int count1 = 0;
    int count2 = 0;
    private AMap aMap;
    private MapView mMapView;
    private String lat;
    private String lng;
    /**
     * Upload keys in save order: 0 poster, 1 logo, 2 environment, 3 menu. A slot keeps its earlier
     * value, null at first, when its upload step is skipped, and saveInfo copies all four as they
     * stand.
     */
    private String[] photoKeys;
    private TextView start_time;
    private TextView end_time;
    private TextView mStartTime;   //开始时间
    private TextView mEndTime;     //结束时间
    private LocationManager locationManager;
    private Calendar calendar;
    /**
     * These lists are handed by reference to the PhotoAdapter2 instances, so changes made here
     * show on screen only after the matching adapter's notifyDataSetChanged.
     */
    protected ArrayList<String> selectedPhotosLogo;
    protected ArrayList<String> selectedPhotosPoster;
    protected ArrayList<String> selectedPhotosEnvironment;
    protected ArrayList<String> selectedPhotosMenu;
    private PhotoAdapter2 photoAdapterLogo;
    private PhotoAdapter2 photoAdapterEnviroment;
    private PhotoAdapter2 photoAdapterMenu;
    private RecyclerViewAdapter mAdapter;
    private TextView user;
    private TextView shopName;
    private MyRecyclerView rc_logo;
    private MyRecyclerView rc_poster;
    private MyRecyclerView mRecyclerView;
    private List<String> mData;
    private RelativeLayout introduce;
    private EditText iv_intriduce;
    private TextView tv_address_2;
    private TextView tv_phone_2;
    private TextView tv_main_brand_2;
    private TextView tv;
    private TextView tv_introduce;
    private MultiLineRadioGroup mFlowLayout;
    private Button save_btn;
    /**
     * Null until the 1306 reply arrives. setInfo, saveImg, saveInfo, the save button and the
     * upload replies all read it, so they rely on that reply having come first.
     */
    private MyStoresEntity.DataEntity mMyStoresEntity;//服务器返回的信息

    private List<GetShopServicesEntity.DataEntity> mServicesList;//服务器返回的服务列表
    /**
     * Filled in the same order as mServicesList, so an index found in one addresses the other and
     * the matching flow layout position.
     */
    private List<String> mNames;
    /**
     * Keys are service ids as strings. Unchecking removes a key rather than storing false, so the
     * key set is exactly what getServiceids sends.
     */
    private Map<String, Boolean> misChecked; //map集合存储哪些checkbox是选中状态

    /**
     * Minutes since midnight, e.g. 09:30 is 570. Both stay 0 until hours are parsed, picked or set
     * to all day, and isTrueOpenTime compares them.
     */
    private int startTime;//开始时间
    private int endTime;//结束时间
    private XRecyclerView rcMenu;
    private RelativeLayout RlBuyUrl;
    private EditText tvBuyUrl;
    private RelativeLayout rEAdmission;
    private RelativeLayout mRlEnvironment;
    private RelativeLayout mRelativeLayoutMenu;
    private EditText etAdmission;

    @Override
    protected void preInitData()
    {
        super.preInitData();

        // Observers are registered before the 1307 request goes out, so the reply has a listener
        // when it arrives.
        registerObserver();
        // 将该Activity加入EventActivity中
        App.getInstance().addActivity(this);
        mContext = this;
        isWrite = true;
        GetShopServicesEntity getShopServicesEntity = new GetShopServicesEntity();
        // Only the service list is asked for here. The store is requested from the 1307 reply, so
        // mNames and mServicesList exist when setInfo maps the store's services onto them.
        getShopServicesEntity.setAction(1307);
        MyStoresLogic.getInstance(mContext).sendRequest(getShopServicesEntity);

    }
    private void initMystoreInfo()
    {
        // Called from the 1307 reply. It shows a loading dialog and sends action 1306, whose reply
        // is handled in onReceiverNotify.
        initProgress();
        showProgress("正在加载...");
        MyStoresEntity myStoresEntity = new MyStoresEntity();
        myStoresEntity.setAction(1306);
        MyStoresLogic.getInstance(mContext).sendRequest(myStoresEntity);
    }
    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_my_stores);
    }

    @Override
    protected void initView(Bundle bundle)
    {
        // 获取地理位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        mStartTime = (TextView) findViewById(R.id.start_time);
        mStartTime.setOnClickListener(this);
        mEndTime = (TextView) findViewById(R.id.end_time);
        mEndTime.setOnClickListener(this);
        mFlowLayout = (MultiLineRadioGroup) findViewById(R.id.flowlayout);
        mFlowLayout.setChoiceMode(false);
        mFlowLayout.setOnCheckChangedListener(this);
        save_btn = (Button) findViewById(R.id.save_btn);

        ToolBar toolbar = (ToolBar) findViewById(R.id.toolbar);
        toolbar.setTitle("我的店铺");
        //添加退出点击事件
        toolbar.setBackAction(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        //添加第二个tv-编辑
        TextView tv_right = new TextView(App.getInstance());
        tv_right.setText("编辑");
        tv_right.setTextColor(getResources().getColor(R.color.tv_right));
        findViewById(R.id.all_day).setOnClickListener(this);
        user = (TextView) findViewById(R.id.user);
        shopName = (TextView) findViewById(R.id.shopName);
        rc_logo = (MyRecyclerView) findViewById(R.id.rc_logo);
        tv_address_2 = (TextView) findViewById(R.id.tv_address_2);
        tv_phone_2 = (TextView) findViewById(R.id.tv_phone_2);
        tv_main_brand_2 = (TextView) findViewById(R.id.tv_main_brand_2);
        rc_poster = (MyRecyclerView) findViewById(R.id.rc_poster);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        introduce = (RelativeLayout) findViewById(R.id.introduce);
        iv_intriduce = (EditText) findViewById(R.id.iv_introduce);
        //资质
        mRecyclerView = (MyRecyclerView) findViewById(R.id.iv_upload_aptitude);
        // The qualification images show two per row; setInfo fills them through mData.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mMapView = (MapView) findViewById(R.id.shop_map);
        // The map view has to receive onCreate before init calls getMap. The lifecycle methods
        // further down forward the rest of its callbacks.
        mMapView.onCreate(bundle);

        init();

        commit_recycler = (XRecyclerView) findViewById(R.id.commit_recycler);
        rcMenu = (XRecyclerView) findViewById(R.id.rc_menu);
        mRelativeLayoutMenu = (RelativeLayout) findViewById(R.id.menu);
        mRlEnvironment = (RelativeLayout) findViewById(R.id.rl_environment);
        rEAdmission = (RelativeLayout) findViewById(R.id.re_admission);
        etAdmission = (EditText) findViewById(R.id.et_admission);
        RlBuyUrl = (RelativeLayout) findViewById(R.id.buy_url);
        tvBuyUrl = (EditText) findViewById(R.id.tv_buy_url);

        mRecyclerView.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        // The parent's initView runs last, after every view this class uses has been found.
        super.initView(bundle);
    }

    private void init()
    {
        // The null check keeps setUpMap from running a second time if init is called again.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }


    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap()
    {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(
                BitmapDescriptorFactory.fromResource(R.mipmap.destination_2x));
        // Styles the accuracy circle with a black outline of width 1.0 and a translucent blue fill
        // (alpha 100 of 255).
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0F);

// 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        // The built-in locate button is hidden while the location layer is on. The camera starts
        // at zoom 15 until getLngAndLat recenters it.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);

        aMap.moveCamera(CameraUpdateFactory.zoomTo(15.0F));
    }

    /**
     * Loads the stored image references from the 1306 reply into the four lists and replaces the
     * "custom" markers that intiList put there. Poster and logo end with adding turned off;
     * environment and menu keep adding on.
     */
    private void saveImg()
    {
        // An empty placard clears the poster list, marker included. Otherwise the placard is added
        // and the first "custom" entry is removed, since ArrayList.remove(Object) drops only the
        // first match.
        if (StringUtil.isEmpty(mMyStoresEntity.getPlacard())) {
            selectedPhotosPoster.clear();
        } else {
            selectedPhotosPoster.add(mMyStoresEntity.getPlacard());
            selectedPhotosPoster.remove("custom");
            photoAdapter2.setAddEnabled(false);
            photoAdapter2.notifyDataSetChanged();
        }
        // The logo is added with no empty check, so whatever the server returned, null or empty
        // included, becomes a list entry.
        selectedPhotosLogo.add(mMyStoresEntity.getLogo());
        selectedPhotosLogo.remove("custom");
        photoAdapterLogo.setAddEnabled(false);
        photoAdapterLogo.notifyDataSetChanged();
        selectedPhotosEnvironment.remove("custom");
        if (mMyStoresEntity.getShowimgs() != null) {
            // Showimgs is comma separated, e.g. "a.jpg,b.jpg" adds two paths. An empty string
            // still yields one empty entry from split.
            String[] str = mMyStoresEntity.getShowimgs().toString().split(",");
            for (String s : str) {
                selectedPhotosEnvironment.add(s);
            }
        }
        photoAdapterEnviroment.setAddEnabled(true);
        // The marker goes back on only when stored images exist, so it trails the real paths.
        if (null != mMyStoresEntity.getShowimgs() && !StringUtil.isEmpty(mMyStoresEntity.getShowimgs())) {
            selectedPhotosEnvironment.add("custom");

        }
        AppLog.log("environmentImg", selectedPhotosEnvironment.toString());
        photoAdapterEnviroment.notifyDataSetChanged();


        selectedPhotosMenu.remove("custom");
        // The menu list checks for emptiness before splitting, but the trailing marker below is
        // appended whenever menuimgs is non-null, even when it is empty.
        if (null != mMyStoresEntity.getMenuimgs() && !StringUtil.isEmpty(mMyStoresEntity.getMenuimgs())) {
            String[] str2 = mMyStoresEntity.getMenuimgs().toString().split(",");
            for (String s : str2) {
                selectedPhotosMenu.add(s);
            }

        }
        photoAdapterMenu.setAddEnabled(true);
        if (mMyStoresEntity.getMenuimgs() != null) {
            selectedPhotosMenu.add("custom");
        }
        AppLog.log("environmentImg", selectedPhotosMenu.toString());
        photoAdapterMenu.notifyDataSetChanged();
    }

    /**
     * Copies the 1306 reply into the form. A flag value of 0 reveals an optional section: menu,
     * ticket link, admission notice or environment.
     */
    private void setInfo()
    {
        if (mMyStoresEntity.getIsshowmenu() == 0) {
            mRelativeLayoutMenu.setVisibility(View.VISIBLE);
        }
        // The ticket URL is written only when it is non-null; the row itself is shown further down
        // on the same flag.
        if (mMyStoresEntity.getIsticket() == 0 && mMyStoresEntity.getTicketUrl() != null) {
            tvBuyUrl.setText(mMyStoresEntity.getTicketUrl());
            tvBuyUrl.setVisibility(View.VISIBLE);
        }
        if (mMyStoresEntity.getIsshopentrance() == 0) {
            if (mMyStoresEntity.getAdmissionNoticestring() != null) {
                etAdmission.setText(mMyStoresEntity.getAdmissionNoticestring());
            }
            rEAdmission.setVisibility(View.VISIBLE);
        }
        if (mMyStoresEntity.getIsshopshow() == 0) {
            mRlEnvironment.setVisibility(View.VISIBLE);
        }
        if (mMyStoresEntity.getIsticket() == 0) {
            RlBuyUrl.setVisibility(View.VISIBLE);
        }
        // A non-zero Issgopservice rebuilds the tag group from the store's own services, checks
        // each one and locks the group. misChecked is not filled on this path.
        if (mMyStoresEntity.getIssgopservice() != 0) {
            //取得我的店铺界面服务标签
            List<String> atList = new ArrayList<>();
            //存入list
            for (int x = 0; x < mMyStoresEntity.getServices().size(); x++) {
                atList.add(mMyStoresEntity.getServices().get(x).getName());
            }
            mFlowLayout.clearChecked();
            // Views are removed from the end so the lower indices stay valid during deletion.
            for (int i = mFlowLayout.viewList.size() - 1; i >= 0; i--) {
                mFlowLayout.remove(i);
            }
            mFlowLayout.addAll(atList);
            for (int i = 0; i < atList.size(); i++) {
                mFlowLayout.setItemChecked(i);
            }
            mFlowLayout.setEnabled(false);
        } else {
            List<MyStoresEntity.DataserverEntity> cacheList = mMyStoresEntity.getServices();
            //填充可选标签
            for (int i = 0; i < mMyStoresEntity.getServices().size(); i++) {
                if (mNames.contains(mMyStoresEntity.getServices().get(i).getName())) {
                    mFlowLayout.setItemChecked(mNames.indexOf(mMyStoresEntity.getServices().get(i).getName()));
                    misChecked.put(String.valueOf(mServicesList.get(mNames.indexOf(mMyStoresEntity.getServices().get(i).getName())).getId()), true);
                }
            }
        }

        iv_intriduce.setText(mMyStoresEntity.getDesc());
        user.setText(mMyStoresEntity.getUser());
        shopName.setText(mMyStoresEntity.getShopname());
        tv_address_2.setText(mMyStoresEntity.getAddress());
        tv_phone_2.setText(mMyStoresEntity.getPhone());
        if(mMyStoresEntity.getOpentime()!= null)
        {
            // Opentime is expected as "HH:mm-HH:mm", e.g. "09:30-22:00" gives startTime 570 and
            // endTime 1320. A string without both parts throws when the arrays are indexed.
            String[] strings = mMyStoresEntity.getOpentime().split("-");
            start_time.setText(strings[0]);
            String start_hours = strings[0].split(":")[0];
            String start_minute = strings[0].split(":")[1];
            String end_hours = strings[1].split(":")[0];
            String end_minute = strings[1].split(":")[1];
            startTime = Integer.parseInt(start_hours)*60 + Integer.parseInt(start_minute);
            end_time.setText(strings[1]);
            endTime = Integer.parseInt(end_hours)*60 + Integer.parseInt(end_minute);
        }else {
            // With no stored time only the labels get defaults; startTime and endTime keep their
            // current values.
            start_time.setText("09:00");
            end_time.setText("24:00");
        }

        // Qualification is comma separated, and each part becomes one item in the two-column grid
        // through mData.
        String[] imgs = mMyStoresEntity.getQualification().split(",");
        for (int i = 0; i < imgs.length; i++) {
            System.out.println("--" + imgs[i]);
            mData.add(imgs[i]);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the payload for action 1308. Identity fields and services come from the loaded store,
     * image fields from photoKeys, and the rest from the form. Opening time is rebuilt from the
     * two labels, e.g. "9:05-22:00".
     */
    private MyStoresEntity.DataEntity saveInfo()
    {

        MyStoresEntity.DataEntity mStoresEntity = new MyStoresEntity.DataEntity();
        mStoresEntity.setId(mMyStoresEntity.getId());
        mStoresEntity.setUser(mMyStoresEntity.getUser());
        mStoresEntity.setPhone(mMyStoresEntity.getPhone());
        mStoresEntity.setShopname(mMyStoresEntity.getShopname());
        mStoresEntity.setServices(mMyStoresEntity.getServices());
        mStoresEntity.setPlacard(photoKeys[0]);
        mStoresEntity.setLogo(photoKeys[1]);
        mStoresEntity.setShowimgs(photoKeys[2]);
        mStoresEntity.setMenuimgs(photoKeys[3]);
        mStoresEntity.setTicketUrl(tvBuyUrl.getText().toString());
        mStoresEntity.setOpentime(mStartTime.getText().toString() + "-" + mEndTime.getText().toString());
        // The service field carries the comma list of checked ids, while setServices keeps the
        // store's original service objects.
        mStoresEntity.setService(getServiceids());
        mStoresEntity.setDesc(iv_intriduce.getText().toString());
        mStoresEntity.setAdmissionNoticestring(etAdmission.getText().toString());

        return mStoresEntity;
    }

    //获取选中的id字符串
    private String getServiceids()
    {
        // Joins the ids with commas and drops the last one: ids 3 and 7 give "3,7," and then
        // "3,7". HashMap order is not fixed, so id order can vary. An empty map gives an empty
        // string.
        StringBuffer stringBuffer = new StringBuffer();
        for (String key : misChecked.keySet()) {
            stringBuffer.append(key).append(",");
        }
        if (stringBuffer.length() >= 2) {
            stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","));
        }
        AppLog.log("servicesId", stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Takes longitude first and latitude second, then puts them into LatLng's latitude-first
     * order. It recenters the camera and adds a draggable marker of hue 210 with its info window
     * open. Non-numeric input makes parseDouble throw NumberFormatException.
     */
    private void getLngAndLat(String strLng, String strLat)
    {
        double longitude = Double.parseDouble(strLng);
        double latitude = Double.parseDouble(strLat);
        LatLng latLng = new LatLng(latitude, longitude);
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
        aMap.moveCamera(cameraUpdate);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory.defaultMarker(210.0F));
        markerOption.draggable(true);
        aMap.addMarker(markerOption).showInfoWindow();

    }

    /**
     * Must run before initData builds the adapters, since each adapter is given one of these
     * lists. Every image list starts with one "custom" marker, which saveImg and the upload checks
     * treat as no image; photoKeys starts with four null slots.
     */
    private void intiList()
    {
        selectedPhotosPoster = new ArrayList<>();
        selectedPhotosLogo = new ArrayList<>();
        selectedPhotosEnvironment = new ArrayList<>();
        selectedPhotosMenu = new ArrayList<>();
        photoKeys = new String[4];
        mData = new ArrayList<>();
        selectedPhotosPoster.add("custom");
        selectedPhotosLogo.add("custom");
        selectedPhotosEnvironment.add("custom");
        selectedPhotosMenu.add("custom");
    }

    /**
     * Creates and binds the four photo adapters. Each add click calls checkPermission with a
     * request code that onActivityResult routes on (10 poster, 11 logo, 13 environment, 15 menu).
     * The last argument is the current list size for environment and menu, and 0 for the
     * single-image lists.
     */
    @Override
    protected void initData()
    {
        intiList();
        calendar = Calendar.getInstance();
        photoAdapter2 = new PhotoAdapter2(this, selectedPhotosPoster, "poster", new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resetting count lets the next poster result append the "1" entry and then strip
                // it again.
                count = 0;
                checkPermission(RequestCode.Button, 10, 0);
            }
        });
        photoAdapter2.setOnDataChangeListener(new PhotoAdapter2.OnDataChangeListener()
        {
            @Override
            public void onDataChange(int position, String path)
            {
                // Each data-change callback overwrites the entry at the given position with the
                // adapter's new path, which keeps the list in step with the adapter.
                selectedPhotosPoster.set(position, path);
            }
        });
        photoAdapterLogo = new PhotoAdapter2(this, selectedPhotosLogo, "logo", new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                count1 = 0;
                checkPermission(RequestCode.Button, 11, 0);
            }
        });
        photoAdapterLogo.setOnDataChangeListener(new PhotoAdapter2.OnDataChangeListener()
        {
            @Override
            public void onDataChange(int position, String path)
            {
                //-----删除要重新评估
                AppLog.log("selectedPhotosLogo1", selectedPhotosLogo.toString());
                selectedPhotosLogo.set(position, path);
                AppLog.log("selectedPhotosLogo", selectedPhotosLogo.toString());
            }
        });
        photoAdapterEnviroment = new PhotoAdapter2(this, selectedPhotosEnvironment, "environment", new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkPermission(RequestCode.Button, 13, selectedPhotosEnvironment.size());
            }
        });
        photoAdapterEnviroment.setOnDataChangeListener(new PhotoAdapter2.OnDataChangeListener()
        {
            @Override
            public void onDataChange(int position, String path)
            {
                selectedPhotosEnvironment.set(position, path);
            }
        });
        photoAdapterMenu = new PhotoAdapter2(this, selectedPhotosMenu, "menu", new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkPermission(RequestCode.Button, 15, selectedPhotosMenu.size());
            }
        });
        photoAdapterMenu.setOnDataChangeListener(new PhotoAdapter2.OnDataChangeListener()
        {
            @Override
            public void onDataChange(int position, String path)
            {
                selectedPhotosMenu.set(position, path);
            }
        });

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // commit_recycler and rcMenu are looked up in initView, so this code depends on initView
        // having run first.
        commit_recycler.setLayoutManager(manager);
        commit_recycler.setLoadingMoreEnabled(false);
        commit_recycler.setPullRefreshEnabled(false);
        commit_recycler.setAdapter(photoAdapterEnviroment);
        commit_recycler.setFocusable(false);
        rc_poster.setLayoutManager(new LinearLayoutManager(mContext));
        rc_poster.setAdapter(photoAdapter2);
        rc_poster.setFocusable(false);
        rc_logo.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rc_logo.setAdapter(photoAdapterLogo);
        mAdapter = new RecyclerViewAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);

        // Created here; onItemChecked and setInfo write to it later.
        misChecked = new HashMap<>();

        rcMenu.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rcMenu.setLoadingMoreEnabled(false);
        rcMenu.setPullRefreshEnabled(false);
        rcMenu.setAdapter(photoAdapterMenu);
        rcMenu.setFocusable(false);

    }

    /**
     * Subscribes to the actions this screen handles: 1307 services, 1306 store, 1200, 1109, 1110
     * and 1111 for the four uploads, and 1308 save. 1104 has no branch of its own in
     * onReceiverNotify.
     */
    private void registerObserver()
    {
        ObserverManager.getInstance().addObserver(1306, this);
        ObserverManager.getInstance().addObserver(1307, this);
        ObserverManager.getInstance().addObserver(1200, this);
        ObserverManager.getInstance().addObserver(1109, this);
        ObserverManager.getInstance().addObserver(1110, this);
        ObserverManager.getInstance().addObserver(1308, this);
        ObserverManager.getInstance().addObserver(1111, this);
        ObserverManager.getInstance().addObserver(1104, this);
    }

    /**
     * Removes the same eight subscriptions; onDestroy calls it.
     */
    @Override
    protected void unRegisterObserver()
    {
        ObserverManager.getInstance().removeObserver(1306, this);
        ObserverManager.getInstance().removeObserver(1307, this);
        ObserverManager.getInstance().removeObserver(1200, this);
        ObserverManager.getInstance().removeObserver(1109, this);
        ObserverManager.getInstance().removeObserver(1110, this);
        ObserverManager.getInstance().removeObserver(1308, this);
        ObserverManager.getInstance().removeObserver(1111, this);
        ObserverManager.getInstance().removeObserver(1104, this);
    }

    public void addTextView(String s)
    {
        // Inflates with mFlowLayout as the parent so the layout params come from it, but
        // attachToRoot is false and addView attaches the label.
        tv = (TextView) LayoutInflater.from(App.getInstance()).inflate(R.layout.layout_lable, mFlowLayout, false);
        tv.setText(s);
        mFlowLayout.addView(tv);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.start_time:
                getTime(mStartTime, START_TIME);
                break;
            case R.id.end_time:
                getTime(mEndTime, EDF_TIME);
                break;
            case R.id.all_day:  //全天
                // All day is stored as 0 to 1440 minutes, which always passes isTrueOpenTime.
                start_time.setText(R.string.starttime);
                startTime = 0;
                end_time.setText(R.string.endtime);
                endTime = 1440;
                break;
            case R.id.save_btn:
                //保存
                if (!isTrueOpenTime()) {
                    AndroidUtil.showToast(App.getInstance(),getString(R.string.start_end_time));
                } else
                    //入场须知限制判断
                    if (mMyStoresEntity.getIsshopentrance()==0 && (etAdmission.getText().toString().length()<10 || etAdmission.getText().toString().length()>1000)){
                        AndroidUtil.showToast(App.getInstance(), "入场须知，限制为10~1000字符");
                    }else if (!isNullValue()) {
                        showProgress("正在保存...");
                        PublicEntity publicEntity = new PublicEntity();
                        publicEntity.setReleaseType(TYPE_UPLOAD_PLACARD);
                        doPublic(publicEntity);
                    }
                break;
            //放大图片
            case R.id.iv_poster:
                // The tag set here tells getClickLargen which list to preview.
                view.setTag("iv_poster");
                getClickLargen(view);
                break;
            case R.id.iv_logo:
                view.setTag("iv_logo");
                getClickLargen(view);
                break;
            case R.id.iv_environment:
                view.setTag("iv_environment");
                getClickLargen(view);
                break;
        }
    }

    private boolean isTrueOpenTime()
    {
        // Passes when the start is not after the end. Equal times such as 600 and 600 pass, and an
        // overnight range such as 1320 to 120 fails.
        if(startTime - endTime <= 0){
            return true;
        }
        return false;

    }

    private boolean isNullValue()
    {

        // Returns true to block saving, after a toast, when there is no network or a non-empty
        // intro is under 50 characters. An empty intro is allowed, and false lets the save go
        // ahead.
        boolean isNull = true;
        if (!AndroidUtil.isNetworkAvailable(App.getInstance())) {
            AndroidUtil.showToast(this, getString(R.string.no_http_connect));
        }  else  if (!StringUtil.isEmpty(iv_intriduce.getText().toString()) && iv_intriduce.getText().toString().length() < 50)
        {
            AndroidUtil.showToast(App.getInstance(), "商家介绍不能少于50字");
        }
        else{
            isNull = false;
        }
        return isNull;
    }

    //放大图片
    private void getClickLargen(View view)
    {
        // Picks the list by the view's tag and falls back to an empty list for any other tag. It
        // opens the pager at item 1 with delete shown, using request code 1, which has no branch
        // in onActivityResult.
        ArrayList<String> cacheList = new ArrayList<String>();
        if (view.getTag().equals("iv_poster")) {
            cacheList = selectedPhotosPoster;
        } else if (view.getTag().equals("iv_logo")) {
            cacheList = selectedPhotosLogo;
        } else if (view.getTag().equals("iv_environment")) {
            cacheList = selectedPhotosEnvironment;
        }

        Intent intent = new Intent(this,PhotoPagerActivity.class);
        intent.putExtra("current_item",1);
        intent.putExtra("photos",cacheList);
        intent.putExtra("show_delete",true);
        previewPhoto(intent,1);
    }

    @Override
    public void previewPhoto(Intent intent,int requestCode)
    {
        startActivityForResult(intent, requestCode);
    }

    private void getTime(final TextView textView, final int type)
    {
        // The dialog opens at the current hour and minute in 24-hour mode.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(MyStoresActivity.this, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute)
            {
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                String arg1;
                // Only the minute is zero-padded: 9 h 5 min shows "9:05" and stores 545 minutes.
                if (minute < 10) {
                    arg1 = "0" + minute;
                } else {
                    arg1 = String.valueOf(minute);
                }
                AppLog.log("EndTime", hourOfDay + ":" + arg1);
                textView.setText(hourOfDay + ":" + arg1);
                if (type == START_TIME) {
                    startTime = hourOfDay * 60 + minute;
                    AppLog.log("timelog--",""+startTime+"");
                } else {
                    endTime = hourOfDay * 60 + minute;
                    AppLog.log("timelog--",""+endTime+"");
                }

                // The new value is kept even when this check fails. The toast only warns, and the
                // save button checks again.
                if (!isTrueOpenTime()) {
                    AndroidUtil.showToast(App.getInstance(),getString(R.string.start_end_time));
                }
            }
        }, hourOfDay, minute, true);
        dialog.show();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // AMap's MapView needs the host's lifecycle calls passed on, so each override here
        // forwards its own.
        mMapView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the eight action subscriptions taken in preInitData before the map view is
        // destroyed.
        unRegisterObserver();
        mMapView.onDestroy();
    }

    /**
     * Merges picker results into the image list chosen by the request code, then refreshes that
     * list's adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> photos = null;
        // Poster result: the list is replaced by the picked paths. For one pick, [p] gets "1"
        // appended because count is 0, giving [p, "1"]; size 2 turns adding off and removes "1",
        // leaving [p]. With no data the list is left empty.
        if (resultCode == RESULT_OK && requestCode == 10) {
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
            }
            selectedPhotosPoster.clear();
            if (photos != null) {
                selectedPhotosPoster.addAll(photos);
                AppLog.log("imgpath", selectedPhotosPoster.toString());
                if (count == 0) {
                    selectedPhotosPoster.add("1");
                    count++;
                }
            }
            if (selectedPhotosPoster.size() >= 2) {
                photoAdapter2.setAddEnabled(false);
                selectedPhotosPoster.remove("1");
            }
            photoAdapter2.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK && requestCode == 11) {
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
            }
            selectedPhotosLogo.clear();
            if (photos != null) {
                selectedPhotosLogo.addAll(photos);
                AppLog.log("imgpathLogo", selectedPhotosLogo.toString());
                if (count1 == 0) {
                    selectedPhotosLogo.add("1");
                    count1++;
                }
            }
            if (selectedPhotosLogo.size() >= 2) {
                photoAdapterLogo.setAddEnabled(false);
                selectedPhotosLogo.remove("1");
            }
            photoAdapterLogo.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK && requestCode == 12 || (requestCode == 13)) {
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
            }
            if (photos != null) {
                if (requestCode == 13) {
                    // The trailing entry is dropped before merging. For ["custom"] plus 3 picks
                    // the list becomes empty, then 3 paths, then a trailing "", 4 entries in all.
                    // A merge over 9 shows a toast and returns without refreshing the adapter.
                    if (photos.size() >= 1 && selectedPhotosEnvironment.size() >= 1) {
                        AppLog.log("conut", "---==");
                        selectedPhotosEnvironment.remove(selectedPhotosEnvironment.size() - 1);
                    }
                    if (selectedPhotosEnvironment.size() + photos.size() > 9) {
                        AndroidUtil.showToast(App.getInstance(),"最多只能上传9张图片");
                        return;
                    }
                    selectedPhotosEnvironment.addAll(photos);
                    if (selectedPhotosEnvironment.size() >= 1 && selectedPhotosEnvironment.size() < 10) {
                        selectedPhotosEnvironment.add("");
                    } else {
                        photoAdapterEnviroment.setAddEnabled(false);
                    }
                }
                AppLog.log("imgpathEnvironment", selectedPhotosEnvironment.toString());
            }
            photoAdapterEnviroment.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK && requestCode == 14 || requestCode == 15)
        {
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
            }
            if (photos != null) {
                if (requestCode == 15) {
                    if (photos.size() >= 1 && selectedPhotosMenu.size() >= 1) {
                        AppLog.log("conut", "---==");
                        selectedPhotosMenu.remove(selectedPhotosMenu.size() - 1);
                    }
                    if (selectedPhotosMenu.size() + photos.size() > 9) {
                        AndroidUtil.showToast(App.getInstance(),"最多只能上传9张图片");
                        return;
                    }
                    selectedPhotosMenu.addAll(photos);
                    if (selectedPhotosMenu.size() >= 1 && selectedPhotosMenu.size() < 10) {
                        selectedPhotosMenu.add("");
                    } else {
                        photoAdapterMenu.setAddEnabled(false);
                    }
                }
                AppLog.log("imgpathEnvironment", selectedPhotosMenu.toString());
            }
            photoAdapterMenu.notifyDataSetChanged();
        }
    }

    /**
     * Starts one upload step by release type. An empty list gets a toast and the progress dialog
     * closes, which ends the save chain. Otherwise upLoadImg sends the list under the matching
     * action, whose reply continues the chain.
     */
    protected void doPublic(PublicEntity publicEntity)
    {
        switch (publicEntity.getReleaseType()) {
            case TYPE_UPLOAD_PLACARD:
                AppLog.log("Sphoto", selectedPhotosPoster.toString());
                // Poster and logo count as empty when their only entry is one that
                // StringUtil.isEmpty accepts. Environment counts as empty when its only entry is
                // the "custom" marker, and menu also when the list has no entries.
                if (selectedPhotosPoster.size() == 1 && StringUtil.isEmpty(selectedPhotosPoster.get(0))) {
                    AndroidUtil.showToast(App.getInstance(),"商家海报不能为空！");
                    cancleProgress();
                } else {
                    upLoadImg(1200, 2, selectedPhotosPoster);//参数：上传类型，selectedPhotos集合
                }
                break;
            case TYPE_UPLOAD_LOGO:
                AppLog.log("Sphoto", selectedPhotosLogo.toString());
                if (selectedPhotosLogo.size() == 1 && StringUtil.isEmpty(selectedPhotosLogo.get(0))) {
                    AndroidUtil.showToast(App.getInstance(),"商家标志不能为空！");
                    cancleProgress();
                } else {
                    upLoadImg(1109, 2, selectedPhotosLogo);//参数：上传类型，selectedPhotos集合
                }
                break;
            case TYPE_UPLOAD_ENVIRONMENT:
                AppLog.log("Sphoto", selectedPhotosEnvironment.toString() + "--" + selectedPhotosEnvironment.get(0) + "-=" + selectedPhotosEnvironment.get(0).equals("custom"));
                if (selectedPhotosEnvironment.size() == 1 && selectedPhotosEnvironment.get(0).toString().equals("custom")) {
                    AndroidUtil.showToast(App.getInstance(),"商家环境不能为空！");
                    cancleProgress();
                } else {
                    upLoadImg(1110, 1, selectedPhotosEnvironment);
                }
                break;
            case TYPE_UPLOAD_MENU:
                if ((selectedPhotosMenu.size() == 1 && selectedPhotosMenu.get(0).toString().equals("custom")) || selectedPhotosMenu.size() == 0) {
                    AndroidUtil.showToast(App.getInstance(),"电子菜单环境不能为空！");
                    cancleProgress();
                } else {
                    upLoadImg(1111, 1, selectedPhotosMenu);
                }
                break;
        }

    }

    /**
     * Wraps the paths in an UploadFileEntity with the upload URL, an isRegist parameter and action
     * i, then hands it to the UploadFileLogic instance for tag. The reply comes back in
     * onReceiverNotify under action i. The list is passed as is, marker entries included.
     */
    private void upLoadImg(int i, int tag, ArrayList<String> imgs)
    {
        if (imgs.size() < 1) {
            AndroidUtil.showToast(App.getInstance(),"图片不能为空！");
            cancleProgress();
        } else {
            UploadFileEntity ufe = new UploadFileEntity();
            ufe.setLists(imgs);
            AppLog.log("UploadFileEntity-uploadPhotos", "MediaStore" + imgs);
            ufe.setUrl(Constants.UrlConstants.uploadImgUrl);
            HashMap<String, String> params = new HashMap<>();
            params.put("isRegist", "1");
            ufe.setMaps(params);
            AppLog.log("actionInfo", "" + i + "");
            ufe.setAction(i);
            UploadFileLogic.getInstance(App.getInstance(), tag).doRequest(ufe);

        }
    }

    @Override
    public void onItemChecked(MultiLineRadioGroup group, int position, boolean ischecked)
    {
        // Position indexes mServicesList, so the group must list services in mNames order; until
        // the 1307 reply arrives, clicks are ignored. Checking adds the id string and unchecking
        // removes it.
        if (mServicesList != null) {
            mServicesList.get(position).getId();
            if (true == ischecked) {
                misChecked.put(String.valueOf(mServicesList.get(position).getId()), ischecked);
            } else {
                misChecked.remove(String.valueOf(mServicesList.get(position).getId()));
            }
            AppLog.log("groupId", "" + mServicesList.get(position).getId() + ischecked);
        }
    }

    @Override
    public void onReceiverNotify(int action, Object data, int type)
    {
        AppLog.log("onReceiverNotify", "onReceiverNotify--");
        // Only type 0 is handled here, and any other type goes to the parent. Within it, the
        // action number selects the reply.
        switch (type) {
            case 0:
                // Service list reply: the store request goes out, then the names are collected in
                // list order. Labels are added only when the group is empty, so a repeated reply
                // does not duplicate them. A store already loaded with Issgopservice set locks the
                // group.
                if (action == 1307) {

                    initMystoreInfo();
                    cancleProgress();
                    mServicesList = (List<GetShopServicesEntity.DataEntity>) data;
                    mNames = new ArrayList<>();
                    for (int i = 0; i < mServicesList.size(); i++) {
                        mNames.add(mServicesList.get(i).getName());
                    }

                    if (mFlowLayout.viewList.size() == 0) {
                        mFlowLayout.addAll(mNames);
                    }
                    if (mMyStoresEntity != null && mMyStoresEntity.getIssgopservice() != 0) {
                        mFlowLayout.setEnabled(false);
                    }
                } else if (action == 1306) {
                    // Store reply: setInfo runs before saveImg, then the map centers on the stored
                    // coordinate, which must hold two comma-separated numbers.
                    cancleProgress();
                    mMyStoresEntity = (MyStoresEntity.DataEntity) data;
                    AppLog.log("myShop", mMyStoresEntity.toString());
                    setInfo();
                    saveImg();
                    String[] coor = mMyStoresEntity.getCoordinate().split(",");
                    //coor[1]==纬度Latitude  coor[0]  == 经度Longitude
                    getLngAndLat(coor[0], coor[1]);
                } else if (action == 1200) {
                    // Poster uploaded: its key goes to slot 0. The first non-empty list then picks
                    // the next step: logo, then environment, then menu (only when FormatType is
                    // 0), and if none is left, the 1308 save.
                    AppLog.log("fileOk", "---------" + data);
                    AppLog.log("getkey", String.valueOf(((UploadFileEntity.DataEntity) data).getKey()));
                    photoKeys[0] = String.valueOf(((UploadFileEntity.DataEntity) data).getKey());
                    if (selectedPhotosLogo.size() == 1 && StringUtil.isEmpty(selectedPhotosLogo.get(0)))
                    {
                        // Environment counts as empty for a lone "custom", a lone "", or no
                        // entries at all.
                        if ((selectedPhotosEnvironment.size() == 1 && selectedPhotosEnvironment.get(0).toString().equals("custom")) || (selectedPhotosEnvironment.size() == 1 && selectedPhotosEnvironment.get(0).toString().equals("")) || selectedPhotosEnvironment.size() == 0)
                        {
                            // Menu images are uploaded only when FormatType is 0. Any other type
                            // saves without them and leaves slot 3 as it was.
                            if (0 == mMyStoresEntity.getFormatType()) {
                                if ((selectedPhotosMenu.size() == 1 && selectedPhotosMenu.get(0).toString().equals("custom")) || selectedPhotosMenu.size() == 0)
                                {
                                    MyStoresEntity myStoresEntity = new MyStoresEntity();
                                    myStoresEntity.setData(saveInfo());
                                    AppLog.log("saveInfo", myStoresEntity.toString());
                                    myStoresEntity.setAction(1308);
                                    MyStoresLogic.getInstance(App.getInstance()).sendRequest(myStoresEntity);
                                } else {
                                    PublicEntity pe = new PublicEntity();
                                    pe.setReleaseType(TYPE_UPLOAD_MENU);
                                    doPublic(pe);
                                }
                            } else {
                                MyStoresEntity myStoresEntity = new MyStoresEntity();
                                myStoresEntity.setData(saveInfo());
                                AppLog.log("saveInfo", myStoresEntity.toString());
                                myStoresEntity.setAction(1308);
                                MyStoresLogic.getInstance(App.getInstance()).sendRequest(myStoresEntity);
                            }
                        } else {
                            PublicEntity pe = new PublicEntity();
                            pe.setReleaseType(TYPE_UPLOAD_ENVIRONMENT);
                            doPublic(pe);
                        }
                    } else {
                        PublicEntity pe = new PublicEntity();
                        pe.setReleaseType(TYPE_UPLOAD_LOGO);
                        doPublic(pe);
                    }
                } else if (action == 1109) {
                    // Logo uploaded: its key goes to slot 1, followed by the same environment,
                    // menu and save decision as after the poster.
                    photoKeys[1] = String.valueOf(((UploadFileEntity.DataEntity) data).getKey());
                    if ((selectedPhotosEnvironment.size() == 1 && selectedPhotosEnvironment.get(0).toString().equals("custom")) || (selectedPhotosEnvironment.size() == 1 && selectedPhotosEnvironment.get(0).toString().equals("")) || selectedPhotosEnvironment.size() == 0)
                    {
                        if (0 == mMyStoresEntity.getFormatType()) {
                            if ((selectedPhotosMenu.size() == 1 && selectedPhotosMenu.get(0).toString().equals("custom")) || selectedPhotosMenu.size() == 0)
                            {
                                MyStoresEntity myStoresEntity = new MyStoresEntity();
                                myStoresEntity.setData(saveInfo());
                                AppLog.log("saveInfo", myStoresEntity.toString());
                                myStoresEntity.setAction(1308);
                                MyStoresLogic.getInstance(App.getInstance()).sendRequest(myStoresEntity);
                            } else {
                                PublicEntity pe = new PublicEntity();
                                pe.setReleaseType(TYPE_UPLOAD_MENU);
                                doPublic(pe);
                            }
                        } else {
                            MyStoresEntity myStoresEntity = new MyStoresEntity();
                            myStoresEntity.setData(saveInfo());
                            AppLog.log("saveInfo", myStoresEntity.toString());
                            myStoresEntity.setAction(1308);
                            MyStoresLogic.getInstance(App.getInstance()).sendRequest(myStoresEntity);
                        }
                    } else {
                        PublicEntity pe = new PublicEntity();
                        pe.setReleaseType(TYPE_UPLOAD_ENVIRONMENT);
                        doPublic(pe);
                    }
                } else if (action == 1110) {
                    // Environment uploaded: its key goes to slot 2, followed by the menu upload or
                    // the save.
                    photoKeys[2] = String.valueOf(((UploadFileEntity.DataEntity) data).getKey());
                    if (0 == mMyStoresEntity.getFormatType()) {
                        if ((selectedPhotosMenu.size() == 1 && selectedPhotosMenu.get(0).toString().equals("custom")) || selectedPhotosMenu.size() == 0)
                        {
                            MyStoresEntity myStoresEntity = new MyStoresEntity();
                            myStoresEntity.setData(saveInfo());
                            AppLog.log("saveInfo", myStoresEntity.toString());
                            myStoresEntity.setAction(1308);
                            MyStoresLogic.getInstance(App.getInstance()).sendRequest(myStoresEntity);
                        } else {
                            PublicEntity pe = new PublicEntity();
                            pe.setReleaseType(TYPE_UPLOAD_MENU);
                            doPublic(pe);
                        }
                    } else {
                        MyStoresEntity myStoresEntity = new MyStoresEntity();
                        myStoresEntity.setData(saveInfo());
                        AppLog.log("saveInfo", myStoresEntity.toString());
                        myStoresEntity.setAction(1308);
                        MyStoresLogic.getInstance(App.getInstance()).sendRequest(myStoresEntity);
                    }
                } else if (action == 1111) {
                    // Menu uploaded: slot 3 is the last step, so the save is sent right away.
                    photoKeys[3] = String.valueOf(((UploadFileEntity.DataEntity) data).getKey());
                    MyStoresEntity myStoresEntity = new MyStoresEntity();
                    myStoresEntity.setData(saveInfo());
                    AppLog.log("saveInfo", myStoresEntity.toString());
                    myStoresEntity.setAction(1308);
                    MyStoresLogic.getInstance(App.getInstance()).sendRequest(myStoresEntity);
                } else if (action == 1308) {
                    // Save confirmed: the dialog closes, a success toast shows and the screen
                    // finishes.
                    cancleProgress();
                    AndroidUtil.showToast(App.getInstance(),"保存店铺信息成功！");
                    finish();
                }
                break;
            default:
                super.onReceiverNotify(action, data, type);
                break;
        }

    }
}
