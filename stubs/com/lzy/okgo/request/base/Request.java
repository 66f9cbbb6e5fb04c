// Stand-in for OkGo (com.lzy.okgo), which no registry here serves: only what RequestInter calls.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * A POST of form fields on OkHttp, with OkHttp's own timeouts. The call runs off the main thread
 * and every callback is posted to the main looper.
 */
public class Request<T, R extends Request> {

    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private Object tag;
    private boolean isMultipart;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return self();
    }

    /**
     * This stub ignores the cache key, unlike OkGo, where the key names the entry under which a
     * reply is cached and looked up.
     */
    public R cacheKey(String cacheKey) {
        return self();
    }

    /**
     * This stub ignores the cache mode and caches nothing, unlike OkGo, where the mode chooses
     * whether a cached reply is read, written or used when a request fails.
     */
    public R cacheMode(CacheMode cacheMode) {
        return self();
    }

    /**
     * A header whose value is null is left out.
     */
    public R headers(String key, String value) {
        if (value != null) {
            headers.set(key, value);
        }
        return self();
    }

    public R params(Map<String, ?> params) {
        for (Map.Entry<String, ?> param : params.entrySet()) {
            this.params.put(param.getKey(), String.valueOf(param.getValue()));
        }
        return self();
    }

    /**
     * OkHttp builds no multipart body without a part, so no params go as an empty form.
     */
    private RequestBody body() {
        if (isMultipart && !params.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return form.build();
    }

    @SuppressWarnings("unchecked")
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart((Request) Request.this);
            }
        });
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url).tag(tag).headers(headers.build()).post(body()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new Response<String>(null, e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) {
                try {
                    final int code = reply.code();
                    final boolean successful = reply.isSuccessful();
                    final String body = reply.body().string();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (successful) {
                                callback.onSuccess(new Response<>(body, null));
                            } else {
                                IOException e = new IOException("服务器错误，响应码 " + code);
                                callback.onError(new Response<>(body, e));
                            }
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    reply.close();
                }
            }
        });
    }
}
