package com.ss.union.game.sdk.net.response;

import okhttp3.Response;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * 网络响应的输入流，统一对输入的数据(GZIP数据压缩)进行解压等
 */
public class ResponseStream {
    private Response response;

    public ResponseStream(Response response) {
        this.response = response;
    }

    /**
     * 获取对应响应的输入流
     *
     * @return 解压后的响应数据，{@link InputStream}
     */
    public InputStream getStream() {
        // Decompression depends only on the Content-Encoding header, compared case-insensitively.
        // A missing or different encoding returns the body stream as is.
        InputStream inputStream = response.body().byteStream();
        String gzipEncoding = response.header("Content-Encoding");
        if (gzipEncoding != null && "gzip".equalsIgnoreCase(gzipEncoding)) {
            if (!(inputStream instanceof GZIPInputStream)) {
                inputStream = new BufferedInputStream(inputStream);
                inputStream.mark(8192);
                try {
                    // If the gzip header can't be read, the error is ignored and the plain body
                    // stream is returned instead, from its first byte.
                    inputStream = new GZIPInputStream(inputStream);
                } catch (Throwable ignored) {
                    try {
                        inputStream.reset();
                    } catch (Throwable ignoredReset) {
                    }
                }
            }
        }
        return inputStream;
    }

    public void close() {
        try {
            response.body().close();
        } catch (Throwable e) {
        }
    }
}
