// Stand-in for the UMeng share SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, given by its url.
 */
public class UMImage {
    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
