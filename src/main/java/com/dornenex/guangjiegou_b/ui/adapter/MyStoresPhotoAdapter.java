/*
 * Shows local photo files in a list. When adding is enabled, the last cell becomes an add-image
 * button wired to the caller's listener. Because getItemCount is just the path count, the path at
 * the last index is never shown while adding is enabled. Tapping a photo builds a
 * PhotoPagerActivity intent with deletion allowed and passes it to the host activity's
 * previewPhoto, chosen by the context's concrete type.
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

public class MyStoresPhotoAdapter extends
		RecyclerView.Adapter {
	private Context context;
	private LayoutInflater inflater;
	public static class PhotoViewHolder extends RecyclerView.ViewHolder {

		private ImageView photoView;
		private View selectedView;

		public PhotoViewHolder(View itemView) {
			super(itemView);
			photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
			selectedView = itemView.findViewById(R.id.v_selected);
			// The selection marker from the item layout is hidden at creation, and nothing here
			// shows it again.
			selectedView.setVisibility(View.GONE);
		}
	}

	private ArrayList<String> photoPaths = new ArrayList<>();
	private View.OnClickListener addClickListener;
	/**
	 * Defaults to true. setAddEnabled only changes the flag, so the caller must notify the adapter
	 * for rows to rebind.
	 */
	private boolean addEnabled = true;

	public MyStoresPhotoAdapter(Context context, ArrayList<String> photoPaths,
			View.OnClickListener addClickListener) {
		this.photoPaths = photoPaths;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.addClickListener = addClickListener;
	}

	public PhotoViewHolder createHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent with attachToRoot false applies the layout's own size
		// attributes and leaves RecyclerView to attach the view.
		View view = inflater.inflate(R.layout.__picker_item_photo2, parent,
				false);
		PhotoViewHolder holder = new PhotoViewHolder(view);
		return holder;
	}

	public void bindHolder(PhotoViewHolder holder, final int position) {
		if (!addEnabled) {
			loadPhoto(holder, position);
		} else {
			// the last cell acts as the "add image" button
			if (position == getItemCount() - 1) {
				// Example: four paths with adding enabled bind positions 0 to 2 as photos and
				// position 3 as the add button.
				holder.photoView.setImageResource(R.mipmap.btn_add_images_2x);
				// Both branches set a click listener on photoView, so a holder that moves between
				// the add cell and a photo cell never keeps the old listener.
				holder.photoView.setOnClickListener(addClickListener);
			} else {
				loadPhoto(holder, position);
			}
		}
	}

	private void loadPhoto(PhotoViewHolder holder, final int position) {
		// Uri.fromFile treats each entry as a local file path. A missing or unreadable file shows
		// the broken-image drawable.
		Glide.with(context)
				.load(Uri.fromFile(new File(photoPaths.get(position))))
				.centerCrop()
				.thumbnail(0.1f)
				.placeholder(R.drawable.__picker_ic_photo_black_48dp)
				.error(R.drawable.__picker_ic_broken_image_black_48dp)
				.into(holder.photoView);
		holder.photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PhotoPagerActivity.class);
				intent.putExtra("current_item", position);
				intent.putExtra("photos", photoPaths);
				intent.putExtra("show_delete", true);
				// Only these three host activities receive the intent; any other context makes the
				// tap do nothing. MyStoresActivity also receives the int 1.
				if(context instanceof PubliccxActivity) {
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
		return photoPaths.size();
	}

	public void setAddEnabled(boolean addEnabled) {
		this.addEnabled = addEnabled;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((PhotoViewHolder) holder, position);
	}



}
