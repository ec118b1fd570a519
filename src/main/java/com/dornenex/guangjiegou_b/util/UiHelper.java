/*
 * Each method starts one management screen with an explicit Intent that carries no extras or
 * flags.
 */
package com.dornenex.guangjiegou_b.util;

import android.content.Context;
import android.content.Intent;

import com.dornenex.guangjiegou_b.ui.activity.AddAssistant;
import com.dornenex.guangjiegou_b.ui.activity.AssistantManageActivity;
import com.dornenex.guangjiegou_b.ui.activity.CampaignManagementActivity;
import com.dornenex.guangjiegou_b.ui.activity.HotPushActivity;
import com.dornenex.guangjiegou_b.ui.activity.MyStoresActivity;

/**
 * Navigation helpers that open the management screens.
 */
public class UiHelper {

    public static void showAssistant(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed to these methods should be an
        // Activity.
        context.startActivity(new Intent(context, AssistantManageActivity.class));
    }

    public static void showCampaignManager(Context context) {
        context.startActivity(new Intent(context, CampaignManagementActivity.class));
    }

    public static void showHotPush(Context context) {
        context.startActivity(new Intent(context, HotPushActivity.class));
    }

    public static void showMyStore(Context context) {
        context.startActivity(new Intent(context, MyStoresActivity.class));
    }

    public static void goAddAssistant(Context context) {
        context.startActivity(new Intent(context, AddAssistant.class));
    }
}
