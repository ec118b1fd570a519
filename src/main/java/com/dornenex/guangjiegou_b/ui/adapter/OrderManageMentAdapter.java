/*
 * Shows a list of order records in a RecyclerView and tracks which ones are ticked in a map from
 * each record's id to CHECKED or UNCHECKED. The constructor, notify, selectAll and updata fill
 * that map for every id in the list, and onBindViewHolder reads it to set each check box. The
 * check boxes show only while OrderManagementActivity.isCompile is true, and that flag is read at
 * bind time, so changing it needs a rebind. Clicks on a row or its check box go to the adapter's
 * onClick, which hands the view and the live selection map to the registered listener.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.ui.activity.OrderManagementActivity;
import com.dornenex.guangjiegou_b.vo.entity.OrderManagementEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManageMentAdapter extends RecyclerView.Adapter<OrderManageMentAdapter.OrderManageHolder> implements View.OnClickListener {
    public static final int CHECKED = 1;
    public static final int UNCHECKED = 0;

    /**
     * Keyed by order id rather than by position, so a tick follows its record. Values are CHECKED
     * (1) or UNCHECKED (0). onBindViewHolder unboxes the entry for every bound id, so each id in
     * mList needs one.
     */
    private Map<Integer, Integer> mIsChoose = new HashMap<>();

    private Context context;
    private List<OrderManagementEntity.OrderDataEntity> mList;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;

    public OrderManageMentAdapter(Context context, List<OrderManagementEntity.OrderDataEntity> list) {
        this.context = context;
        this.mList = list;
        // Starts every order unticked.
        for (int i = 0; i < list.size(); i++) {
            mIsChoose.put(mList.get(i).getId(), UNCHECKED);
        }
    }

    @Override
    public OrderManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(App.getInstance(), R.layout.item_order_manager, null);
        OrderManageHolder holder = new OrderManageHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(OrderManageHolder holder, int position) {
        // The adapter itself listens on both the row and the check box, and the listener learns
        // which one fired from the view it receives.
        holder.layout.setOnClickListener(this);
        if (OrderManagementActivity.isCompile) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setOnClickListener(this);
        // Tags are stored under the view ids as keys: the check box carries the order id and the
        // row carries the adapter position.
        holder.checkBox.setTag(R.id.cb_choose, mList.get(position).getId());
        holder.layout.setTag(R.id.ll_order_manager, position);
        // Compares against 1, the value of CHECKED.
        holder.checkBox.setChecked(mIsChoose.get(mList.get(position).getId()) == 1 ? true : false);

        holder.orderNumber.setText(mList.get(position).getOrdercode());
        holder.orderCode.setText(mList.get(position).getCouponcode());
        holder.realName.setText(mList.get(position).getNickname());
        holder.operUser.setText(mList.get(position).getOperuser());
        holder.time.setText(mList.get(position).getTime());
        // Appending an empty string turns each amount into text for setText.
        holder.total.setText(mList.get(position).getTotalmoney() + "");
        holder.cut.setText(mList.get(position).getCutmoney() + "");
        holder.pay.setText(mList.get(position).getPaymoney() + "");
        // Maps state codes 0 to 5 onto fixed status labels, and only code 0 also sets a text color
        // (red).
        if (mList.get(position).getState() == 0) {
            holder.state.setText("待支付");
            holder.state.setTextColor(Color.RED);
        } else if (mList.get(position).getState() == 1) {
            holder.state.setText("已支付");
        } else if (mList.get(position).getState() == 2) {
            holder.state.setText("已发货");
        } else if (mList.get(position).getState() == 3) {
            holder.state.setText("已收货");
        } else if (mList.get(position).getState() == 4) {
            holder.state.setText("已完成");
        } else if (mList.get(position).getState() == 5) {
            holder.state.setText("已取消");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        if (onRecyclerViewItemClickListener != null) {
            // The map passed is the adapter's own instance, so any change the listener makes to it
            // shows on the next bind.
            onRecyclerViewItemClickListener.onItemClick(v, (OrderManagementEntity.OrderDataEntity) v.getTag(), mIsChoose);
        }
    }

    class OrderManageHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        CheckBox checkBox;
        TextView orderNumber;
        TextView orderCode;
        TextView realName;
        TextView operUser;
        TextView time;
        TextView total;
        TextView cut;
        TextView pay;
        TextView state;

        public OrderManageHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_order_manager);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_choose);
            orderNumber = (TextView) itemView.findViewById(R.id.tv_oder_number);
            orderCode = (TextView) itemView.findViewById(R.id.tv_order_code);
            realName = (TextView) itemView.findViewById(R.id.tv_real_name);
            operUser = (TextView) itemView.findViewById(R.id.tv_oper_user);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            total = (TextView) itemView.findViewById(R.id.tv_total);
            cut = (TextView) itemView.findViewById(R.id.tv_cut);
            pay = (TextView) itemView.findViewById(R.id.tv_pay);
            state = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, OrderManagementEntity.OrderDataEntity data, Map<Integer, Integer> mIsChoose);
    }

    /**
     * Writes the given state for every order id, for example CHECKED to tick all rows, then
     * rebinds all rows.
     */
    public void selectAll(int state) {
        for (int i = 0; i < mList.size(); i++) {
            mIsChoose.put(mList.get(i).getId(), state);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the map before refilling it with 0, so ids from earlier lists are dropped as well.
     * For example, after notify swaps in a list without id 7, the entry for 7 is gone only after
     * this call.
     */
    public void updata() {
        mIsChoose.clear();
        for (int i = 0; i < mList.size(); i++) {
            mIsChoose.put(mList.get(i).getId(), 0);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live map rather than a copy, so callers see the current ticks and can change
     * them.
     */
    public Map<Integer, Integer> getmIsChoose() {
        return mIsChoose;
    }

    /**
     * Replaces the list and sets each of its ids to UNCHECKED, wiping any ticks they had. Entries
     * for ids that are not in the new list stay in the map until updata runs.
     */
    public void notify(List<OrderManagementEntity.OrderDataEntity> list) {
        this.mList = list;
        for (int i = 0; i < mList.size(); i++) {
            mIsChoose.put(mList.get(i).getId(), UNCHECKED);
        }
        notifyDataSetChanged();
    }

}
