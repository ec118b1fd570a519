/*
 * Shows one promotion's details (time, text, counts, image grid) above a paged list of its
 * comments, and lets the user reply to comments and share the promotion. Each request goes through
 * CampaignManagementLogic tagged with an action code, and every result returns asynchronously
 * through onReceiverNotify, which dispatches on that code. The first comment page (1604) resets
 * paging state and replaces the list. Later pages (1607) append to it and advance the shared page
 * counter. A saved reply (1605) clears the comments and photos and reloads everything, and a
 * share-info result (4003) starts the share SDK with umShareListener.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.liuzhuang.rcimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.common.Constants;
import com.dornenex.guangjiegou_b.listener.CommentDialogListener;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.CampaignManagementLogic;
import com.dornenex.guangjiegou_b.ui.adapter.ShopGImgRcAdapter;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.CommonAdapter;
import com.dornenex.guangjiegou_b.ui.adapter.recyclerview.ViewHolder;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.CommentFun;
import com.dornenex.guangjiegou_b.util.ShareUtils;
import com.dornenex.guangjiegou_b.vo.entity.CampaignDetialEntity;
import com.dornenex.guangjiegou_b.vo.entity.GetCommentsEntity;
import com.dornenex.guangjiegou_b.vo.entity.SaveCommentEntity;
import com.dornenex.guangjiegou_b.vo.entity.ShareInfoEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 *活动管理详情
 */
public class CampaignManagementDetailsActivity extends BaseActivity implements View.OnClickListener {
    XRecyclerView rcCampaign;
    public static boolean isCompile = false;
    private ToolBar mToolbar;

    /*
    * 评论
    * */
    private CommonAdapter<GetCommentsEntity.CommentsDataEntity> commonAdapter;

    /**
     * 用来装图片 上部分
     */
    private ShopGImgRcAdapter adapter;//图片的适配器
    /**
     * Image URLs backing the header grid adapter and the preview intent; every detail response
     * appends to it, so it is cleared before each reload to avoid duplicates.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private List<String> datas = new ArrayList<>();
    private TextView tv_time, tv_active_content, tv_praise, tv_operator, tv_comment, tv_operator_state, tv_forward;
    private View[] views = new View[1];

    /**
     * Last detail received for action 1602; null until the first success, which is why the share
     * success handler checks it.
     */
    CampaignDetialEntity.DetailDataEntity mEntity;
    ArrayList<String> urls = new ArrayList<>();

    /**
     * Promotion id read from the launching intent's extras; reused for every reload, comment page,
     * reply and share report.
     */
    private int id;

    /**
     * 评论部分
     */
    private List<GetCommentsEntity.CommentsDataEntity> mList = new ArrayList<>();
    /**
     * True after a first comment page of 10 or more, meaning more pages may follow; while false,
     * the footer text is shown on the matching row.
     */
    private boolean mIsLoding;

    //分享是需要的id
    private int  idShare;

    /**
     * Request code used to start the photo preview; onActivityResult forwards every result to the
     * share SDK without checking it.
     */
    public static final int REQUEST_CODE = 1;

    @Override
    protected void preInitData() {
        // Requires the launching intent to carry extras with an int "id"; without extras this
        // throws before any observer is registered.
        id = getIntent().getExtras().getInt("id");

        // Each action code registered here must be removed in unRegisterObserver, or the manager
        // keeps a reference to this activity.
        ObserverManager.getInstance().addObserver(1602, this);
        ObserverManager.getInstance().addObserver(1603, this);
        ObserverManager.getInstance().addObserver(1604, this);
        ObserverManager.getInstance().addObserver(1607, this);
        ObserverManager.getInstance().addObserver(1605, this);
        ObserverManager.getInstance().addObserver(4003, this);

        ObserverManager.getInstance().addObserver(4005, this);

        getDatas(id);


    }

