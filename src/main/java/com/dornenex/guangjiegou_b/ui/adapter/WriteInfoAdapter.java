package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.vo.entity.CreditEntity;

import java.util.List;

/**
 * Grid of the document photos a store must upload. Each item shows the document name and either
 * the add image (nothing picked yet) or the picked photo with a delete badge. A click on the
 * image goes to the item listener with the item's entity; a click on the badge goes to the
 * delete listener, which finds the sign in the badge's R.id.writeinfo_delete tag and the
 * position in its plain tag.
 */
public class WriteInfoAdapter extends RecyclerView.Adapter<WriteInfoAdapter.WriteInfoHolder> {
    private List<CreditEntity> datas;
    private Context context;
    private View.OnClickListener deleteListener;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;

    public WriteInfoAdapter(List<CreditEntity> datas, Context context, View.OnClickListener deleteListener) {
        this.datas = datas;
        this.context = context;
        this.deleteListener = deleteListener;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void notify(List<CreditEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public WriteInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false. The row's XML layout params apply,
        // and the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_write_info, parent, false);
        return new WriteInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(WriteInfoHolder holder, int position) {
        final CreditEntity entity = datas.get(position);
        holder.nameView.setText(entity.getImgName());
        // Rows are reused, so both branches set the image and the badge visibility. Setting them
        // in one branch only would let a row show a previous row's photo or badge.
        if (entity.getUri() == null) {
            holder.imageView.setImageResource(R.mipmap.btn_add_images_2x);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(entity.getUri()).into(holder.imageView);
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        // A new listener on each bind captures this row's entity, so a reused view reports the
        // item it now shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onItemClick(v, entity);
                }
            }
        });
        // The keyed tag must be a resource id, or setTag throws. The sign goes in this slot, apart
        // from the plain tag.
        holder.deleteView.setTag(R.id.writeinfo_delete, entity.getSign());
        // The plain tag is a separate slot from the keyed one, so the position does not replace
        // the sign.
        holder.deleteView.setTag(position);
        holder.deleteView.setOnClickListener(deleteListener);
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CreditEntity data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    class WriteInfoHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteView;
        TextView nameView;

        public WriteInfoHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.writeinfo_img);
            deleteView = (ImageView) view.findViewById(R.id.writeinfo_delete);
            nameView = (TextView) view.findViewById(R.id.writeinfo_name);
        }
    }
}
