/*
 * Binds a list of NoticeEntity to rows that show content and time, with a checkbox shown only
 * while UserMsgFragment.isEdit is true. Row and checkbox clicks both reach the adapter's own
 * onClick, which takes the position from the tag stored at bind and passes it to the one item
 * listener. selectAll writes one checked value into every entity and rebinds, so the checkboxes
 * are redrawn from the entities rather than kept in the views.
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
import com.dornenex.guangjiegou_b.ui.fragment.UserMsgFragment;
import com.dornenex.guangjiegou_b.vo.entity.NoticeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for user notices; it uses the system-notice row, and the checked state is stored on
 * each NoticeEntity.
 */
public class UserMsgAdapter extends RecyclerView.Adapter<UserMsgAdapter.UserMsgHolder>
        implements View.OnClickListener {
    /**
     * Replaced by the constructor's list, not copied; a null list shows no rows, but selectAll
     * needs a non-null one.
     */
    private List<NoticeEntity> datas = new ArrayList<>();
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    private Context context;

    public UserMsgAdapter(Context context, List<NoticeEntity> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public UserMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout_ attributes on its root are not applied
        // and the layout manager supplies default params.
        View view = View.inflate(App.getInstance(), R.layout.item_system_item, null);
        return new UserMsgHolder(view);
    }

    /**
     * Keeps the given list itself and redraws every row.
     */
    public void notify(List<NoticeEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(UserMsgHolder holder, int position) {
        holder.itemLayout.setOnClickListener(this);
        // Checkbox visibility follows the fragment's static edit flag on each bind.
        if (UserMsgFragment.isEdit) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setOnClickListener(this);
        // The tag key matches the view's own id, so onClick reads the position with v.getId().
        holder.checkBox.setTag(R.id.system_item_img, position);
        holder.itemLayout.setTag(R.id.linae_system, position);
        // Only a stored value of 1 shows as checked; 0 or any other value shows unchecked.
        // Clicking the box changes only the view, so the entity changes only if the listener
        // updates it.
        holder.checkBox.setChecked(datas.get(position).getChecked() == 1);
        holder.contentView.setText(datas.get(position).getContent());
        holder.timeView.setText(datas.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linae_system:
                if (onRecyclerViewItemClickListener != null) {
                    // The tag holds the position from the last bind, so a row moved since then
                    // reports its old position.
                    onRecyclerViewItemClickListener.onItemClick(v, (Integer) v.getTag(R.id.linae_system));
                }
                break;
            case R.id.system_item_img:
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onItemClick(v, (Integer) v.getTag(R.id.system_item_img));
                }
                break;
            default:
                break;
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    /**
     * Sets each entity's flag to state, so passing 1 checks all rows and 0 clears them on the
     * following rebind.
     */
    public void selectAll(int state) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setChecked(state);
        }
        notifyDataSetChanged();
    }

    class UserMsgHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        CheckBox checkBox;
        TextView contentView;
        TextView timeView;

        public UserMsgHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.system_item_img);
            contentView = (TextView) view.findViewById(R.id.system_item_content);
            timeView = (TextView) view.findViewById(R.id.system_item_time);
            itemLayout = (LinearLayout) view.findViewById(R.id.linae_system);
        }
    }
}
