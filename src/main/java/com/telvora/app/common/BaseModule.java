/*
 * Contract for a module that starts a request, cancels it, and receives its outcome.
 */
package com.telvora.app.common;

import java.util.Map;

public abstract class BaseModule {

    public abstract void doWork(String url, Map<String, Object> params);

    public abstract void cancelTask();

    public abstract void doWorkResults(BaseResponse response, boolean isSuccess);
}
