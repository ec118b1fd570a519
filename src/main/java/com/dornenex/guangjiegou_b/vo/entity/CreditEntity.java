package com.dornenex.guangjiegou_b.vo.entity;

import android.net.Uri;

/**
 * A document photo type required at registration (114): its name and upload key (sign), and
 * the photo picked for it.
 */
public class CreditEntity extends BaseEntity {
    private String classTypeIds;
    private String imgName;
    /**
     * Null until set. Nothing here checks that it matches classTypeIds.
     */
    private String sign;
    /**
     * Only the Uri is stored. getUrl works out its text on each call, so it always follows the
     * last setUri.
     */
    private Uri uri;

    public String getClassTypeIds() {
        return classTypeIds;
    }

    public void setClassTypeIds(String classTypeIds) {
        this.classTypeIds = classTypeIds;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * The picked photo's address as text, or null while none is picked.
     */
    public String getUrl() {
        return uri == null ? null : uri.toString();
    }
}
