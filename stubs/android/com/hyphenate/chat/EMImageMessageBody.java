// Stand-in for the Easemob/Hyphenate chat SDK (com.hyphenate), written for this project.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

/**
 * An image body; prints as
 * {@code image:<file name>,localurl:<path>,remoteurl:<url>,thumbnial:<url>}. Messages stay in
 * this process, so the remote and thumbnail urls are the file's own file:// url.
 */
public class EMImageMessageBody extends EMMessageBody {
    private final String fileName;
    private final String localUrl;
    private final String remoteUrl;
    private final String thumbnailUrl;

    public EMImageMessageBody(File imageFile) {
        this.fileName = imageFile.getName();
        this.localUrl = imageFile.getPath();
        this.remoteUrl = Uri.fromFile(imageFile).toString();
        this.thumbnailUrl = remoteUrl;
    }

    @Override
    public String toString() {
        return "image:" + fileName + ",localurl:" + localUrl + ",remoteurl:" + remoteUrl + ",thumbnial:" + thumbnailUrl;
    }
}
