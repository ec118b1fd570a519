/*
 * Shows the chat session list. Each row binds a SessionsEntity's avatar, name, last message, time
 * and unread count, plus a checkbox that is visible only while SessionsView.isCompile is true. Two
 * parallel lists feed it: datas supplies the item count and the keys of the selection map, and
 * list supplies row content at the same position, so list must be at least as long as datas.
 * mIsChoose maps each key to CHECKED or UNCHECKED; selectAll, updata and notify rewrite it and
 * then refresh every row. The live map goes to the click listener and to getmIsChoose callers.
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
import com.dornenex.guangjiegou_b.ui.activity.SessionsView;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.SessionsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionsAdapter extends RecyclerView.Adapter<SessionsAdapter.CouponManageHolder>
        implements View.OnClickListener {
    private List<String> datas = new ArrayList<>();
    /**
     * Selection state keyed by the datas strings; duplicate strings share one entry, so they are
     * always checked or unchecked together.
     */
    private Map<String, Integer> mIsChoose = new HashMap<>();

    public static final int CHECKED = 1;
    public static final int UNCHECKED = 0;

    private List<SessionsEntity> list = new ArrayList<SessionsEntity>();
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    private Context context;

    /**
     * Every key starts unchecked.
     */
    public SessionsAdapter(Context context,List<String> datas,List<SessionsEntity> list) {
        this.datas = datas;
        this.context = context;
        this.list = list;
        for (int i = 0; i < datas.size(); i++) {
            mIsChoose.put(datas.get(i).toString(), UNCHECKED);
        }
    }

    @Override
    public CouponManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(App.getInstance(), R.layout.item_sessions, null);
        return new CouponManageHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponManageHolder holder, int position) {
        holder.orderManagerLayout.setOnClickListener(this);

        // The static flag is read only at bind time, so switching edit mode needs
        // notifyDataSetChanged before checkboxes appear or disappear.
        if (SessionsView.isCompile) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setOnClickListener(this);
        holder.checkBox.setTag(R.id.cb_choose,datas.get(position));
        // The row's unkeyed tag is the username, which onClick forwards when a row is tapped.
        holder.orderManagerLayout.setTag(list.get(position).getUsername());

        AppLog.log("username",list.get(position).getUsername());

        // Every datas key must already be in mIsChoose, because the Integer from get is unboxed
        // for this comparison.
        holder.checkBox.setChecked(mIsChoose.get(datas.get(position).toString()) == CHECKED);

        AppLog.log("timeInfo",list.get(position).getTime());
        holder.timeView.setText(list.get(position).getTime());

        Glide.with(App.getInstance()).load(list.get(position).getImgHead())
                .placeholder(R.mipmap.image_three_2x)
                .error(R.mipmap.image_three_2x)
                .into(holder.shopImage);

        holder.titleView.setText(list.get(position).getName());
        holder.contentView.setText(list.get(position).getLastMsg());
        // The badge is hidden when the count is 0; a count of 3 shows the text "3".
        if (list.get(position).getUnlook() != 0) {
            holder.unlookCountView.setVisibility(View.VISIBLE);
            holder.unlookCountView.setText(String.valueOf(list.get(position).getUnlook()));
        } else {
            holder.unlookCountView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The count comes from datas, not from list.
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        if (onRecyclerViewItemClickListener != null) {
            // Passes the live selection map, so any change the listener makes to it is kept.
            onRecyclerViewItemClickListener.onItemClick(view, (String)view.getTag(),mIsChoose);
        }
    }


    class CouponManageHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView likeView;
        RelativeLayout orderManagerLayout;
        ImageView shopImage;
        TextView transmitView;
        TextView likeCountView;
        TextView titleView;
        TextView timeView;
        TextView contentView;
        TextView unlookCountView;

        public CouponManageHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.cb_choose);
            likeView = (TextView) view.findViewById(R.id.like);
            orderManagerLayout = (RelativeLayout) view.findViewById(R.id.ll_order_manager);
            shopImage = (ImageView) view.findViewById(R.id.iv_shop);
            titleView = (TextView)view.findViewById(R.id.tv_title);
            timeView = (TextView)view.findViewById(R.id.tv_time);
            contentView = (TextView)view.findViewById(R.id.tv_content);
            transmitView = (TextView)view.findViewById(R.id.tv_transmit);
            likeCountView = (TextView)view.findViewById(R.id.tv_like);
            unlookCountView = (TextView)view.findViewById(R.id.unlook);
        }
    }

    /**
     * Recyclerview的监听方法
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data, Map<String, Integer> isChooseMap);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    //全选或者反选
    public void selectAll(int flag) {
        for (int i = 0; i < datas.size(); i++) {
            mIsChoose.put(datas.get(i), flag);
        }
        notifyDataSetChanged();
    }

    //还原数据
    public void updata() {
        // Clearing first drops keys that are no longer in datas, which notify does not do.
        mIsChoose.clear();
        for (int i = 0; i < datas.size(); i++) {
            mIsChoose.put(datas.get(i), SessionsAdapter.UNCHECKED);
        }
        notifyDataSetChanged();
    }

    public Map<String, Integer> getmIsChoose() {
        return mIsChoose;
    }

    /**
     * Replaces both lists and resets every new key to unchecked; keys from the old datas that are
     * absent from the new one stay in the map.
     */
    public void notify(List<SessionsEntity> list,List<String> datas) {
        this.list = list;
        this.datas = datas;
        for (int i = 0; i < datas.size(); i++) {
            mIsChoose.put(datas.get(i).toString(), UNCHECKED);
        }
        notifyDataSetChanged();
    }


}
