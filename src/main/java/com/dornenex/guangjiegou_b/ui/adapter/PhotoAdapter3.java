/*
 * Shows a grid of local photo paths. While addEnabled is true, the last entry is an add button
 * using the constructor's listener, and every other entry shows a delete marker. Tapping a photo
 * opens the photo pager read-only through the host activity's previewPhoto, using the list held in
 * selectedPhotos. Deleting removes the entry from the caller's list, restores an add slot when
 * fewer than nine entries remain, and rebinds every item.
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

public class PhotoAdapter3 extends RecyclerView.Adapter<PhotoAdapter3.PhotoViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> photos = new ArrayList<>();
    private boolean addEnabled = true;
    private View.OnClickListener clickListener;
    /**
     * One list shared by every item and refilled by each loadPhoto call, so a preview shows the
     * photos as they stood at the latest bind.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    public PhotoAdapter3(Context context, ArrayList<String> photos, View.OnClickListener clickListener) {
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
            holder.selected.setVisibility(View.VISIBLE);
            loadPhoto(holder, position);
        } else {
            // Example: [a, b, x] in add mode gives the add icon at position 2 with its marker
            // hidden, while a and b show their markers.
            if (position == getItemCount() - 1) {
                holder.photo.setImageResource(R.mipmap.btn_add_images_2x);
                holder.photo.setOnClickListener(clickListener);
                holder.selected.setVisibility(View.GONE);
            } else {
                holder.selected.setVisibility(View.VISIBLE);
                loadPhoto(holder, position);
            }
        }
    }

    private void loadPhoto(PhotoViewHolder holder, final int position) {
        // Crops the image to the view and shows a tenth-size version first. It uses the picker's
        // placeholder icon while loading and its broken-image icon on failure.
        Glide.with(context)
                .load(Uri.fromFile(new File(photos.get(position))))
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                .error(R.drawable.__picker_ic_broken_image_black_48dp)
                .into(holder.photo);
        // Rebuilt from the current list. remove(Object) drops only the first custom entry, and the
        // rest of the list is copied as is.
        selectedPhotos.clear();
        selectedPhotos.addAll(photos);
        selectedPhotos.remove("custom");

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoPagerActivity.class);
                intent.putExtra("current_item", position);
                intent.putExtra("photos", selectedPhotos);
                // The pager gets no delete option, so removal here goes only through the marker.
                intent.putExtra("show_delete", false);

                // Only these three host activities receive the intent, and any other context makes
                // the tap do nothing.
                if (context instanceof PubliccxActivity) {
                    ((PubliccxActivity) context).previewPhoto(intent);
                } else if (context instanceof PublicHotPushActivity) {
                    ((PublicHotPushActivity) context).previewPhoto(intent);
                } else if (context instanceof MyStoresActivity) {
                    ((MyStoresActivity) context).previewPhoto(intent, 1);
                }
            }
        });

        holder.selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bind-time position; the rebind below refreshes that position for every
                // item.
                photos.remove(position);
                // Example: deleting one of nine photos with add mode off leaves eight, so an empty
                // add slot is appended and add mode is turned on.
                if (photos.size() < 9 && !addEnabled) {
                    photos.add("");
                    setAddEnabled(true);
                }
                notifyDataSetChanged();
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
        }
    }

    /**
     * Only flips the flag, so callers must match it by adding or removing the trailing entry.
     */
    public void setAddEnabled(boolean enable) {
        addEnabled = enable;
    }
}
