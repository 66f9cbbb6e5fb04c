/*
 * BaseView plus the success and failure callbacks PostPresenter delivers responses to.
 */
package com.telvora.app.common;

public interface PostView extends BaseView{
    void success(BaseResponse response);

    void failed(BaseResponse response);
}
