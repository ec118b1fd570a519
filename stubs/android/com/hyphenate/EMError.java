// Stand-in for the Easemob/Hyphenate chat SDK (com.hyphenate), written for this project.
package com.hyphenate;

/**
 * Error codes passed to EMConnectionListener.onDisconnected. A connection conflict is the same
 * event as a login of the same account on another device, so both names share one code.
 */
public class EMError {
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int CONNECTION_CONFLICT = USER_LOGIN_ANOTHER_DEVICE;
    public static final int USER_REMOVED = 207;
}
