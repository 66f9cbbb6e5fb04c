// Stand-in for OkGo (com.lzy.okgo), which no registry here serves: only what RequestInter calls.
package com.lzy.okgo.cache;

/**
 * DEFAULT leaves caching to HTTP, which the plain OkHttp client here does not do.
 */
public enum CacheMode {
    DEFAULT
}
