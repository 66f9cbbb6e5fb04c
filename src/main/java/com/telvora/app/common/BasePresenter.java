/*
 * Base for presenters that hold a public view reference, start network work, receive flagged
 * results, and release resources.
 */
package com.telvora.app.common;

import java.util.Map;

public abstract class BasePresenter {

    public BaseView mView;

    public BasePresenter(BaseView view) {
        mView = view;
    }

    public abstract void requestResults(BaseResponse response, boolean isSuccess);

    public abstract void release();

    public abstract void doNetworkTask(String url, Map<String, Object> params);

}
