/*
 * Downloads a file into a gjg folder on external storage and reports through ObserverManager under
 * action 3013, as a Bundle with status, max, progress and path. download checks the downloading
 * flag and prepares the target file from the last segment of the URL. It then hands the request to
 * HttpHelper with this object as the listener. Status 0 marks progress or completion and 3 marks
 * failure; only onFileReceived supplies a path.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.network.http.FileHttpResponseListener;
import com.dornenex.guangjiegou_b.network.http.HttpHelper;
import com.dornenex.guangjiegou_b.util.AppLog;

import java.io.File;

public class AppDownLoadLogic extends FileHttpResponseListener {
    private HttpHelper httpHelper;
    private static AppDownLoadLogic instance;
    private boolean downloading;

    /**
     * Double-checked lazy creation. It keeps the application context, so the singleton does not
     * hold an activity.
     */
    public static AppDownLoadLogic getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDownLoadLogic.class) {
                if (instance == null) {
                    instance = new AppDownLoadLogic(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private AppDownLoadLogic(Context context) {
        httpHelper = new HttpHelper(context);
    }

    public void download(int action, String url) {
        // prepareDownloadFile runs only when not downloading. If storage is unavailable it posts a
        // failure and returns false, so no request starts.
        if (!downloading && prepareDownloadFile(action, url)) {
            httpHelper.get2(action, url, this);

        }
    }

    private boolean prepareDownloadFile(int action, String url) {
        boolean flag = false;
        // Storage counts as writable when it is mounted and not read-only; otherwise a failure
        // with max 0 is posted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {


            String path = Environment.getExternalStorageDirectory() + "/gjg/";
            File folder = new File(path);
            if (!folder.exists() || !folder.isDirectory()) {
                folder.mkdir();
            }
            // Keeps the text after the last slash, e.g. a/b/app.apk gives app.apk; a URL ending in
            // a slash gives an empty name.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            File localFile = new File(path + fileName);
            if (!localFile.exists()) {
                localFile.delete();
            }
            setDownloadFile(localFile);
            flag = true;
        } else {
            notifyDownloadStatus(3, 0, 0, null);
        }

        return flag;
    }

    @Override
    public void onFileReceived(int action, File file) {
        downloading = false;
        // Reports max 1 and progress 1, along with the saved path.
        notifyDownloadStatus(0, 1, 1, file.getAbsolutePath());


    }

    @Override
    public File getDownloadFile() {
        return super.getDownloadFile();
    }

    @Override
    public void setDownloadFile(File localFile) {
        super.setDownloadFile(localFile);
    }

    @Override
    public void onStart(int action) {
        super.onStart(action);
    }

    @Override
    public void onProgress(int downloaded, int total) {
        // Only partial progress is posted; the final tick where downloaded equals total is
        // skipped, and onFileReceived reports completion.
        if (downloaded < total) {
            notifyDownloadStatus(0, total, downloaded, null);
        }
    }

    @Override
    public void onFailure(int action, String tag, Throwable throwable) {
        downloading = false;
        notifyDownloadStatus(3, 1, 0, null);
    }

    @Override
    public void onSuccess(int action, String resultString) {
        downloading = true;
        notifyDownloadStatus(0, 1, 0, null);
    }

    @Override
    public void onFinish(int action) {
        downloading = false;
    }

    @Override
    public void onError(int action, int statusCode, String resultString, Throwable throwable) {
        downloading = false;
        notifyDownloadStatus(3, 1, 0, null);
    }

    @Override
    public void onConnectionChanged(int action, boolean isConnection, int status) {
        AppLog.debug(getClass().getSimpleName(), "action: " + action + " isConnection: " + isConnection);
        // Goes out under the request's own action with type 4 and the Boolean as data, not under
        // 3013.
        ObserverManager.getInstance().notifyObservers(action, isConnection, 4);
    }

    /**
     * The path key is spelled filePaht, and readers must use that exact key.
     */
    private void notifyDownloadStatus(int downloadStatus, int max, int x, String filePaht) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", downloadStatus);
        bundle.putInt("max", max);
        bundle.putInt("progress", x);
        bundle.putString("filePaht", filePaht);
        ObserverManager.getInstance().notifyObservers(3013, bundle, 0);
    }

}
