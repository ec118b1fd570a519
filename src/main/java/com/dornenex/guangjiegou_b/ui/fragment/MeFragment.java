/*
 * Shows the user's profile page: a pull-to-zoom header with avatar, name, role and level, a
 * zoomable background image, and a list of rows that open other screens. Data comes from two
 * requests sent through the logic singletons, profile data under action 3000 and certification
 * status under action 1016; their replies arrive in onReceiverNotify via ObserverManager. The
 * profile request is sent from initData and again from every onResume together with the status
 * request, and each successful status reply sends one more profile request. The PersonalDateEntity
 * field serves both as the outgoing request object and, after a reply, as the received data.
 */
package com.dornenex.guangjiegou_b.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.AccountLogic;
import com.dornenex.guangjiegou_b.logic.PersonalDateLogic;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.activity.AccAcWaitLinkActivity;
import com.dornenex.guangjiegou_b.ui.activity.AccountSafetyActivity;
import com.dornenex.guangjiegou_b.ui.activity.FeedBackActivity;
import com.dornenex.guangjiegou_b.ui.activity.MessageActivity;
import com.dornenex.guangjiegou_b.ui.activity.PersonDataActivity;
import com.dornenex.guangjiegou_b.ui.activity.UpdateVersionActivity;
import com.dornenex.guangjiegou_b.ui.activity.VipCenterActivity;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.ui.view.pulltozoomview.PullToZoomScrollViewEx;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.PersonalDateEntity;
import com.dornenex.guangjiegou_b.vo.entity.StatusEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @类描述 "我"的fragment
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PersonDataActivity.class.getSimpleName();
    private View mView;
    /**
     * Starts as an empty request; a successful 3000 reply replaces it with the received entity,
     * which later requests reuse after resetting the action to 3000.
     */
    private PersonalDateEntity PersonalDateEntity = new PersonalDateEntity();
    private ImageView zoomview;
    private TextView name, level, role, time, time2, mallname, viptv_level;
    private TextView WaitLinkActivity;
    private RelativeLayout mRelativeLayout;
    private ImageView ImageView;

    /**
     * Status codes from the 1016 reply that loadView turns into label text; a code outside 1 to 7
     * leaves the label as it was.
     */
    private static final int STATUS_LINKED =  1;    //已关联
    private static final int STATUS_VERIFIED =  2;    //已认证
    private static final int STATUS_UNVERIFY =  3;    //未认证
    private static final int STATUS_WAITREVIEW =  4;    //等待审核
    private static final int STATUS_WAITLINK =  5;    //等待关联
    private static final int STATUS_VERIFIED_F =  6;    //认证失败
    private static final int STATUS_LINKED_F =  7;    //关联失败

    private int status;
    private ToolBar mToolBar;


    @Override
    protected void preInitData() {
        // Codes 3000 and 1016 are handled in onReceiverNotify, and 1013 is the action sent when
        // the authorize row is tapped; unRegisterObserver mirrors these calls one for one,
        // including the repeated 1013.
        ObserverManager.getInstance().addObserver(3000, this);
        ObserverManager.getInstance().addObserver(1013, this);
        ObserverManager.getInstance().addObserver(1016, this);
        ObserverManager.getInstance().addObserver(1013,this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; loadViewForCode must bind the text views here, before any
        // reply arrives, because onReceiverNotify writes to them without null checks.
        mView = LayoutInflater.from(baseActivity).inflate(R.layout.fragment_me, null);
        loadViewForCode();
        return mView;
    }

    @Override
    protected void initData() {
        //请求数据获取个人资料
        PersonalDateEntity.setAction(3000);
        // The first profile request; onResume sends the same request again each time the page
        // comes back.
        PersonalDateLogic.getInstance(baseActivity).sendRequest(PersonalDateEntity);
    }


    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3000, this);
        ObserverManager.getInstance().removeObserver(1013, this);
        ObserverManager.getInstance().removeObserver(1016, this);
        ObserverManager.getInstance().removeObserver(1013,this);
    }

    /**
     * 代码绑定控件
     */
    private void loadViewForCode() {


        //初始化ToolBar
        mToolBar = (ToolBar) mView.findViewById(R.id.my_bar);
        mToolBar.setTitle("个人中心");
        mToolBar.setBackActInvisible();

        // The pull-to-zoom view is assembled from three separately inflated parts: head (avatar,
        // name, role, level), zoom (background image) and content (menu rows and shop details).
        // Each widget must be looked up in the part that holds it, since an id searched in the
        // wrong part returns null.
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) mView.findViewById(R.id.pull_view);
        View headView = LayoutInflater.from(baseActivity).inflate(R.layout.my_pullto_headview, null, false);
        View zoomView = LayoutInflater.from(baseActivity).inflate(R.layout.my_pullto_zoomview, null, false);
        View contentView = LayoutInflater.from(baseActivity).inflate(R.layout.my_pullto_contentview, null, false);

        RelativeLayout rela_authorize = (RelativeLayout) contentView.findViewById(R.id.rela_autherize);
        RelativeLayout rela_vip = (RelativeLayout) contentView.findViewById(R.id.rela_vip);
        RelativeLayout rela_person_data = (RelativeLayout) contentView.findViewById(R.id.rela_person_data);
        RelativeLayout rela_safety = (RelativeLayout) contentView.findViewById(R.id.rela_safety);
        RelativeLayout rela_versions = (RelativeLayout) contentView.findViewById(R.id.rela_versions);
        RelativeLayout rela_feedback = (RelativeLayout) contentView.findViewById(R.id.rela_feedback);
        RelativeLayout rela_message = (RelativeLayout) contentView.findViewById(R.id.rela_message);



        mRelativeLayout = (RelativeLayout) contentView.findViewById(R.id.rela);
        // Drawn at 0.7 alpha, that is 70% opaque.
        mRelativeLayout.setAlpha(0.7f);

        ImageView = (ImageView) headView.findViewById(R.id.guide_head);
        WaitLinkActivity = (TextView) contentView.findViewById(R.id.no);//未认证、等待审核、等待关联、已关联、认证失败、关联失败
        name = (TextView) headView.findViewById(R.id.name);
        role = (TextView) headView.findViewById(R.id.role);
        level = (TextView) headView.findViewById(R.id.tv_level2);
        viptv_level = (TextView) contentView.findViewById(R.id.tv_level);
        mallname = (TextView) contentView.findViewById(R.id.mallname);
        time = (TextView) contentView.findViewById(R.id.time);
        time2 = (TextView) contentView.findViewById(R.id.time2);
        zoomview = (ImageView) zoomView.findViewById(R.id.background);

        // The avatar and every row share this fragment as listener; onClick tells them apart by
        // view id.
        ImageView.setOnClickListener(this);

        rela_message.setOnClickListener(this);
        rela_message.setOnClickListener(this);
        rela_feedback.setOnClickListener(this);
        rela_versions.setOnClickListener(this);
        rela_person_data.setOnClickListener(this);
        rela_authorize.setOnClickListener(this);
        rela_vip.setOnClickListener(this);
        rela_safety.setOnClickListener(this);

        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        // Header layout params come from getHeaderParams and are applied after the three parts are
        // set.
        scrollView.setHeaderLayoutParams(getHeaderParams());


    }

    /**
     * Lets other classes set the certification label through the same path a 1016 reply takes.
     */
    public void updateCerView(int status) {
        loadView(status);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to the page asks for status (1016) and profile (3000); a successful status
        // reply then sends a second profile request, so one resume yields two profile replies when
        // both succeed.
        BaseEntity baseEntity = new BaseEntity();
        baseEntity.setAction(1016);
        AccountLogic.getInstance(baseActivity).sendRequest(baseEntity);
        //请求数据获取个人资料
        PersonalDateEntity.setAction(3000);
        PersonalDateLogic.getInstance(baseActivity).sendRequest(PersonalDateEntity);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_head:
                goActivity(PersonDataActivity.class, null);
                break;

            case R.id.rela_autherize:

                // Sends the 1013 request and, without waiting for its reply, opens the wait-link
                // screen with type 0 under request code 100.
                BaseEntity baseEntity2 = new BaseEntity();
                baseEntity2.setAction(1013);
                AccountLogic.getInstance(getActivity()).sendRequest(baseEntity2);

                Intent intent = new Intent(baseActivity, AccAcWaitLinkActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 100);
                break;
            case R.id.rela_vip:
                goActivity(VipCenterActivity.class, null);
                break;
            case R.id.rela_person_data:
                //个人资料
                goActivity(PersonDataActivity.class, null);
                break;

            case R.id.rela_safety:
                //账户安全
                goActivity(AccountSafetyActivity.class, null);
                break;

            case R.id.rela_message:
                //消息
                goActivity(MessageActivity.class, null);
                break;

            case R.id.rela_feedback:
                //问题反馈
                goActivity(FeedBackActivity.class, null);
                break;
            case R.id.rela_versions:
                //版本更新
                goActivity(UpdateVersionActivity.class, null);
                break;
        }
    }

    private void loadView(int status) {
        // The code is stored even when the label is not yet bound, and the label is written only
        // once loadViewForCode has found it; for example, 4 shows the waiting-for-review text,
        // while 9 matches no case and leaves the text unchanged.
        this.status = status;
        if (WaitLinkActivity != null) {
            switch (status) {
                case STATUS_LINKED:
                    WaitLinkActivity.setText("已关联");
                    break;
                case STATUS_VERIFIED:
                    WaitLinkActivity.setText("已认证");
                    AppLog.log(TAG, "已认证");
                    break;
                case STATUS_UNVERIFY:
                    WaitLinkActivity.setText("未认证");
                    break;
                case STATUS_WAITREVIEW:
                    WaitLinkActivity.setText("等待审核");
                    break;
                case STATUS_WAITLINK:
                    WaitLinkActivity.setText("等待关联");
                    break;
                case STATUS_VERIFIED_F:
                    WaitLinkActivity.setText("认证失败");
                    break;
                case STATUS_LINKED_F:
                    WaitLinkActivity.setText("关联失败");
                    break;
            }
        }
    }


    @Override
    public void onReceiverNotify(int action, Object data, int actionStatus) {
        super.onReceiverNotify(action, data, actionStatus);

        switch (actionStatus) {
            case 0:
                if (action == 3000) {
                    // The reply object replaces the field, so the getData() calls below read the
                    // received profile.
                    PersonalDateEntity = (PersonalDateEntity) data;
                    AppLog.log(TAG, "个人资料的数据为" + PersonalDateEntity);
                    //设置文本
                    name.setText(PersonalDateEntity.getData().getUsername());
                    level.setText(PersonalDateEntity.getData().getLevelname());
                    viptv_level.setText(PersonalDateEntity.getData().getLevelname());
                    role.setText(PersonalDateEntity.getData().getRolename());
                    mallname.setText(PersonalDateEntity.getData().getShopname());
                    time.setText(PersonalDateEntity.getData().getShopopentime());
                    // The placard URL loads into the zoom background, center-cropped, with a
                    // tenth-size thumbnail first and bg_2x3 shown while loading and if loading
                    // fails.
                    Glide
                            .with(this)
                            .load(PersonalDateEntity.getData().getPlacard())
                            .centerCrop()
                            .thumbnail(0.1f)
                            .placeholder(R.mipmap.bg_2x3)
                            .error(R.mipmap.bg_2x3)
                            .into(zoomview);
                    ImageLoader.getInstance().displayImage(PersonalDateEntity.getData().getHeadimg(), ImageView);
                    // Avatar URL and user name are stored in AppShare under "header" and "name",
                    // so they outlive this reply.
                    AppShare.getInstance(App.getInstance()).putString("header", PersonalDateEntity.getData().getHeadimg());

                    AppShare.getInstance(App.getInstance()).putString("name", PersonalDateEntity.getData().getUsername());
                    AppLog.log("TAG", "" + PersonalDateEntity.getData().getHeadimg());
                } else if (action == 1016) {
                    // Within this method only the status branch closes the progress indicator.
                    cancleProgress();
                    StatusEntity statusEntity = (StatusEntity) data;
                    // The reply's type is expected to be one of the STATUS_ codes; after the label
                    // is updated, the profile is fetched again using the reused field.
                    loadView(statusEntity.getType());
                    //请求数据获取个人资料
                    PersonalDateEntity.setAction(3000);
                    PersonalDateLogic.getInstance(baseActivity).sendRequest(PersonalDateEntity);
                }
                break;
            default:
                super.onReceiverNotify(action, data, actionStatus);
                break;
        }
    }



}
