/*
 * Bridges PostPresenter and RequestInter: doWork starts a request with this module as the
 * receiver, and doWorkResults forwards each outcome to the presenter while it is still reachable.
 */
package com.telvora.app.module;

import com.telvora.app.common.BaseModule;
import com.telvora.app.common.BaseResponse;
import com.telvora.app.inter.RequestInter;
import com.telvora.app.presenter.PostPresenter;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PostModule extends BaseModule {

    /**
     * Held weakly so a pending request does not keep the presenter alive.
     */
    WeakReference<PostPresenter> mPostPresenter;

    public PostModule(PostPresenter presenter) {
        mPostPresenter = new WeakReference<PostPresenter>(presenter);
    }

    @Override
    public void doWork(String url, Map<String, Object> params) {
        RequestInter.getInstance().getData(url, params, this);
    }

    @Override
    public void cancelTask() {
        // The request keeps running after this, but its result is discarded by doWorkResults.
        mPostPresenter = null;
    }

    @Override
    public void doWorkResults(BaseResponse response, boolean isSuccess) {
        if (mPostPresenter == null || mPostPresenter.get() == null) {
            return;
        }
        mPostPresenter.get().requestResults(response, isSuccess);
    }
}
