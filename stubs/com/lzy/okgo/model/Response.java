// Stand-in for OkGo (com.lzy.okgo), which no registry here serves: only what RequestInter calls.
package com.lzy.okgo.model;

import okhttp3.Headers;

public class Response<T> {

    private final T body;
    private final int code;
    private final Throwable exception;
    private final Headers headers;

    public Response(T body, int code, Throwable exception, Headers headers) {
        this.body = body;
        this.code = code;
        this.exception = exception;
        this.headers = headers;
    }

    public T body() {
        return body;
    }

    /**
     * The HTTP status, or -1 when no reply came.
     */
    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }

    public Headers headers() {
        return headers;
    }
}
