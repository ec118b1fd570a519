// Stand-in for the okhttputils library (com.zhy.http.okhttp), written for this project.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A built multipart/form-data POST (made by PostFormBuilder.build()).
 */
public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final List<PostFormBuilder.FileInput> files;

    public RequestCall(String url, Map<String, String> params, Map<String, String> headers,
            List<PostFormBuilder.FileInput> files) {
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.files = files;
    }

    /**
     * Sends the request; the callback hears how it goes on the main thread. A reply with an
     * HTTP error status goes to onError.
     */
    public void execute(final StringCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        for (PostFormBuilder.FileInput input : files) {
            String type = URLConnection.guessContentTypeFromName(input.filename);
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            body.addFormDataPart(input.name, input.filename, RequestBody.create(mediaType, input.file));
        }
        Request.Builder builder = new Request.Builder().url(url)
                .post(new ProgressBody(body.build(), callback, mainHandler));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        final Request request = builder.build();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                        callback.onAfter();
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final int code = response.code();
                final String content = response.body().string();
                final boolean successful = response.isSuccessful();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (successful) {
                            callback.onResponse(content);
                        } else {
                            callback.onError(call, new IOException("request failed, response code " + code));
                        }
                        callback.onAfter();
                    }
                });
            }
        });
    }

    /**
     * Passes on the form body and reports, on the main thread, each whole percent sent.
     */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final StringCallback callback;
        private final Handler mainHandler;

        ProgressBody(RequestBody body, StringCallback callback, Handler mainHandler) {
            this.body = body;
            this.callback = callback;
            this.mainHandler = mainHandler;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final int percent = total > 0 ? (int) (written * 100 / total) : 100;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.inProgress(percent / 100f);
                            }
                        });
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
