/*
 * Member-centre screen built on a pull-to-zoom scroll view that shows the user's profile, growth
 * score and task lists. initData sends two requests under one progress dialog: a
 * PersonalDateEntity with action 3000 through PersonalDateLogic, and a VipGrowthEntity with action
 * 3003 through VipCenterLogic. onReceiverNotify fills the growth and daily task adapters from the
 * 3003 reply. From the 3000 reply it adds one label per level, sets allValue, positions the
 * progress bar through initProgressBar and fills the header texts and images. Both events are
 * observed from preInitData until unRegisterObserver.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.PersonalDateLogic;
import com.dornenex.guangjiegou_b.logic.VipCenterLogic;
import com.dornenex.guangjiegou_b.ui.adapter.MyDayTaskAdapter;
import com.dornenex.guangjiegou_b.ui.adapter.MyLevelTaskAdapter;
import com.dornenex.guangjiegou_b.ui.adapter.MyLevelsAdapter;
import com.dornenex.guangjiegou_b.ui.view.pulltozoomview.PullToZoomScrollViewEx;
import com.dornenex.guangjiegou_b.ui.view.seekbar.LabelProgressBar;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.PersonalDateEntity;
import com.dornenex.guangjiegou_b.vo.entity.VipGrowthEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class VipCenterActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mLinear;
	private ImageView mImageView;
	private LabelProgressBar myseekBar;
	/**
	 * allValue is the maximum score copied from the 3000 reply and serves as the progress bar's
	 * maximum; it stays 0 until that reply arrives.
	 */
	private int allValue,allGrowthValue;
	private  Timer timer;

	private TextView Levels,Collect,next ,mText,name,role,tv_level2;
	private ImageView iv_zoom;
	/**
	 * Holds a LinearLayout, to which the 3000 reply appends one equally weighted level label per
	 * level.
	 */
	private LinearLayout RecyclerView;
	private RecyclerView RecyclerView2,RecyclerView3;
	private MyLevelsAdapter MyLevelsAdapter;
	private MyLevelTaskAdapter MyLevelTaskAdapter;
	private MyDayTaskAdapter MyDayTaskAdapter;
	private VipGrowthEntity VipGrowthEntity=new VipGrowthEntity();
	private VipGrowthEntity list=new VipGrowthEntity();
	private PersonalDateEntity PersonalDateEntity=new PersonalDateEntity();
	/**
	 * GrowthTasks and DayTasks are the initial, empty lists handed to the two task adapters in
	 * initView; later data reaches the adapters through their notify calls.
	 */
	private List<VipGrowthEntity.DataBean.GrowthTaskBean> GrowthTasks =new ArrayList<>();
	private List<VipGrowthEntity.DataBean.DayTaskBean>DayTasks =new ArrayList<>();
	private List<PersonalDateEntity.DataBean.LevelsBean> list2 =new ArrayList<>();
	private List<PersonalDateEntity.DataBean> list3 =new ArrayList<>();
	private int time=1;
	@Override
	protected void initLayout() {
		setContentView(R.layout.layout_my_vip);
	}

	@Override
	protected void preInitData() {
		super.preInitData();
		initProgress();
		ObserverManager.getInstance().addObserver(3003, VipCenterActivity.this);
		ObserverManager.getInstance().addObserver(3000, VipCenterActivity.this);
		AppLog.debug("PERSONAL_DATA","是否到此");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Three views are inflated separately and given to the scroll view as header, zoom and
		// scroll content, so each widget is looked up in the view that holds it rather than in the
		// activity.
		PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.pull_view);
		View headView = LayoutInflater.from(VipCenterActivity.this).inflate(R.layout.my_vip_pullto_headview, null, false);
		View zoomView = LayoutInflater.from(VipCenterActivity.this).inflate(R.layout.my_vip_pullto_zoomview, null, false);
		View contentView = LayoutInflater.from(VipCenterActivity.this).inflate(R.layout.my_vip_pull, null, false);
		LinearLayout linearLayout=(LinearLayout)contentView.findViewById(R.id.linea_vip);
		Levels= (TextView) headView.findViewById(R.id.level);
		Collect= (TextView) headView.findViewById(R.id.collect);
		next= (TextView) contentView.findViewById(R.id.textView9);
		name=(TextView)headView.findViewById(R.id.name);
		role=(TextView)headView.findViewById(R.id.role);
		tv_level2=(TextView)headView.findViewById(R.id.tv_level2);

		myseekBar=(LabelProgressBar)contentView.findViewById(R.id.seekBar);
		RelativeLayout img1 = (RelativeLayout)headView.findViewById(R.id.img1);
		img1.setOnClickListener(this);
		mLinear = (RelativeLayout)contentView. findViewById(R.id.linear);
		mImageView = (ImageView) headView.findViewById(R.id.guide_head);
		RecyclerView= (LinearLayout) contentView.findViewById(R.id.rc_growth2);
		RecyclerView2 = (RecyclerView) contentView.findViewById(R.id.rc_growth3);
		RecyclerView3 = (RecyclerView) contentView.findViewById(R.id.rc_growth4);
		mText=(TextView)contentView.findViewById(R.id.text);
		// Both task lists scroll vertically with a default LinearLayoutManager.
		RecyclerView2.setLayoutManager(new LinearLayoutManager(this));
		RecyclerView3.setLayoutManager(new LinearLayoutManager(this));
		iv_zoom=(ImageView)zoomView.findViewById(R.id.iv_zoom);

		RecyclerView2.setAdapter(MyLevelTaskAdapter=new MyLevelTaskAdapter(this,GrowthTasks));
		RecyclerView3.setAdapter(MyDayTaskAdapter=new MyDayTaskAdapter(this,DayTasks));
		LinearLayoutManager ms=new LinearLayoutManager(App.getInstance());
		ms.setOrientation(0);

		linearLayout.setOnClickListener(this);

		scrollView.setHeaderView(headView);
		scrollView.setZoomView(zoomView);
		scrollView.setScrollContentView(contentView);
	}

	/**
	 * Must run after allValue is set from the same 3000 reply. A zero allValue makes the integer
	 * division below throw, and the level lookup needs levelno to be a valid index into levels.
	 */
	private void initProgressBar(PersonalDateEntity arrayList) {
		myseekBar.setMax(allValue);
		PersonalDateEntity.DataBean list = arrayList.getData();
		float width = myseekBar.getBarWidth();
		// Multiplying and then dividing by allValue leaves the score itself, for a non-zero
		// allValue with no overflow. Example: allValue 1000, score 250 and a bar 600 wide give b =
		// 250 and c = 250 * 600 / 1000 - 50 = 100, so the marker layout moves 100 pixels to the
		// right.
		int b = (allValue)*(list.getScore()) / allValue;
		float c =(b*(width)/(allValue))-50;
		AppLog.debug("GrowthActivity", "b = " + b+"c = "+c +"width = "+width);
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, c, 0, 0);
		set.addAnimation(translateAnimation);
		// A zero duration with fill-after moves the layout at once and keeps it at the offset
		// after the animation ends.
		translateAnimation.setDuration(0);
		set.setFillAfter(true);
		mLinear.startAnimation(set);
		timer = new Timer();
		AppLog.debug("leveScore",""+ String.valueOf(arrayList.getData().getLevels().get(arrayList.getData().getLevelno())));
		// levelno indexes levels directly, so the text shows the score over that entry's score,
		// for example 250/500.
		int leveNoMaxScore = arrayList.getData().getLevels().get(arrayList.getData().getLevelno()).getScore();
		mText.setText(list.getScore() + "/" + leveNoMaxScore);
		myseekBar.setProgress(list.getScore());
		}

	@Override
	protected void initData() {
		// One progress dialog covers both requests, and onReceiverNotify hides it on whichever
		// reply comes first.
		showProgress(getResources().getString(R.string.loading));
		PersonalDateEntity.setAction(3000);
		PersonalDateLogic.getInstance(this).sendRequest(PersonalDateEntity);

		VipGrowthEntity.setAction(3003);
		VipCenterLogic.getInstance(this).sendRequest(VipGrowthEntity);
	}

	@Override
	protected void unRegisterObserver() {
		ObserverManager.getInstance().removeObserver(3000, VipCenterActivity.this);
		ObserverManager.getInstance().removeObserver(3003, VipCenterActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linea_vip:
				goActivity(VipPlanActivity.class,null);
				break;
			case R.id.img1:
				finish();
				break;
			default:
				break;
		}
	}
	@Override
	public void onReceiverNotify(int eventcode, Object obj, int msg) {
		AppLog.debug("mGetOnceTasksEntity","1111111111");
		// The base handler is called only for non-zero msg values here, after the progress dialog
		// is hidden.
		cancleProgress();
		switch (msg) {
			case 0:
				if (eventcode == 3003) {
					list= (VipGrowthEntity) obj;
					MyLevelTaskAdapter.notify(list.getData().getGrowthTask());

					MyDayTaskAdapter.notify(list.getData().getDayTask());
				}
				if (eventcode == 3000) {
					PersonalDateEntity = (PersonalDateEntity) obj;
					// Width and height of -1 match the parent, and weight 1 shares the row equally
					// among the level labels. Labels are appended on each 3000 reply without
					// clearing earlier ones.
					LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(-1,-1,1);
					for (int i =0;i<PersonalDateEntity.getData().getLevels().size();i++)
					{
                        TextView textView1 = new TextView(this);
						textView1.setText(PersonalDateEntity.getData().getLevels().get(i).getName());

                        // Set on every pass to the same maxscore; with no levels the loop never
                        // runs and allValue keeps its previous value.
                        allValue = PersonalDateEntity.getData().getMaxscore();
						textView1.setLayoutParams(layoutParams);
						RecyclerView.addView(textView1);
					}
					ImageLoader.getInstance().displayImage(PersonalDateEntity.getData().getHeadimg(), mImageView);
					// Called after the loop, so allValue already holds this reply's maximum.
					initProgressBar(PersonalDateEntity);
					AppLog.debug("getData",""+ PersonalDateEntity.getData().getScore());
					AppLog.debug("MyLevelsAdapter","数据源为"+ PersonalDateEntity.getData().getLevels());
					Levels.setText(String.valueOf(PersonalDateEntity.getData().getScore()));
					Collect.setText(String.valueOf(PersonalDateEntity.getData().getFavcount()));
					next.setText(String.valueOf(PersonalDateEntity.getData().getNextscore()));
					name.setText(PersonalDateEntity.getData().getUsername());
					role.setText(PersonalDateEntity.getData().getRolename());
					tv_level2.setText(PersonalDateEntity.getData().getLevelname());
					// Glide first shows a thumbnail at a tenth of full size, and uses the same
					// placeholder image while loading and on error.
					Glide.with(this).load(PersonalDateEntity.getData().getPlacard()).centerCrop().thumbnail(0.1f).placeholder(R.mipmap.bg_2x3).error(R.mipmap.bg_2x3).into(iv_zoom);
				}
				break;
			default:
				super.onReceiverNotify(eventcode, obj, msg);
				break;
		}
	}
}