    /**
     * Sends two independent requests, details (1602) and the first comment page (1604); their
     * responses can arrive in either order and are handled separately in onReceiverNotify.
     */
    protected void getDatas(int id) {
        CampaignDetialEntity campaignDetialEntity = new CampaignDetialEntity();
        campaignDetialEntity.setId(id);
        campaignDetialEntity.setAction(1602);
        CampaignManagementLogic.getInstance(mContext).sendRequest(campaignDetialEntity);

        GetCommentsEntity getCommentsEntity = new GetCommentsEntity();
        getCommentsEntity.setPromotionId(id);
        // Page 1 of size 10; getLoadData continues from page 2 with the same size, and
        // handleGetComments compares against 10 to decide whether more pages exist.
        getCommentsEntity.setPageIndex(1);
        getCommentsEntity.setPageSize(10);

        getCommentsEntity.setAction(1604);

        CampaignManagementLogic.getInstance(mContext).sendRequest(getCommentsEntity);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_campaign_management_details);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rcCampaign = (XRecyclerView) findViewById(R.id.rc_campaign);

      // The header holds the time, description and image grid, so those views are looked up on
      // this inflated view rather than on the activity layout.
      View  view = View.inflate(App.getInstance(), R.layout.layout_head_campaing, null);
        rcCampaign.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        rcCampaign.addHeaderView(view);
        rcCampaign.setRefreshProgressStyle(22);
        rcCampaign.setLoadingMoreProgressStyle(4);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rc_campaing_imgs);
        // Three-column grid for the promotion images, backed directly by selectedPhotos, so
        // changes to that list appear after notifyDataSetChanged.
        GridLayoutManager mgr = new GridLayoutManager(App.getInstance(), 3);
        adapter = new ShopGImgRcAdapter(this, selectedPhotos);
        recyclerView.setLayoutManager(mgr);
        recyclerView.setAdapter(adapter);

        mToolbar = (ToolBar) findViewById(R.id.toolbar);
        View viewTitle = View.inflate(App.getInstance(), R.layout.layout_title_right, null);
        // The custom title view carries the share button, whose clicks reach this activity's
        // onClick; the listener passed to addCustomRightView below does nothing.
        views[0] = viewTitle;
        viewTitle.findViewById(R.id.transmit).setOnClickListener(this);
        mToolbar.setTitle("促销信息详情");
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

        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_active_content = (TextView) view.findViewById(R.id.tv_active_content);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        tv_comment = (TextView) findViewById(R.id.tv_comment);

        tv_operator = (TextView) findViewById(R.id.tv_operator);
        tv_forward = (TextView) findViewById(R.id.tv_forward);

    }

    @Override
    protected void initData() {
        initProgress();
        // The comment adapter starts on mList, but later setData calls may hand it a different
        // list instance, because handleGetComments reassigns mList.
        rcCampaign.setAdapter(commonAdapter = new CommonAdapter<GetCommentsEntity.CommentsDataEntity>(mContext, R.layout.item_hot_push_comment, mList) {
            @Override
            public void convert(ViewHolder holder, final GetCommentsEntity.CommentsDataEntity dataEntity) {
                // Shows footer_text only on the row whose adapter position equals mList.size() +
                // 1, and only when no further pages are expected; every other row hides it.
                if ((!mIsLoding) && getPosition(holder) == mList.size() + 1) {
                    holder.getView(R.id.footer_text).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.footer_text).setVisibility(View.GONE);

                }


                Glide.with(App.getInstance()).load(dataEntity.getHeadimg()).error(R.mipmap.default_image_2x)
                        .placeholder(R.mipmap.default_image_2x).into((CircleImageView) holder.getView(R.id.user_head));

                // A reply is shown as "nickname 回复 replyuser" only when replyuser is non-null,
                // non-empty and not the text "null"; otherwise only the nickname is shown.
                if (dataEntity.getReplyuser() != null && !dataEntity.getReplyuser().equals("") && !dataEntity.getReplyuser().equals(null) && !dataEntity.getReplyuser().equals("null")) {

                    // Names longer than 5 characters keep their first and last character and
                    // replace the middle with four asterisks, e.g. "abcdefg" gives middle "bcdef"
                    // and becomes "a****g"; names of 5 or fewer characters are shown unchanged.
                    if (dataEntity.getNickname().length() > 5 && dataEntity.getReplyuser().length() > 5) {
                        String str1 = dataEntity.getNickname().substring(1, dataEntity.getNickname().length() - 1);
                        String str2 = dataEntity.getNickname().replace(str1, "****");

                        String str3 = dataEntity.getReplyuser().substring(1, dataEntity.getReplyuser().length() - 1);
                        String str4 = dataEntity.getReplyuser().replace(str3, "****");

                        holder.setText(R.id.tv_name, str2+" 回复 "+str4);
                    } else if (dataEntity.getNickname().length() > 5) {
                        String str1 = dataEntity.getNickname().substring(1, dataEntity.getNickname().length() - 1);
                        String str2 = dataEntity.getNickname().replace(str1, "****");
                        holder.setText(R.id.tv_name, str2 + " 回复 " + dataEntity.getReplyuser());
                    } else if (dataEntity.getReplyuser().length() > 5) {
                        String str3 = dataEntity.getReplyuser().substring(1, dataEntity.getReplyuser().length() - 1);
                        String str4 = dataEntity.getReplyuser().replace(str3, "****");


                        holder.setText(R.id.tv_name, dataEntity.getNickname() + " 回复 " + str4);
                    } else {
                        holder.setText(R.id.tv_name, dataEntity.getNickname() + " 回复 " + dataEntity.getReplyuser());
                    }

                } else {
                    holder.setText(R.id.tv_name, dataEntity.getNickname());
                }
                String contentName = null;
                try {
                    // Comment content arrives URL-encoded as UTF-8; if decoding throws,
                    // contentName stays null and tv_desc is not set for this row.
                    contentName = URLDecoder.decode(dataEntity.getContent(), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (contentName != null) {
                    holder.setText(R.id.tv_desc, contentName);
                }

                holder.setText(R.id.tv_time, dataEntity.getTime());

                // Tapping a comment opens a reply dialog whose listener remembers this row's
                // entity, so the reply is tied to that comment's id.
                holder.setOnClickListener(R.id.rl_guide_details, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentFun.showCommentDialog(CampaignManagementDetailsActivity.this, "回复" + dataEntity.getNickname(), new MyCommentDialogListener(dataEntity));
                    }
                });


            }
        });

        rcCampaign.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Cleared before reloading because the 1602 handler appends the images rather than
                // replacing them.
                selectedPhotos.clear();
                commonAdapter.setData(mList);

                getDatas(id);
            }

            @Override
            public void onLoadMore() {
                // The progress dialog is cancelled on the next notification of any kind, since
                // onReceiverNotify cancels it first.
                showProgress("正在加载...");
                getLoadData(id);
            }
        });
    }
    /**
     * 加载更多
     */
    int page = 2;
    /**
     * Requests the current page with action 1607, then increments page right away; a failed 1607
     * response decrements it so the same page is retried. Example: page 2 is requested, page
     * becomes 3, and a failure returns it to 2.
     */
    private void getLoadData(int id) {
        rcCampaign.setNoMore(false);
        GetCommentsEntity getCommentsEntity = new GetCommentsEntity();
        getCommentsEntity.setPromotionId(id);
        getCommentsEntity.setPageIndex(page);
        getCommentsEntity.setPageSize(10);
        getCommentsEntity.setAction(1607);
        CampaignManagementLogic.getInstance(mContext).sendRequest(getCommentsEntity);
        page++;
    }

    /**
     * Removes the same seven action codes registered in preInitData.
     */
    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(1602, this);
        ObserverManager.getInstance().removeObserver(1603, this);
        ObserverManager.getInstance().removeObserver(1604, this);
        ObserverManager.getInstance().removeObserver(1607, this);
        ObserverManager.getInstance().removeObserver(1605, this);
        ObserverManager.getInstance().removeObserver(4003, this);
        ObserverManager.getInstance().removeObserver(4005, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            /**
             * 分享
             */
            case R.id.transmit:
                ShareUtils.requestShareInfo(idShare, 4003, Constants.ShareKey.shareTypeTwo);
                break;

            case R.id.rc_shop_imgs:
                Intent intent = new Intent(this, PhotoPagerActivity.class);
                // The preview opens at the last position in selectedPhotos that matches the tapped
                // view's tag, so duplicate URLs open at their last copy.
                intent.putExtra("current_item", selectedPhotos.lastIndexOf(v.getTag().toString()));
                intent.putExtra("photos", selectedPhotos);
                intent.putExtra("show_delete", true);
                previewPhoto(intent);

                break;
        }
    }

    /**
     * Holds the comment being replied to, so onSend can send that comment's id along with the
     * promotion id.
     */
    class MyCommentDialogListener implements CommentDialogListener {

        private GetCommentsEntity.CommentsDataEntity dataEntity1;

        MyCommentDialogListener(GetCommentsEntity.CommentsDataEntity dataEntity) {
            dataEntity1 = dataEntity;
        }

        @Override
        public void onSend(Dialog dailog, EditText edit, TextView textNumber) {
            // Empty or whitespace-only text is rejected; the 140-character limit is checked on the
            // untrimmed text, so surrounding spaces count toward it.
            String contentName = edit.getText().toString();
            if (contentName.trim().equals("")) {
                AndroidUtil.showToast(App.getInstance(), getString(R.string.toast_comment_empty));
            } else if (contentName.length() > 140) {
                AndroidUtil.showToast(App.getInstance(), getString(R.string.toast_comment));
            } else {

                showProgress("正在评论...");
                // The dialog is dismissed right after sending; the 1605 success response then
                // reloads details and comments.
                setComment(id, dataEntity1.getId(), contentName);
                dailog.dismiss();

            }
        }

        @Override
        public void onItemsSelected(int[] position) {

        }

        @Override
        public void onDismiss() {
        }
    }

    /**
     * Builds a save-comment request with action 1605; commentId names the comment being replied
     * to.
     */
    public void setComment(int promotionId, int commentId, String contentName) {
        SaveCommentEntity saveCommentEntity = new SaveCommentEntity();
        saveCommentEntity.setCommentId(commentId);
        saveCommentEntity.setPromotionId(promotionId);
        saveCommentEntity.setContent(contentName);
        saveCommentEntity.setAction(1605);
        CampaignManagementLogic.getInstance(mContext).sendRequest(saveCommentEntity);
    }


    /**
     * Starts the photo preview with REQUEST_CODE.
     */
    public void previewPhoto(Intent intent) {
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Receives the share SDK's outcome; a null platform on onResult is logged as a failure without
     * a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform == null) {
                AppLog.log("Share", "分享失败");
            } else {
                AndroidUtil.showToast(mContext, platform + "分享成功了");
                if (mEntity != null) {
                    // Shows the forward count plus one without refetching, then reports the share
                    // with the promotion id and platform name.
                    tv_forward.setText(String.valueOf(mEntity.getForwardcount() + 1));

                    //上报
                    ShareUtils.reportShareSuccess(mContext,id, Constants.ShareKey.shareTypeTwo,platform.name());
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
    /**
     * 分享
     */
    private ShareInfoEntity.DataEntity ShareInfoEntity;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs activity results passed to it so it can finish platform share flows
        // and call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every notification first cancels progress and ends both the refresh and load-more
     * indicators, whatever its action or result; arg1 0 is the success branch.
     */
    @Override
    public void onReceiverNotify(int what, Object obj, int arg1) {
        super.onReceiverNotify(what, obj, arg1);
        cancleProgress();
        if (rcCampaign != null) {
            rcCampaign.refreshComplete();
            rcCampaign.loadMoreComplete();
        }
        switch (arg1) {
            case 0:
                if (what == 1602) {
                    // Fills the header views from the detail, keeps its id for sharing, and splits
                    // the comma-separated image string into the grid, e.g. "a.jpg,b.jpg" adds two
                    // entries.
                    mEntity = (CampaignDetialEntity.DetailDataEntity) obj;

                    idShare = mEntity.getId();
                    tv_time.setText(mEntity.getTime());
                    tv_active_content.setText(mEntity.getDescription());
                    tv_praise.setText(String.valueOf(mEntity.getLikecount()));
                    tv_operator.setText("操作人:" + mEntity.getGuidename());
                    tv_forward.setText(String.valueOf(mEntity.getForwardcount()));
                    tv_comment.setText(String.valueOf(mEntity.getCommentcount()));
                    String images = mEntity.getImages();
                    String[] split = images.split(",");
                    for (int i = 0; i < split.length; i++) {
                        System.out.println("--" + split[i]);
                        selectedPhotos.add(split[i]);
                    }
                    adapter.notifyDataSetChanged();
                } else if (what == 1604) {
                    handleGetComments(obj);
                } else if (what == 1607) {
                    rcCampaign.loadMoreComplete();
                    GetCommentsEntity getCommentsEntity = (GetCommentsEntity) obj;

                    // A null page means no more comments: page resets to 2, load-more is turned
                    // off, and mIsLoding becomes false so the footer can show.
                    if (getCommentsEntity == null) {
                        page = 2;
                        rcCampaign.setLoadingMoreEnabled(false);

                        mIsLoding = false;
                        commonAdapter.setData(mList);
                        return;
                    }
                    List<GetCommentsEntity.CommentsDataEntity> ctilist = getCommentsEntity.getmLists();
                    mList.addAll(ctilist);
                    // Items are appended to mList first; the adapter is only refreshed when the
                    // page actually had items.
                    if (!ctilist.isEmpty()) {
                        commonAdapter.setData(mList);
                    }

                } else if (what == 1605) {
                    // After a successful reply, comments and photos are cleared and both requests
                    // are sent again.
                    mList.clear();
                    selectedPhotos.clear();
                    getDatas(id);
                }
                else if (what == 1603) {
                    // Action 1603 closes this screen on success.
                    cancleProgress();
                    finish();
                }
                /**
                 * 点击头部的分享
                 *
                 */
                else if (what == 4003) {
                    // Share info returned for the share button is passed to the share SDK together
                    // with umShareListener.
                    ShareInfoEntity = (ShareInfoEntity.DataEntity) obj;
                    AppLog.log("ShareInfoEntity", ShareInfoEntity.toString());
                    ShareUtils.share(this, ShareInfoEntity, umShareListener);
                    AppLog.log("aaaaaaaa", ShareInfoEntity.toString());
                }


                break;
            default:
                // A failed load-more request undoes the increment made in getLoadData, so the next
                // attempt asks for the same page.
                if (what == 1607) {
                    page--;
                }
                super.onReceiverNotify(what, obj, arg1);
                break;
        }
    }


    /**
     * Handles the first comment page: re-enables load-more, resets page to 2 and assumes more
     * pages until shown otherwise. A null result empties the list and marks no more data. A page
     * of fewer than 10 items, e.g. 7, turns load-more off and clears mIsLoding. mList is then
     * replaced by the returned list and handed to the adapter when it is non-empty.
     */
    private void handleGetComments(Object obj) {

        rcCampaign.setLoadingMoreEnabled(true);
        page = 2;

        mIsLoding = true;
        mList.clear();
        GetCommentsEntity getCommentsEntity = (GetCommentsEntity) obj;
        if (getCommentsEntity == null) {
            commonAdapter.setData(mList);
            rcCampaign.setNoMore(true);
        } else {
            // 不足一页时关闭加载更多
            if (getCommentsEntity.getmLists().size()<10){
                rcCampaign.setLoadingMoreEnabled(false);
             mIsLoding = false;
                commonAdapter.setData(mList);
            }

            // mList now refers to the response's own list, so later load-more pages are appended
            // to that list.
            mList = getCommentsEntity.getmLists();
            if (!mList.isEmpty()) {
                commonAdapter.setData(mList);
            }
        }
    }

}
