package com.dornenex.guangjiegou_b.network.http;

import java.io.File;

/**
 * Listener that saves the response body to a file. HttpHelper writes the body to the file set
 * with setDownloadFile; the generic callbacks are passed on to the file callbacks below.
 */
public abstract class FileHttpResponseListener extends HttpResponseListener {

    private File downloadFile;

    public File getDownloadFile() {
        return downloadFile;
    }

    public void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }

    /**
     * The path the body is written to, or null when no file is set.
     */
    public String getFilePath() {
        return downloadFile == null ? null : downloadFile.getAbsolutePath();
    }

    @Override
    protected void onRequest(int action, String url) {
        // The generic callbacks are passed on to the file callbacks below; the URL is dropped
        // here.
        onStart(action);
    }

    @Override
    protected void onNoConnection(int action, boolean isMobileOn, int netWorkStatus) {
        onConnectionChanged(action, isMobileOn, netWorkStatus);
    }

    @Override
    protected void onFailure(int action, int failureType, String message, Throwable throwable) {
        // failureType arrives as the statusCode argument of onError.
        onError(action, failureType, message, throwable);
    }

    @Override
    protected void onProgress2(int current, int max) {
        onProgress(current, max);
    }

    /**
     * The whole body has been written to the file.
     */
    protected void onComplete(int statusCode) {
        // Passes the file path as the result string; it is null when no file is set.
        onSuccess(statusCode, getFilePath());
    }

    protected void onFileSaved(int statusCode, String filePath) {
        // filePath must not be null: new File(null) throws NullPointerException.
        onFileReceived(statusCode, new File(filePath));
    }

    /**
     * Reading the body or writing the file failed.
     */
    protected abstract void onFailure(int action, String message, Throwable throwable);

    protected abstract void onProgress(int downloaded, int total);

    /**
     * Reached from onComplete with the status code as its first argument and the file path as the
     * string.
     */
    protected abstract void onSuccess(int action, String resultString);

    protected abstract void onFileReceived(int action, File file);

    /**
     * The request failed before any body arrived (see HttpResponseListener.onFailure).
     */
    protected abstract void onError(int action, int statusCode, String resultString, Throwable throwable);

    protected abstract void onConnectionChanged(int action, boolean isConnection, int status);
}
