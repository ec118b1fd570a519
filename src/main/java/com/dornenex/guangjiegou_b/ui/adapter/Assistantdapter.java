/*
 * Binds assistant entries to RecyclerView rows and keeps a selection map from each entry's id to
 * CHECKED or UNCHECKED, so check marks survive row recycling. The static isCompile flag of
 * AssistantManageActivity decides whether the check boxes show. Row and check-box clicks both go
 * to this adapter's onClick, which passes the view, its tag and the live map to the registered
 * listener. selectAll, updata and notify rewrite the map and then rebind every row.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.ui.activity.AssistantManageActivity;
import com.dornenex.guangjiegou_b.vo.entity.AssistantManageEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的助手的适配器
 */
public class Assistantdapter extends RecyclerView.Adapter<Assistantdapter.CouponManageHolder> implements View.OnClickListener {

    private Context context;

    private List<AssistantManageEntity.AssistantDataEntity> mList;
    /**
     * Keyed by entry id, not position, so a selection follows its entry. Every listed id needs a
     * value here before binding, because the lookup in onBindViewHolder is unboxed.
     */
    private Map<Integer, Integer> mIsChoose = new HashMap<>();
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    public static final int CHECKED = 1;
    public static final int UNCHECKED = 0;

    public Assistantdapter(Context context, List<AssistantManageEntity.AssistantDataEntity> mList) {
        this.context = context;
        this.mList = mList;
        // Every entry starts unchecked; entries that share an id share one slot.
        for (int i = 0; i < mList.size(); i++) {
            mIsChoose.put(mList.get(i).getId(), UNCHECKED);
        }
    }

    @Override
    public CouponManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes in the item XML are not
        // applied.
        View v = View.inflate(App.getInstance(), R.layout.item_assistant_manage, null);
        CouponManageHolder holder = new CouponManageHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CouponManageHolder holder, int position) {
        holder.layoutAssistant.setOnClickListener(this);
        // Read on every bind, so a change to the flag shows only after the rows rebind.
        if (AssistantManageActivity.isCompile) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setOnClickListener(this);
        // The check box carries the entry id and the row carries its position, each under its own
        // view id as key.
        holder.checkBox.setTag(R.id.cb_choose, mList.get(position).getId());
        holder.layoutAssistant.setTag(R.id.rl_assistant, position);

        // Reset from the map on each bind so that a recycled holder drops the check of the row it
        // showed before.
        holder.checkBox.setChecked(mIsChoose.get(mList.get(position).getId()) == CHECKED);

        // An empty string skips Glide and sets the default image directly; getHeadimg must not
        // return null, since equals is called on it.
        if (mList.get(position).getHeadimg().equals("")) {
            holder.headImage.setImageResource(R.mipmap.default_image_2x);
        } else {
            Glide.with(App.getInstance())
                    .load(mList.get(position).getHeadimg())
                    .placeholder(R.mipmap.default_image_2x)
                    .error(R.mipmap.default_image_2x)
                    .into(holder.headImage);
        }
        holder.nickName.setText(mList.get(position).getNickname());
        holder.phone.setText(mList.get(position).getPhone());
        holder.userName.setText(mList.get(position).getUsername());


        // State 0 hides the corner label, and 5 and 8 pick their label images. For any other state
        // the view keeps the visibility and background left by the row it last showed.
        if (mList.get(position).getState() == 0) {
            holder.angleImage.setVisibility(View.GONE);
        } else if (mList.get(position).getState() == 5) {
            holder.angleImage.setBackgroundResource(R.mipmap.label_registered_2x);
            holder.angleImage.setVisibility(View.VISIBLE);
        } else if (mList.get(position).getState() == 8) {
            holder.angleImage.setBackgroundResource(R.mipmap.label_audit_2x);
            holder.angleImage.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {

        return mList.size();
    }


    /**
     * 实现onclick，接收RecyclerView整个条目的点击事件，并且将接收数据丢给监听器处理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Clicks arriving with no listener set are dropped.
        if (onRecyclerViewItemClickListener != null) {
            onRecyclerViewItemClickListener.onItemClick(view, (AssistantManageEntity.AssistantDataEntity) view.getTag(), mIsChoose);

        }
    }

    class CouponManageHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        RelativeLayout layoutAssistant;
        ImageView headImage;
        TextView nickName;
        TextView phone;
        TextView userName;
        ImageView angleImage;

        public CouponManageHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_choose);
            layoutAssistant = (RelativeLayout) itemView.findViewById(R.id.rl_assistant);
            headImage = (ImageView) itemView.findViewById(R.id.iv_head);
            nickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
            phone = (TextView) itemView.findViewById(R.id.tv_phone);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            angleImage = (ImageView) itemView.findViewById(R.id.iv_angle);

        }
    }

    /**
     * 设置监听器
     *
     * @param onRecyclerViewItemClickListener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }


    /**
     * Stores status as given under every current id; for example, selectAll(CHECKED) puts 1 under
     * each id.
     */
    public void selectAll(int status) {
        for (int i = 0; i < mList.size(); i++) {
            mIsChoose.put(mList.get(i).getId(), status);
        }
        this.notifyDataSetChanged();
    }

    public void updata() {
        // Clearing first removes ids of entries no longer in mList; notify does not do this.
        mIsChoose.clear();
        for (int i = 0; i < mList.size(); i++) {
            mIsChoose.put(mList.get(i).getId(), UNCHECKED);
        }
        notifyDataSetChanged();
    }


    /**
     * 接口回调 监听RecyclerView每条目的点击时间
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, AssistantManageEntity.AssistantDataEntity data, Map<Integer, Integer> mIsChoose);
    }


    /**
     * Returns the live map, so callers read and change the adapter's own selection.
     */
    public Map<Integer, Integer> getmIsChoose() {
        return mIsChoose;
    }

    public void notify(List<AssistantManageEntity.AssistantDataEntity> list) {
        // Listed ids are reset to UNCHECKED and new ones added, while ids no longer listed stay in
        // the map.
        this.mList = list;
        for (int i = 0; i < mList.size(); i++) {
            mIsChoose.put(mList.get(i).getId(), UNCHECKED);
        }
        notifyDataSetChanged();
    }
}
