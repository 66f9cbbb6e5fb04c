/*
 * Loads a server reply into a text view once the app's permissions are held. initData creates the
 * presenter, registers load as the listener for a later grant, asks for the permissions, and loads
 * at once if they are already held. load sends the saved language id to the Intent's url, or to
 * the default address, through the presenter. The presenter then calls success, which shows the
 * reply body, or failed, which toasts the error message, and both close the loading dialog.
 */
package com.telvora.app.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.telvora.app.R;
import com.telvora.app.common.BaseResponse;
import com.telvora.app.common.Constants;
import com.telvora.app.common.PostView;
import com.telvora.app.presenter.PostPresenter;
import com.telvora.app.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页：取得权限后请求服务器，并显示其回复
 */
public class MainActivity extends BaseActivity implements PostView {

    @BindView(R.id.tv_reply)
    TextView tvReply;

    private PostPresenter mPostPresenter;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        mPostPresenter = new PostPresenter(this);
        setOnPermissionsOkListener(new OnPermissionsOkListener() {
            @Override
            public void onOk() {
                load();
            }
        });
        checkBasePermission();
        // checkBasePermission calls no listener when the permissions are already held.
        if (checkPermission(this, permissions)) {
            load();
        }
    }

    @Override
    public void setListener() {
    }

    /**
     * The Intent's "url" extra, where given, replaces Constants.IPADDRESS.
     */
    private void load() {
        showLoading();
        String url = getIntent().getStringExtra("url");
        Map<String, Object> params = new HashMap<>();
        params.put("languageId", SPUtils.getLanguageId(this));
        mPostPresenter.doNetworkTask(url != null ? url : Constants.IPADDRESS, params);
    }

    @Override
    public void success(BaseResponse response) {
        dismissLoading();
        tvReply.setText(response.getResponseString());
    }

    @Override
    public void failed(BaseResponse response) {
        dismissLoading();
        showToast(response.getErrMsg());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here keeps a reply that arrives after destroy from reaching success or failed.
        mPostPresenter.release();
    }
}
