// Stand-in for the PhotoPicker library (me.iwf.photopicker), written for this project.
package me.iwf.photopicker.utils;

import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * Settings of a PhotoPickerActivity intent.
 */
public class PhotoPickerIntent {

    /**
     * The most photos the user may pick.
     */
    public static void setPhotoCount(Intent intent, int photoCount) {
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    /**
     * How many columns the photo grid has.
     */
    public static void setColumn(Intent intent, int columnNumber) {
        intent.putExtra(PhotoPickerActivity.EXTRA_GRID_COLUMN, columnNumber);
    }

    /**
     * A name returned unchanged in the result's "name" extra, telling the caller which picture
     * the photos are for.
     */
    public static void setName(Intent intent, String name) {
        intent.putExtra(PhotoPickerActivity.EXTRA_NAME, name);
    }
}
