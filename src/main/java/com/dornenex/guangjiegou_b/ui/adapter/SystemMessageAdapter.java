/*
 * Lists system notices built from NoticeEntity, each showing content and time text and a checkbox
 * that is visible only while SystemMessageFragment.isEdit is true. Selection is stored on the
 * entities themselves: a checkbox shows checked when getChecked() is 1, and selectAll writes one
 * flag to every entity before refreshing. The row layout and the checkbox each store their adapter
 * position under a key equal to their own view id. onClick uses the clicked view's id to read the
 * matching tag and passes that position to the listener.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.ui.fragment.SystemMessageFragment;
import com.dornenex.guangjiegou_b.vo.entity.NoticeEntity;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.CouponManageHolder>
        implements View.OnClickListener {
    private List<NoticeEntity> datas = new ArrayList<>();
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    private Context context;

    public SystemMessageAdapter(Context context, List<NoticeEntity> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public CouponManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(App.getInstance(), R.layout.item_system_item, null);
        return new CouponManageHolder(view);
    }


    public void notify(List<NoticeEntity> datas) {
        // The list is replaced by reference; a null list is allowed and shows as empty, since
        // getItemCount returns 0 for it.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CouponManageHolder holder, int position) {

        holder.itemLayout.setOnClickListener(this);
        // The static flag is read only at bind time, so switching edit mode needs a refresh before
        // checkboxes appear or disappear.
        if (SystemMessageFragment.isEdit) {
            holder.imageCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.imageCheckBox.setVisibility(View.GONE);
        }
        holder.imageCheckBox.setOnClickListener(this);
        // The tag key matches the checkbox's own id, which lets onClick use getId() as the key.
        holder.imageCheckBox.setTag(R.id.system_item_img, position);
        holder.itemLayout.setTag(R.id.linae_system, position);

        // Only the value 1 counts as checked, so any other value shows as unchecked.
        holder.imageCheckBox.setChecked(datas.get(position).getChecked() == 1);

            holder.contentView.setText(datas.get(position).getContent());
            holder.timeView.setText(datas.get(position).getTime());

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, not an exception.
        return datas!= null ? datas.size(): 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linae_system:
                if (onRecyclerViewItemClickListener != null) {
                    // The Integer tag is unboxed to the int position the listener receives.
                    onRecyclerViewItemClickListener.onItemClick(view, (Integer) view.getTag(R.id.linae_system));
                }
                break;
            case R.id.system_item_img:
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onItemClick(view, (Integer) view.getTag(R.id.system_item_img));
                }
            default:
                break;
        }
    }

    /**
     * Recyclerview的监听方法
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    //全选或者反选　选取全部或者不选取项目
    public void selectAll(int flag) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setChecked(flag);
        }
        notifyDataSetChanged();
    }

    class CouponManageHolder extends RecyclerView.ViewHolder {
        CheckBox imageCheckBox;
        TextView dateView;
        TextView timeView;
        TextView contentView;
        LinearLayout itemLayout;

        public CouponManageHolder(View view) {
            super(view);
            imageCheckBox = (CheckBox) view.findViewById(R.id.system_item_img);
            contentView = (TextView) view.findViewById(R.id.system_item_content);
            dateView = (TextView) view.findViewById(R.id.system_item_date);
            timeView = (TextView) view.findViewById(R.id.system_item_time);
            itemLayout = (LinearLayout) view.findViewById(R.id.linae_system);
            new ImageView(context).getDrawable();

        }
    }


}
