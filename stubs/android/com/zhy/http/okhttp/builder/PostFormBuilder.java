// Stand-in for the okhttputils library (com.zhy.http.okhttp), written for this project.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a multipart/form-data POST: url, form fields, files and headers.
 */
public class PostFormBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<FileInput> files = new ArrayList<>();
    private String url;

    /**
     * The url to post to.
     */
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Adds a file part: form field name, file name sent, file.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    /**
     * Adds form fields.
     */
    public PostFormBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    /**
     * Adds headers.
     */
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    /**
     * Adds one header.
     */
    public PostFormBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * The request, ready to send.
     */
    public RequestCall build() {
        return new RequestCall(url, new LinkedHashMap<>(params), new LinkedHashMap<>(headers), new ArrayList<>(files));
    }

    /**
     * A file part of the form.
     */
    public static class FileInput {
        public final String name;
        public final String filename;
        public final File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
