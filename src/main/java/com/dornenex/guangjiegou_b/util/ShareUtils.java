/*
 * Opens a share panel for a piece of content on the four platforms passed to setDisplayList,
 * requests the share data for an item, and reports a completed share. share first normalizes the
 * content text. It then chooses an image share or a link-only share, depending on which fields are
 * present, or shows a toast when neither fits. requestShareInfo and reportShareSuccess build
 * request entities and hand them to the ShareLogic and MyShareLogic singletons. reportShareSuccess
 * first maps the platform name to a numeric code.
 */
package com.dornenex.guangjiegou_b.util;

import android.app.Activity;
import android.content.Context;

import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.logic.MyShareLogic;
import com.dornenex.guangjiegou_b.logic.ShareLogic;
import com.dornenex.guangjiegou_b.vo.entity.ShareInfoEntity;
import com.dornenex.guangjiegou_b.vo.entity.ShareSuceessEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtils {

    public static void share(Activity activity, ShareInfoEntity.DataEntity info, UMShareListener umShareListener){
        AppLog.debug("shre","share");
        if(info == null){
            AppLog.debug("shareNull", "分享内容为空");
            return;
        }
        // A null getContent() is checked first. A null content, placeholder values ''
        // and "null", and the empty string, become a single space.
        if(info.getContent() == null || info.getContent().equals("''") || info.getContent().isEmpty() || info.getContent().equals("null") || info.getContent().equals(null) || "''".equals(info.getContent())){
            info.setContent(" ");
        }
        // With an image present this branch is taken unless StringUtil.isEmpty is true for the
        // image and false for the url, content and title.
        if (info.getImages() != null && (!StringUtil.isEmpty(info.getImages()) || StringUtil.isEmpty(info.getUrl()) || StringUtil.isEmpty(info.getContent()) || StringUtil.isEmpty(info.getTitle()))){
            UMImage umImage = new UMImage(activity, info.getImages());
            new ShareAction(activity).setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withText(info.getContent())
                    .withTitle(info.getTitle())
                    .withMedia(umImage)
                    .withTargetUrl(info.getUrl())
                    .setCallback(umShareListener)
                    .open();
        } else if (!StringUtil.isEmpty(info.getUrl()) && !StringUtil.isEmpty(info.getContent()) && !StringUtil.isEmpty(info.getTitle())){
            // Reached when getImages() is null, or when it is empty while url, content and title
            // are all set; the link share then needs all three, and the listener is registered
            // both as the callback and in the listener list.
            new ShareAction(activity).setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withText(info.getContent())
                    .withTitle(info.getTitle())
                    .withTargetUrl(info.getUrl())
                    .setCallback(umShareListener)
                    .setListenerList(umShareListener)
                    .open();
        } else{
            // Only a toast is shown in this case; the listener is not called.
            AndroidUtil.showToast(App.getInstance(),"分享数据异常");
        }
    }


    /**
     * shareType only appears in the debug log; the request carries only the item id and type.
     */
    public static void requestShareInfo(int infoId,int shareType,int infoType){
        ShareInfoEntity entity = new ShareInfoEntity();
        entity.setInfoId(infoId);
        entity.setInfoType(infoType);
        entity.setAction(4003);
        AppLog.debug("getShareInfo", "TTT"+infoId+"TTT"+infoType+"TTT"+shareType);
        // The method returns right after sending and gives the caller no result.
        ShareLogic.getInstance(App.getInstance()).sendRequest(entity);
    }




    /**
     * Maps the platform name to the number sent as shareto, e.g. QQ gives 1; any other name,
     * including null, gives 6, because each comparison calls equals on the constant.
     */
    private static int getPlatformCode(String platform){
        if ("WEIXIN".equals(platform))
            return 0;
        else if ("QQ".equals(platform))
            return 1;
        else if ("WEIXIN_CIRCLE".equals(platform))
            return 2;
        else if ("QZONE".equals(platform))
            return 3;
        else
            return 6;
    }

    /**
     * The request goes through MyShareLogic obtained with the caller's context, while
     * requestShareInfo uses the App instance.
     */
    public static void reportShareSuccess(Context context,int infoId,int infoType,String media){
        int platformCode = getPlatformCode(media);

        ShareSuceessEntity entity = new ShareSuceessEntity();
        entity.setInfoId(infoId);
        entity.setInfotype(infoType);
        entity.setShareto(platformCode);
        entity.setAction(4005);
        MyShareLogic.getInstance(context).sendRequest(entity);
    }
}
