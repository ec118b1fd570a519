/*
 * Loads and shows one hot-push item, letting the user share it. preInitData registers this
 * activity for notification codes 1504, 1505 and 4003, reads the item id from the intent and asks
 * HotPushLogic for the details under code 1504. The reply arrives in onReceiverNotify with flag 0,
 * which fills the text views and the two-column image grid. Tapping the toolbar's forward view
 * asks ShareUtils for share info under code 4003. That reply starts the share with
 * umShareListener, and a successful share bumps the shown forward count and reports the share.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.listener.CommentDialogListener;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.HotPushLogic;
import com.dornenex.guangjiegou_b.ui.adapter.ShopGImgRcAdapter;
import com.dornenex.guangjiegou_b.ui.view.MyRecyclerView;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.ShareUtils;
import com.dornenex.guangjiegou_b.vo.entity.HotPushDetailEntity;
import com.dornenex.guangjiegou_b.vo.entity.HotPushEntity;
import com.dornenex.guangjiegou_b.vo.entity.ShareInfoEntity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

public class HotPushDetailsActivity extends BaseActivity implements View.OnClickListener {

    private MyRecyclerView rcHotImgs;
    private ShopGImgRcAdapter adapter;
    private TextView tv_type_name;
    private TextView tv_title;
    private TextView tv_description;
    private TextView tv_operator;
    private TextView tv_operator_state;
    private TextView tv_page;
    private TextView tv_praise;
    private TextView tv_time;
    private TextView tv_forward;
    private TextView tv_scan;
    public static boolean isCompile = false;
    public static final int REQUEST_CODE = 1;
    private int id;
    ArrayList<String> selectedPhotos = new ArrayList<>();
    public static final int RESULT_CODE3 = 3;
    /**
     * Holds the single custom view that initView places on the right of the toolbar; the array
     * length fixes how many views are added.
     */
    protected View[] views = new View[1];
    HotPushEntity.DataEntity mEntity;
    /**
     * Backs the grid and the photo pager; onReceiverNotify appends to it and never clears it, so a
     * second 1504 reply adds its images again.
     */
    ArrayList<String> urls = new ArrayList<>();
    private ShareInfoEntity.DataEntity ShareInfoEntity;
    /**
     * Taken from the loaded entity in onReceiverNotify, so it stays 0 until the details reply
     * arrives, and a forward tap before that requests share info for id 0.
     */
    private int idShare;

    @Override
    protected void preInitData() {
        super.preInitData();
        // Registration happens before getDatas sends the request, so the 1504 reply has a
        // receiver; unRegisterObserver removes exactly these three codes.
        ObserverManager.getInstance().addObserver(1504, this);
        ObserverManager.getInstance().addObserver(1505, this);
        ObserverManager.getInstance().addObserver(4003, this);
        // Needs the launching intent to carry extras; getInt yields 0 when the "id" key is absent.
        id = getIntent().getExtras().getInt("id");
        getDatas();
    }

    protected void getDatas() {
        HotPushDetailEntity hotPushEntity = new HotPushDetailEntity();
        hotPushEntity.setId(id);
        hotPushEntity.setAction(1504);
        HotPushLogic.getInstance(mContext).sendRequest(hotPushEntity);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_head_hotpush);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ToolBar mToolbar = (ToolBar) findViewById(R.id.toolbar);
        mToolbar.setTitle("热推详情");
        View v_forward_view = View.inflate(App.getInstance(), R.layout.layout_title_right, null);
        views[0] = v_forward_view;
        // The click listener sits on the inner transmit view, so onClick sees R.id.transmit rather
        // than the anonymous toolbar listener below.
        v_forward_view.findViewById(R.id.transmit).setOnClickListener(this);
        assert mToolbar != null;
        mToolbar.addCustomRightView(views, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mToolbar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rcHotImgs = (MyRecyclerView) findViewById(R.id.rc_shop_imgs);
        // Two columns, so image i lands in row i / 2 and column i % 2.
        gridLayoutManager = new GridLayoutManager(App.getInstance(), 2);
        // The adapter shares the selectedPhotos list itself, which is why onReceiverNotify only
        // has to append and call notifyDataSetChanged.
        adapter = new ShopGImgRcAdapter(this.mContext, selectedPhotos);
        rcHotImgs.setLayoutManager(gridLayoutManager);
        rcHotImgs.setAdapter(adapter);
        tv_type_name = (TextView) findViewById(R.id.tv_type_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_operator = (TextView) findViewById(R.id.tv_operator);

        tv_operator_state = (TextView) findViewById(R.id.tv_operator_state);
        tv_page = (TextView) findViewById(R.id.tv_page);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_forward = (TextView) findViewById(R.id.tv_forward);
    }

    @Override
    protected void initData() {

    }

    GridLayoutManager gridLayoutManager;

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1504, this);
        ObserverManager.getInstance().removeObserver(1505, this);
        ObserverManager.getInstance().removeObserver(4003, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transmit:
                // 转发
                ShareUtils.requestShareInfo(idShare, 4003, Constants.ShareKey.shareTypeThree);
                break;

            case R.id.rc_shop_imgs:
                Intent intent = new Intent(HotPushDetailsActivity.this, PhotoPagerActivity.class);
                // Uses the view's tag as an image URL and passes the position of its last equal
                // entry, so duplicate URLs open at the later one and an unmatched tag gives -1.
                intent.putExtra("current_item", selectedPhotos.lastIndexOf(v.getTag().toString()));
                intent.putExtra("photos", selectedPhotos);
                intent.putExtra("show_delete", true);
                previewPhoto(intent);
                break;
            default:
                break;
        }
    }

    public void previewPhoto(Intent intent) {
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the share SDK so that it can deliver its callbacks to
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform == null) {
                AppLog.debug("Share", "分享失败");
            } else {
                AndroidUtil.showToast(mContext, platform + " 分享成功了");

                if (mEntity != null) {
                    // The expression is evaluated left to right: a stored count of 5 becomes 6
                    // before concatenation, giving "6". mEntity is not updated, so every later
                    // success also shows 6.
                    tv_forward.setText(mEntity.getForwardcount() + 1 + "");
                    // Reports under the id from the intent, while the share itself was requested
                    // with idShare from the loaded entity.
                    ShareUtils.reportShareSuccess(mContext, id, Constants.ShareKey.shareTypeThree, platform.name());
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AndroidUtil.showToast(mContext, platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AndroidUtil.showToast(mContext, platform + " 分享取消了");
        }
    };

    @Override
    public void onReceiverNotify(int requestCodes, Object obj, int flag) {
        super.onReceiverNotify(requestCodes, obj, flag);
        switch (flag) {
            case 0:
                // Flag 0 is the branch that handles successful replies; the views used below are
                // assigned in initView, so the reply must come after it.
                if (requestCodes == 1504) {
                    mEntity = (HotPushEntity.DataEntity) obj;
                    idShare = mEntity.getId();
                    tv_type_name.setText(mEntity.getTypename());
                    tv_title.setText(mEntity.getTitle());
                    tv_description.setText(mEntity.getDescription());
                    tv_operator.setText("操作人:" + mEntity.getOperatoruser());
                    tv_time.setText(mEntity.getTime());
                    tv_forward.setText(mEntity.getForwardcount() + "");
                    tv_praise.setText(mEntity.getLikecount() + "");
                    // Splits the comma-joined URL list, so "a.jpg,b.jpg" gives two grid items; an
                    // empty string still yields one empty entry.
                    String[] imgs = mEntity.getImages().split(",");
                    for (int i = 0; i < imgs.length; i++) {
                        System.out.println("--" + imgs[i]);
                        selectedPhotos.add(imgs[i]);
                    }
                    adapter.notifyDataSetChanged();
                    // This break keeps the details reply out of the default branch.
                    break;
                }
                if (requestCodes == 4003) {
                    // The share info is stored in a field whose name matches its class name, so in
                    // the cast the name resolves to the field's type, not the field.
                    ShareInfoEntity = (ShareInfoEntity.DataEntity) obj;
                    ShareUtils.share(this, ShareInfoEntity, umShareListener);
                    AppLog.debug("adfjgh", ShareInfoEntity + ",");
                }
                // falls through: anything but the details response is passed to super once more
            default:
                super.onReceiverNotify(requestCodes, obj, flag);
                break;
        }
    }

    class MyCommentDialogListener implements CommentDialogListener {
        @Override
        public void onItemsSelected(int[] selectedItems) {

        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onSend(Dialog dialog, EditText editText, TextView wordNum) {
            // Trims first, so a comment of only spaces counts as empty; otherwise the dialog is
            // closed and a toast is shown, with nothing sent.
            if (editText.getText().toString().trim().equals("")) {
                Toast.makeText(HotPushDetailsActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
            } else {
                dialog.dismiss();
                Toast.makeText(HotPushDetailsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
