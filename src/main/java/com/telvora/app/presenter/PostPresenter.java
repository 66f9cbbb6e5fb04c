/*
 * Connects a PostView to a PostModule it creates: doNetworkTask sends the request through the
 * module, and requestResults later calls the view's success or failed by the flag. After release,
 * new requests return early and late results are dropped.
 */
package com.telvora.app.presenter;

import com.telvora.app.common.BasePresenter;
import com.telvora.app.common.BaseResponse;
import com.telvora.app.common.PostView;
import com.telvora.app.module.PostModule;

import java.util.Map;

public class PostPresenter extends BasePresenter {

    private PostModule mPostModule;
    private PostView mPostView;

    public PostPresenter(PostView postView) {
        super(postView);
        mPostView = postView;
        mPostModule = new PostModule(this);
    }

    @Override
    public void requestResults(BaseResponse response, boolean isSuccess) {
        // Exceptions thrown by the view callbacks are caught and printed here rather than escaping
        // into the Handler.
        try {
            if (mPostView == null) {
                return;
            }
            if (isSuccess) {
                mPostView.success(response);
            } else {
                mPostView.failed(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void release() {
        mPostModule.cancelTask();
        mPostModule = null;
        mPostView = null;
    }

    @Override
    public void doNetworkTask(String url, Map<String, Object> params) {
        if (mPostModule == null) {
            return;
        }
        mPostModule.doWork(url, params);

    }
}
