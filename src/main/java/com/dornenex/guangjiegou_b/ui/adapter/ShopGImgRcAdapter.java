/*
 * Shows a list of image URLs, loading each through Glide center-cropped with a thumbnail at one
 * tenth of full size. An image is hidden when its URL is null, empty or the text "null". Tapping a
 * cell builds an intent for the photo picker library's PhotoPagerActivity that carries the tapped
 * position and the full URL list. The intent goes to the previewPhoto method of whichever of five
 * activity types the context turns out to be, and taps from any other context do nothing. The
 * context passed in must therefore be the host activity itself.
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
import com.dornenex.guangjiegou_b.ui.activity.CampaignManagementDetailsActivity;
import com.dornenex.guangjiegou_b.ui.activity.HotPushDetailsActivity;
import com.dornenex.guangjiegou_b.ui.activity.MyStoresActivity;
import com.dornenex.guangjiegou_b.ui.activity.PubliccxPreviewActivity;
import com.dornenex.guangjiegou_b.ui.activity.PublichpPreviewActivity;
import com.dornenex.guangjiegou_b.util.AppLog;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

public class ShopGImgRcAdapter extends RecyclerView.Adapter {
    /**
     * A buffer refilled from imgUrls on every bind; every click intent carries this same list
     * object.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();//图片数组
    private ArrayList<String> imgUrls;
    private Context context;
    int index ;


    public ShopGImgRcAdapter(Context context,ArrayList<String> imgUrls){
        this.context = context;
        this.imgUrls = imgUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMyHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from createMyHolder, so the cast to MyHolder holds.
        bindMyHolder((MyHolder)holder,position);

    }

    @Override
    public int getItemCount() {
        return imgUrls.size();
    }

    public MyHolder createMyHolder(ViewGroup parent,int viewType){
        View view = View.inflate(context, R.layout.item_shopguide_img,null);//item布局
        return new MyHolder(view);
    }

    public void bindMyHolder(MyHolder holder,final int position){

        // The literal text "null" counts as no image, along with null and the empty string.
        if (imgUrls.get(position) != null && !"".equals(imgUrls.get(position)) && !imgUrls.get(position).equals("null")){
            holder.goodsImage.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(imgUrls.get(position))
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                    .error(R.drawable.__picker_ic_broken_image_black_48dp)
                    .into(holder.goodsImage);
        }else {
            // A hidden entry still counts in getItemCount and keeps its place in the list sent to
            // the pager, so tapped positions still line up.
            holder.goodsImage.setVisibility(View.GONE);
        }
        // Refilling here means the pager always gets the whole current URL list, whichever cell
        // was bound last.
        selectedPhotos.clear();
        selectedPhotos.addAll(imgUrls);
        //点击图片进入浏览
         holder.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(context, PhotoPagerActivity.class);
                 // position is the final parameter captured when this cell was bound, so the pager
                 // opens at that image.
                 intent.putExtra("current_item", position);
                 intent.putExtra("photos", selectedPhotos);
                 intent.putExtra("show_delete", true);
                if (context instanceof PubliccxPreviewActivity){
                    AppLog.log("","点击图片");
                    ((PubliccxPreviewActivity)context).previewPhoto(intent);
                 }else if (context instanceof PublichpPreviewActivity){
                     ((PublichpPreviewActivity)context).previewPhoto(intent);
                 }else if (context instanceof HotPushDetailsActivity){
                     ((HotPushDetailsActivity)context).previewPhoto(intent);
                 }else if (context instanceof CampaignManagementDetailsActivity){
                     ((CampaignManagementDetailsActivity)context).previewPhoto(intent);
                 }else if (context instanceof MyStoresActivity){
                     ((MyStoresActivity)context).previewPhoto(intent,1);
                 }
             }
         });

    }
    class MyHolder extends RecyclerView.ViewHolder{

        ImageView goodsImage;

        public MyHolder(View view){
            super(view);
            goodsImage = (ImageView)view.findViewById(R.id.iv_goods);
        }
    }
}
