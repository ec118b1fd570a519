package com.dornenex.guangjiegou_b.network.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps a gzip-encoded response entity so that its content reads decompressed.
 */
public class GzipDecompressingEntity extends HttpEntityWrapper {

    public GzipDecompressingEntity(HttpEntity entity) {
        super(entity);
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call wraps a new GZIPInputStream, which reads the gzip header at once. A body that
        // is not gzip fails here with an IOException.
        return new GZIPInputStream(wrappedEntity.getContent());
    }

    /**
     * The decompressed length is not known in advance.
     */
    @Override
    public long getContentLength() {
        return -1;
    }
}
