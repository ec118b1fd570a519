/*
 * Shows a grid of locally stored photos, given as file paths. While addEnabled is true, the last
 * slot becomes an add button wired to the click listener from the constructor. The other slots
 * load their file with Glide and, when tapped, open the photo pager with the list of paths through
 * the host activity's previewPhoto. The adapter works on the caller's list directly, so the caller
 * edits that list and refreshes the adapter.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.activity.MyStoresActivity;
import com.dornenex.guangjiegou_b.ui.activity.PublicHotPushActivity;
import com.dornenex.guangjiegou_b.ui.activity.PubliccxActivity;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * While true, the last entry of photos is taken as the add slot and its path is never loaded.
     */
    private boolean addEnabled = true;
    private View.OnClickListener clickListener;

    public PhotoAdapter(Context context, ArrayList<String> photos, View.OnClickListener clickListener) {
        this.photos = photos;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.__picker_item_photo2, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        if (!addEnabled) {
            loadPhoto(holder, position);
        } else {
            // Example: paths [a, b, x] with addEnabled give three items; position 2 shows the add
            // icon, while a and b load as photos.
            if (position == getItemCount() - 1) {
                holder.photo.setImageResource(R.mipmap.btn_add_images_2x);
                // Replaces any preview listener that a recycled holder kept from loadPhoto.
                holder.photo.setOnClickListener(clickListener);
            } else {
                loadPhoto(holder, position);
            }
        }
    }

    private void loadPhoto(PhotoViewHolder holder, final int position) {
        // Crops the image to fill the view and shows a tenth-size version first. It falls back to
        // the picker's placeholder icon while loading and its broken-image icon on failure.
        Glide.with(context)
                .load(Uri.fromFile(new File(photos.get(position))))
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                .error(R.drawable.__picker_ic_broken_image_black_48dp)
                .into(holder.photo);

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoPagerActivity.class);
                intent.putExtra("current_item", position);
                //去除数据最后一项自定义
                ArrayList<String> previewPhotos = new ArrayList<>(photos);
                // Drops the add slot so the pager gets only real photos; with [a, b, x] it
                // receives [a, b] and opens at the tapped position.
                if (addEnabled && !previewPhotos.isEmpty()) {
                    previewPhotos.remove(previewPhotos.size() - 1);
                }
                intent.putExtra("photos", previewPhotos);
                intent.putExtra("show_delete", true);

                // Only these three host activities receive the intent, and with any other context
                // the tap does nothing. MyStoresActivity also gets 1 as its extra argument.
                if (context instanceof PubliccxActivity) {
                    ((PubliccxActivity) context).previewPhoto(intent);
                } else if (context instanceof PublicHotPushActivity) {
                    ((PublicHotPushActivity) context).previewPhoto(intent);
                } else if (context instanceof MyStoresActivity) {
                    ((MyStoresActivity) context).previewPhoto(intent, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo;
        private View selected;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            selected = itemView.findViewById(R.id.v_selected);
            // The select marker from the shared layout is hidden, since this adapter offers no
            // removal.
            selected.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect on the next bind. The caller must add or remove the trailing slot entry to
     * match.
     */
    public void setAddEnabled(boolean enable) {
        addEnabled = enable;
    }
}
