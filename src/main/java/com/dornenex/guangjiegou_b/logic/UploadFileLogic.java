/*
 * Uploads files and images as multipart POST requests through OkHttpUtils and turns the server's
 * reply into ObserverManager notifications keyed by an action code. The class is itself the
 * request callback. Every request it builds reports to onResponse or onError, which read the
 * action stored by doRequest or doUpload to choose the code to notify. doUpload decodes, shrinks
 * and saves each picture on the app thread pool before sending. doRequest compresses each listed
 * image with Luban and sends once the last compression succeeds, using fields shared with those
 * callbacks. setToken first adds version, token and app key parameters to the form map.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.entity.UploadFileEntity;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.GsonUtils;
import com.dornenex.guangjiegou_b.util.ImageUtils;
import com.dornenex.guangjiegou_b.util.SystemInfos;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadFileLogic extends StringCallback {

    /**
     * Counts successful compressions from 1; uploadFile(BaseEntity) resets it so each batch
     * restarts at 1, and the request fires when it equals imageSize.
     */
    private int count = 1;
    private static final String TAG = UploadFileLogic.class.getSimpleName();
    public static UploadFileLogic instance;
    public static final int RELEASE = 1;
    /**
     * Static, so each getInstance call overwrites it for the shared instance; only
     * uploadFile(BaseEntity) reads it, to decide how many list entries to compress.
     */
    private static int isRelease;
    public static final int UNRELEASE = 2;
    private Context mContext;
    /**
     * Action code of the latest doRequest or doUpload call, read by onError and onResponse to pick
     * which code to notify.
     */
    private int action;
    /**
     * Builder, entity and params are set by uploadFile(BaseEntity) and read later by
     * sendCompressedImages from the compression callbacks.
     */
    private PostFormBuilder builder;
    private UploadFileEntity ufEntity;
    private HashMap<String, String> params;
    private String key;
    private HashMap<String, String> maps;
    private String pathname;
    private String val;
    /**
     * Number of list entries to compress: the list size, minus one when isRelease is RELEASE.
     */
    private int imageSize;

    public UploadFileLogic(Context context) {

        mContext = context;
    }

    /**
     * Creates the shared instance on the first call only, so later contexts are ignored, but the
     * release flag is replaced on every call.
     */
    public static UploadFileLogic getInstance(Context context, int isR) {
        if (instance == null) {
            instance = new UploadFileLogic(context);
        }
        isRelease = isR;
        return instance;
    }

    /**
     * Runs on the calling thread; compression in uploadFile runs through Luban and the request is
     * sent from its callback.
     */
    public void doRequest(BaseEntity entity) {
        action = entity.getAction();
        uploadFile(entity);
    }

    /**
     * Moves bitmap decoding, shrinking and saving onto the app thread pool so the caller's thread
     * is not blocked.
     */
    public void doUpload(BaseEntity entity) {
        action = entity.getAction();
        App.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                uploadImage(entity);
            }
        });
    }

    /**
     * Each path is resolved against external storage. One missing file shows a toast and returns
     * before any request is built, so a partial list is never sent. Every part uses the form field
     * name file.
     */
    protected void uploadFile(BaseEntity entity, String url) {
        UploadFileEntity ufEntity = (UploadFileEntity) entity;
        int size = ufEntity.getLists().size();
        if (size > 0) {
            PostFormBuilder builder = OkHttpUtils.post();
            if (builder != null) {
                for (int i = 0; i < size; i++) {
                    String pathname = ufEntity.getLists().get(i);
                    File file = new File(Environment.getExternalStorageDirectory(), pathname);
                    if (!file.exists()) {
                        Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    builder.addFile("file", pathname, file);
                }

                builder.url(url).params(ufEntity.getMaps()).build().execute(this);

            }
        }
    }

    /**
     * Unlike uploadFile, parts come from the picture map. Its key becomes the form field name, and
     * its value is the source path, which also serves as the part's file name.
     */
    protected void uploadImage(BaseEntity entity) {
        AppLog.info("upload", "上传图片");
        UploadFileEntity ufEntity = (UploadFileEntity) entity;
        HashMap<String, String> uploadMaps = ufEntity.getMaps();
        setToken(uploadMaps, entity.getAction());
        if (ufEntity.getPicmaps().size() > 0) {
            PostFormBuilder builder = OkHttpUtils.post();
            if (builder != null) {
                HashMap<String, String> maps = ufEntity.getPicmaps();
                Iterator<String> iter = maps.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String val = maps.get(key);
                    AppLog.info(TAG, "key is : " + key + "and val is : " + val);

                    // inSampleSize 2 halves width and height, and RGB_565 stores two bytes per
                    // pixel: a 4000x3000 photo decodes to 2000x1500, about 6 MB instead of 48 MB
                    // at full size in ARGB_8888.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = 2;

                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = ImageUtils.shrinkBitmap(BitmapFactory.decodeFile(val, opts));
                    File file = ImageUtils.saveBitmap(bitmap);
                    // The saved file already holds the pixels, so the bitmap can be recycled
                    // before the next decode to keep peak memory down.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    System.gc();
                    // A null or missing file abandons the upload.
                    if (file == null || !file.exists()) {
                        // This runs on a pool thread, so the toast is posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    builder.addFile(key, val, file);
                }
                // Content-Type is set both on the builder and in the headers map passed to the
                // request.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "multipart/form-data");
                builder.addHeader("Content-Type", "multipart/form-data");
                System.out.println(ufEntity.getUrl());
                System.out.println(ufEntity.getMaps().keySet());
                System.out.println(headers);
                builder.url(ufEntity.getUrl()).params(uploadMaps).headers(headers).build().execute(this);

            }
        }
    }

    /**
     * Depends on builder, ufEntity and params having been set by uploadFile(BaseEntity) for the
     * same batch.
     */
    private void sendCompressedImages() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "multipart/form-data");
        builder.addHeader("Content-Type", "multipart/form-data");
        builder.url(ufEntity.getUrl()).params(params).headers(headers).build().execute(this);
    }

    protected void uploadFile(BaseEntity entity) {
        // The entity, params and builder are kept in fields because the compression callbacks
        // finish after this method returns.
        count = 1;
        AppLog.info("upload", "上传图片");
        ufEntity = (UploadFileEntity) entity;
        params = ufEntity.getMaps();
        setToken(params, entity.getAction());
        imageSize = ufEntity.getLists().size();

        if (imageSize > 0) {
            builder = OkHttpUtils.post();
            // In RELEASE mode the last list entry is skipped. A list of 3 paths compresses the
            // first 2, and a list of 1 compresses none and sends no request.
            if (UploadFileLogic.RELEASE == isRelease) {
                imageSize--;
            }
            if (builder != null) {
                for (int i = 0; i < imageSize; i++) {
                    pathname = ufEntity.getLists().get(i);
                    File file = ImageUtils.checkFile(pathname);
                    // Each file is compressed with the THIRD_GEAR setting; the result or failure
                    // arrives in the listener after launch.
                    Luban.get(App.getInstance())
                            .load(file)
                            .putGear(Luban.THIRD_GEAR)
                            .setCompressListener(new OnCompressListener() {
                                // 设置回调
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用，可以在方法内启动 loading UI
                                }

                                @Override
                                public void onSuccess(File file) {
                                    AppLog.info("onSuccess--", "压缩成功");
                                    // Adds the compressed file under the field img, named by
                                    // whatever the shared pathname field holds when the callback
                                    // runs.
                                    builder.addFile("img", pathname, file);

                                    // send the request once every image has been compressed
                                    if (count == imageSize) {
                                        AppLog.info("onSuccess--", "压缩成功111");
                                        sendCompressedImages();
                                    }
                                    // Incremented after the check, so with imageSize 2 the first
                                    // success tests 1 and the second tests 2 and sends.
                                    count++;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    AppLog.info("onSuccess--", "压缩失敗");
                                    // Routed through the class's onError with no call, so the
                                    // stored action picks the notification. Successes then stay
                                    // below imageSize, so the batch is not sent.
                                    UploadFileLogic.this.onError(null, new Exception(e));
                                    // 当压缩过程出现问题时调用
                                }
                            })
                            .launch();
                }
            }
        }
    }

    /**
     * Exceptions while reading settings are caught and printed, which can leave the map partly
     * filled.
     */
    private void setToken(HashMap<String, String> maps, int action) {
        try {
            String token = null;
            // head image and file uploads take their token from the stored "Data" value
            if (action != 1108
                    && action != 1105
                    && action != 1119) {
                token = AppShare.getInstance(mContext).getString("token", "");
                // For every other action the form's action parameter is also set to 10.
                maps.put("action", String.valueOf(10));
            } else {
                token = AppShare.getInstance(mContext).getString("Data", "");
            }
            // Values go into the caller's map itself, so the entity's map carries them into the
            // request.
            maps.put("version", SystemInfos.getVersionName(mContext));
            maps.put("token", token);
            maps.put("appkey", SystemInfos.getAppKey(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
    }

    @Override
    public void onAfter() {
        super.onAfter();
    }

    @Override
    public void onError(Call call, Exception e) {
        // Errors notify with status 3 and an empty Response, except 3999, which gets a message.
        // 1103 and 3999 notify their own code, 1108 and 1105 notify nothing, and every other
        // action, 1119 included, notifies 1104.
        e.printStackTrace();

        Response response = new Response();
        if (action == 1103) {
            ObserverManager.getInstance().notifyObservers(action, response, 3);
        } else if (action == 1108) {
            // no error notification for this upload
        } else if (action == 1105) {
            // no error notification for this upload
        } else if (action == 3999) {
            response.setMessage("网络未连接");
            ObserverManager.getInstance().notifyObservers(action, response, 3);
        } else {
            ObserverManager.getInstance().notifyObservers(1104, response, 3);
        }

        AppLog.info("PUBLIC_DO_UPLOAD_FILE", "失败！！！");

    }

    @Override
    public void onResponse(String content) {
        AppLog.info(TAG, content);
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt("status");
            String message = object.optString("msg");
            // A status-0 reply whose data action is 1108, 1105 or 1119 is answered with the data
            // key alone; this local action shadows the field.
            if (status == 0) {

                // getJSONObject and getString throw when data or key is missing, so such a
                // status-0 reply lands in the catch block and is reported as a failure.
                JSONObject dataJson = object.getJSONObject("data");
                String key = dataJson.getString("key");
                int action = dataJson.optInt("action");
                if (action == 1108 || action == 1105 || action == 1119) {
                    AppLog.debug("upload", key + "------------");
                    ObserverManager.getInstance().notifyObservers(action, key, 0);
                    return;
                }
            }
            UploadFileEntity entity = GsonUtils.fromJson(content, UploadFileEntity.class);
            if (entity.getStatus() == 0) {
                if (entity.getData() != null) {
                    AppLog.info("file1", "==============");
                }
                // 1103, 1200, 3999, 1109, 1110 and 1111 are notified under their own code with
                // status 0; the field action, not the reply's, decides, and any other action is
                // reported as 1104.
                if (action == 1103) {
                    ObserverManager.getInstance().notifyObservers(action, entity.getData(), 0);
                } else if (action == 1200) {
                    ObserverManager.getInstance().notifyObservers(action, entity.getData(), 0);
                } else if (action == 3999) {
                    ObserverManager.getInstance().notifyObservers(action, entity.getData(), 0);
                } else if (action == 1109) {
                    ObserverManager.getInstance().notifyObservers(action, entity.getData(), 0);
                } else if (action == 1110) {
                    ObserverManager.getInstance().notifyObservers(action, entity.getData(), 0);
                } else if (action == 1111) {
                    ObserverManager.getInstance().notifyObservers(action, entity.getData(), 0);
                } else {
                    ObserverManager.getInstance().notifyObservers(1104, entity.getData(), 0);
                }
                AppLog.info("PUBLIC_DO_UPLOAD_FILE", "成功！！！");

            } else {
                // A non-zero status forwards the server's msg text with status 3.
                Response response = new Response();
                response.setMessage(message);
                ObserverManager.getInstance().notifyObservers(action == 1103 ? action : 1104, response, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parsing failures pass the raw reply text instead of an entity.
            if (action == 1103) {
                ObserverManager.getInstance().notifyObservers(action, content, 3);
            } else {
                ObserverManager.getInstance().notifyObservers(1104, content, 3);
            }
        }
    }
}
