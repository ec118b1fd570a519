/*
 * Lists notice messages in a RecyclerView with an optional check box on each row. The tick state
 * lives on each NoticeEntity through getChecked and setChecked, so it travels with the list the
 * caller owns. Check boxes show only while OrderMessageFragment.isEdit is true, and the flag is
 * read at bind time. Row clicks and check box clicks both go through onClick, which reads the
 * position tag stored under the clicked view's id and passes it to the listener.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.ui.fragment.OrderMessageFragment;
import com.dornenex.guangjiegou_b.vo.entity.NoticeEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderMessageAdapter extends RecyclerView.Adapter<OrderMessageAdapter.CouponManageHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Replaced by the constructor's argument; notify later swaps in a new list reference without
     * copying it.
     */
    private List<NoticeEntity> datas = new ArrayList<>();

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;


    public OrderMessageAdapter(Context context, List<NoticeEntity> data) {
        this.datas = data;
        this.context = context;
    }

    @Override
    public CouponManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(App.getInstance(), R.layout.item_order_item, null);
        CouponManageHolder holder = new CouponManageHolder(view);
        return holder;
    }

    public void notify(List<NoticeEntity> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CouponManageHolder holder, int position) {
        holder.layout.setOnClickListener(this);
        if (OrderMessageFragment.isEdit) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setOnClickListener(this);
        // Each tag is stored under the same id as the view that holds it, which lets onClick use
        // the view id to pick the tag key.
        holder.checkBox.setTag(R.id.order_item_img, position);
        holder.layout.setTag(R.id.linea_order, position);
        // A checked value of 1 ticks the box; any other value leaves it clear.
        holder.checkBox.setChecked(datas.get(position).getChecked() == 1 ? true : false);
        holder.message.setText(datas.get(position).getContent());
        holder.messageTime.setText(datas.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // Both branches report a position, and the listener tells a row click from a check box
        // click by the view's id.
        switch (v.getId()) {
            case R.id.linea_order:
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onItemClick(v, ((int) v.getTag(R.id.linea_order)));
                }
                break;
            case R.id.order_item_img:
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onItemClick(v, ((int) v.getTag(R.id.order_item_img)));
                }
                break;
            default:
                break;
        }
    }

    class CouponManageHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        CheckBox checkBox;
        TextView message;
        TextView messageTime;
        TextView extraText;
        TextView extraTime;
        public CouponManageHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.order_item_img);
            message = (TextView) itemView.findViewById(R.id.order_message);
            messageTime = (TextView) itemView.findViewById(R.id.order_message_time);
            layout = (LinearLayout) itemView.findViewById(R.id.linea_order);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Writes the state onto every entity, for example 1 to tick all, then rebinds so the boxes
     * follow.
     */
    public void selectAll(int state) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setChecked(state);
        }
        notifyDataSetChanged();
    }

}
