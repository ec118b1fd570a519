// Stand-in for the UMeng share SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.bean;

/**
 * Share platforms.
 */
public enum SHARE_MEDIA {
    /**
     * Four platforms only; the UMeng enum has many more.
     */
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
