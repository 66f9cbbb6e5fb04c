// Stand-in for OkGo (com.lzy.okgo), which no registry here serves: only what RequestInter calls.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
