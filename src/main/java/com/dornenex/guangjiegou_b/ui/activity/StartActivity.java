/*
 * Shows a splash layout, requests advertisement data on action 4002 and, after a fixed delay,
 * opens either the guide screen or the advertisement screen depending on a first-run flag kept in
 * shared preferences. preInitData registers this activity as an observer and sends the request.
 * onReceiverNotify copies the returned fields into instance fields and writes them as one
 * comma-separated line to a private file. When the delayed message reaches the handler,
 * goAdvertise builds a Bundle from either the instance fields or the file, starts
 * AdvertiseActivity and finishes this activity.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.AdvertiseLogic;
import com.dornenex.guangjiegou_b.vo.entity.AdvertiseEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

public class StartActivity extends BaseActivity {

    /**
     * Both screens open after 3000 ms, so the advertisement request has that long to answer before
     * goAdvertise reads its result.
     */
    private static final long SPLASH_DELAY_MILLIS = 3000;

    /**
     * Message codes for mHandler; the handler switches on them to pick the target screen.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    /**
     * Shared preferences file holding the isFirstIn flag read in initView.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";

    /**
     * 用于延迟跳转activity的handler
     */
    private Handler mHandler = new Handler() {

        // The no-argument Handler is bound to the looper of the thread that built this activity,
        // so the screen switch runs there; unknown codes only reach the superclass.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goAdvertise();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Last advertisement received on action 4002; it stays null until a non-null successful reply,
     * and its null state decides which branch goAdvertise takes.
     */
    private AdvertiseEntity.DataEntity advertiseEntity;
    /**
     * Strings parsed back from the saved file by readFromFile; they keep their previous values
     * when a read fails.
     */
    private String idRead,titleRead,imgRead,linkUrlRead,linkTypeRead,linkIdRead;
    /**
     * Fields copied from the latest non-null advertisement; before any arrives they hold Java
     * defaults (0 or null).
     */
    int id;
    String title;
    String img;
    int linkType;
    String linkUrl;
    int linkId;
    /**
     * Set from shared preferences in initView; it is true unless a stored false exists under
     * isFirstIn.
     */
    boolean isFirstIn = false;


    @Override
    protected void preInitData() {
        // 展示广告
        ObserverManager.getInstance().addObserver(4002, this);
        // The request carries the same action code this activity registered for just above, so the
        // reply can reach onReceiverNotify.
        AdvertiseEntity AdvertiseEntity = new AdvertiseEntity();
        AdvertiseEntity.setAction(4002);
        AdvertiseLogic.getInstance(mContext).sendRequest(AdvertiseEntity);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_start);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //判断程序是否第一次运行，如果是第一次运行则跳转到引导界面，否则跳转到广告界面
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
                MODE_PRIVATE);
        //取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstIn = preferences.getBoolean("isFirstIn", true);

        // Both branches wait the same 3000 ms; only the message code, and so the target screen,
        // differs.
        if (!isFirstIn) {
            //SPLASH_DELAY_MILLIS毫秒后跳转到广告界面
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(4002, this);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int result) {
        super.onReceiverNotify(action, obj, result);

        // Only result 0 is handled here; any other result goes to the superclass a second time,
        // after the call at the top of this method.
        switch (result) {
            case 0://成功
                if (action == 4002) {
                    // The cast assumes action 4002 always delivers an AdvertiseEntity.DataEntity;
                    // a null obj is ignored.
                    advertiseEntity = (AdvertiseEntity.DataEntity) obj;
                    if (advertiseEntity == null) break;
                    id = advertiseEntity.getId();
                    title = advertiseEntity.getTitle();
                    img = advertiseEntity.getImgurl();
                    linkType=advertiseEntity.getLinktype();
                    linkUrl=advertiseEntity.getLinkurl();
                    linkId=advertiseEntity.getLinkid();

                    if (advertiseEntity != null) {
                        // Overwrites the file with this reply, so readFromFile sees only the
                        // latest advertisement; e.g. id 7, title Sale, linkType 2, linkId 15 give
                        // the line "7,Sale,<img>,<url>,2,15".
                        saveToFile(id,title,img,linkUrl,linkType,linkId);
                    }
                }
                break;
            default:
                super.onReceiverNotify(action, obj, result);
                break;
        }
    }

    public void saveToFile(int id,String title,String img,String linkUrl,int linkType,int linkId) {
        FileWriter writer = null;
        // Lives in the app's private files directory, the same path readFromFile opens.
        File file = new File(getFilesDir(), "guangjiegou_b.txt");
        // An existing file is deleted and a missing one is created empty; FileWriter below creates
        // or truncates it either way, so only the latest record remains.
        if (file.exists()) {
            file.delete();
        } else {
            if (!file.exists()) {
                try {
                    file.createNewFile();//没有文件生成一个空的文件
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            writer = new FileWriter(file);
            // Null strings are written as the text null, which goAdvertise treats as absent; no
            // newline is added, so readLine returns the whole record.
            writer.append(id + "," + title+","+img+","+linkUrl+","+linkType+","+linkId);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null){
                try {
                    writer.close();  // 最后记得关闭文件
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Expects the six-field line from saveToFile; the fields around the title are read from both
     * ends, so commas inside a title stay in it, while a comma inside a URL shifts img and linkUrl.
     * A missing file or short line is only logged, leaving earlier values in place.
     */
    public void readFromFile() {
        try {
            FileReader fileReader = new FileReader(new File(getFilesDir(), "guangjiegou_b.txt"));
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String[] split = bufferedReader.readLine().split(","); //以“,”分割成字符串数组
            int n = split.length;
            idRead = split[0];
            // The title spans split[1] up to split[n-5]; e.g. "7,A,B,x,y,2,15" gives n 7, the
            // range 1 to 3 and the title "A,B".
            titleRead = TextUtils.join(",", Arrays.copyOfRange(split, 1, n - 4));
            imgRead = split[n - 4];
            linkUrlRead = split[n - 3];
            linkTypeRead= split[n - 2];
            linkIdRead= split[n - 1];
            bufferedReader.close();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 打开广告界面
     */
    private void goAdvertise() {

        Bundle bundle = new Bundle();

        // With no advertisement held, the Bundle takes the instance fields, which hold whatever an
        // earlier reply left or their defaults; otherwise the values come from the file.
        if (advertiseEntity == null) {
            bundle.putInt("id", id);
            bundle.putString("title", title);
            bundle.putInt("linktype", linkType);
            bundle.putInt("linkid", linkId);
            bundle.putString("imgurl", img);
            bundle.putString("linkurl", linkUrl);
        } else if (advertiseEntity != null) {
            readFromFile();//从文件中读取内容
            // Each read value is added only when present and not the literal text null;
            // Integer.valueOf throws NumberFormatException on non-numeric text, and nothing here
            // catches it.
            if (idRead != null && !idRead.isEmpty() && !idRead.equals("null"))
                bundle.putInt("id", Integer.valueOf(idRead));

            if (titleRead != null && !titleRead.isEmpty() && !titleRead.equals("null"))
                bundle.putString("title", titleRead);

            if (linkTypeRead != null && !linkTypeRead.isEmpty() && !linkTypeRead.equals("null") )
                bundle.putInt("linktype", Integer.valueOf(linkTypeRead));

            if (linkIdRead != null && !linkIdRead.isEmpty() && !linkIdRead.equals("null"))
                bundle.putInt("linkid", Integer.valueOf(linkIdRead));

            if (imgRead != null && !imgRead.isEmpty() && !imgRead.equals("null"))
                bundle.putString("imgurl", imgRead);

            if (linkUrlRead != null && !linkUrlRead.isEmpty() && !linkUrlRead.equals("null"))
                bundle.putString("linkurl", linkUrlRead);
        }

        // finish removes the splash from the back stack, so pressing back on the next screen does
        // not return here.
        goActivity(AdvertiseActivity.class, bundle);
        finish();
    }

    /**
     * 打开引导界面
     */
    private void goGuide() {
        // The guide screen receives no extras.
        goActivity(GuideActivity.class, null);
        finish();
    }
}
