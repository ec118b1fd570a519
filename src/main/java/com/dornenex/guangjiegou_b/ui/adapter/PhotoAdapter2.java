/*
 * Shows the photos of one store image category in a grid, where entries can be local file paths or
 * http URLs. While addEnabled is true, a trailing empty entry stands for the add button. The type
 * string decides the item layout and the number passed to MyStoresActivity.previewPhoto. Remote
 * entries are downloaded, shown and saved to a local file, and that file's path is reported
 * through OnDataChangeListener so the owner can swap the URL for it. Each photo's delete marker
 * removes its entry from the caller's list and restores the add slot when fewer than nine entries
 * remain.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.ui.activity.MyStoresActivity;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.ImageUtils;
import com.dornenex.guangjiegou_b.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

public class PhotoAdapter2 extends RecyclerView.Adapter<PhotoAdapter2.PhotoViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> photos = new ArrayList<>();
    private boolean addEnabled = true;
    private View.OnClickListener clickListener;
    /**
     * Compared below against poster, logo, environment and menu. Any other value still gets the
     * non-poster layout but no preview on tap.
     */
    private String type;
    private OnDataChangeListener listener;

    public PhotoAdapter2(Context context, ArrayList<String> photos, String position, View.OnClickListener clickListener) {
        this.photos = photos;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.type = position;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Only poster uses the photo3 item layout; every other type uses photo4.
        if (type.equals("poster")) {
            itemView = inflater.inflate(R.layout.__picker_item_photo3, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.__picker_item_photo4, parent, false);
        }

        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Seeds an empty list with the add slot so the grid always shows at least the add button.
        if (photos.size() < 1) {
            photos.add("");
            setAddEnabled(true);
        }
        // A single empty entry is the add slot alone, so add mode is forced back on.
        if (photos.size() == 1) {
            if (StringUtil.isEmpty(photos.get(position))) {
                setAddEnabled(true);
            }
        }

        if (!addEnabled) {
            loadPhoto(holder, position);
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            // In add mode the last entry is the add button and hides the delete marker, while the
            // other entries show the marker and load their image.
            if (position == getItemCount() - 1) {
                holder.selected.setVisibility(View.GONE);
                holder.photo.setImageResource(R.mipmap.btn_add_images_2x);
                holder.photo.setOnClickListener(clickListener);
            } else {
                holder.selected.setVisibility(View.VISIBLE);
                loadPhoto(holder, position);
            }
        }
    }

    private void loadPhoto(final PhotoViewHolder holder, final int position) {
        // Only strings longer than four characters that start with http count as remote, so https
        // URLs match too.
        if (photos.get(position).length() > 4 && photos.get(position).substring(0, 4).equals("http")) {
            // Remote image: download it, show it and save a local copy
            Glide.with(App.getInstance())
                    .load(photos.get(position))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(512, 384) {
                        // Runs once the bitmap has been decoded at 512 by 384. The local file is
                        // reported with the bound position so the listener can store the path in
                        // place of the URL.
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            holder.photo.setImageBitmap(resource);
                            File file = ImageUtils.saveBitmap(resource);
                            AppLog.log("getAbsolutePath",file.getAbsolutePath());
                            if (listener != null) {
                                listener.onDataChange(position, file.getAbsolutePath());
                            }
                        }
                    });
        } else {
            // Local paths load with a center crop, a tenth-size preview, and the placeholder and
            // error icons.
            Glide.with(context)
                    .load(Uri.fromFile(new File(photos.get(position))))
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                    .error(R.drawable.__picker_ic_broken_image_black_48dp)
                    .into(holder.photo);
        }
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoPagerActivity.class);
                intent.putExtra("current_item", position);
                // Works on a copy so the adapter's list keeps its add slot. remove(Object) drops
                // only the first custom entry and the first empty string, so [a, b, ""] becomes
                // [a, b].
                ArrayList<String> photoList = new ArrayList<>();
                photoList.addAll(photos);
                photoList.remove("custom");
                photoList.remove("");
                intent.putExtra("photos", photoList);
                intent.putExtra("show_delete", true);

                // The context must be a MyStoresActivity here. Each type maps to its own number:
                // poster 10, logo 11, environment 12, menu 14.
                if (type.equals("poster")) {
                    ((MyStoresActivity) context).previewPhoto(intent, 10);

                } else if (type.equals("logo")) {
                    ((MyStoresActivity) context).previewPhoto(intent, 11);

                } else if (type.equals("environment")) {
                    ((MyStoresActivity) context).previewPhoto(intent, 12);
                } else if (type.equals("menu")) {
                    ((MyStoresActivity) context).previewPhoto(intent, 14);
                }
            }
        });

        holder.selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time. notifyDataSetChanged then rebinds
                // every item, so all listeners pick up the shifted positions.
                photos.remove(position);
                // Example: with nine photos and add mode off, deleting one leaves eight, so an
                // empty entry is appended and add mode returns, giving nine items again.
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
     * Does not add or remove the trailing entry; callers pair it with that change, as the delete
     * handler does.
     */
    public void setAddEnabled(boolean enable) {
        addEnabled = enable;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the download callback with the item's position and the absolute path of the
     * saved copy.
     */
    public interface OnDataChangeListener {
        void onDataChange(int position, String path);
    }
}
