/*
 * Shows a list of image URLs as cropped thumbnails and opens a full-screen pager when one is
 * tapped. onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder, which
 * inflate the item layout and load the URL at the bound position with Glide. getItemCount,
 * bindHolder and the pager intent all read the list given to the constructor, so a caller that
 * changes it must notify the adapter afterwards.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.util.AppLog;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * 绑定图片适配器
 */
public class ImgRcAdapter extends RecyclerView
        .Adapter {
    private Context context;

    private String[] imageUrls = new String[]{"http://img01.taopic.com/150920/240455-1509200H31810.jpg",
            "http://img6.faloo.com/picture/0x0/0/183/183379.jpg",
            "http://www.taopic.com/uploads/allimg/120628/201776-12062Q4295216.jpg",
            "http://www.pcmoto.com.cn/userfiles/image/20140928/28152416b0a5e6ac264925.jpg",
            "http://www.moto2s.com/motofile/Harley/20138111281397736.jpg",
            "httwp://www.moto2s.com/motofile/Harley/2013811234933551.jpg",
            "http://www.moto2s.com/motofile/Harley/20138111543923587.jpg",
            "http://www.moto2s.com/motofile/Harley/20138111361282495.jpg"};
    ArrayList<String> photoUrls = new ArrayList<>();
    private java.util.ArrayList<String> pendingUrls = new java.util.ArrayList<>();
    private int currentIndex = 0;
    int reservedCount;

    public ImgRcAdapter(Context context, ArrayList<String> mImageUrls) {
        this.context = context;
        // Keeps the caller's list itself, not a copy. A null argument makes getItemCount throw.
        this.photoUrls = mImageUrls;
    }

    // 创建ViewHolder
    public MyHolder createHolder(ViewGroup parent, int viewType) {
        // With a null root the item layout's own width and height attributes are not applied, so
        // RecyclerView falls back to its LayoutManager's default params.
        View view = View.inflate(context, R.layout.item_shopguide_img, null);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    // 绑定ViewHolder
    public void bindHolder(final MyHolder holder, final int position) {
        AppLog.log("mIndex", currentIndex + "+++++");
        // currentIndex ends up as the most recently bound position. That follows scroll and
        // recycle order, not the item on screen.
        currentIndex = position;
        // 绑定并显示图片
        Glide.with(context)
                .load(photoUrls.get(position))
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(R.mipmap.image_three_2x)
                .error(R.mipmap.image_three_2x)
                .into(holder.imageView);
        // A new listener is set on each bind, so a recycled holder opens the pager at its current
        // position, not the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pager gets the tapped index as current_item and the whole URL list as
                // photos, so it can page across every image. show_delete is off.
                Intent intent = new Intent(context, PhotoPagerActivity.class);
                intent.putExtra("current_item", position);
                AppLog.log("mIndex", position + "-----");
                intent.putExtra("photos", photoUrls);
                AppLog.log("urls", photoUrls.toString());
                intent.putExtra("show_delete", false);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // 返回已绑定图片URL的个数
        return photoUrls.size();
    }


    /**
     * Looks up the iv_goods ImageView once per inflated view, so each bind reuses it.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_goods);
        }
    }

}
