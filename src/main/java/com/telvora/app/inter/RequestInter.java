/*
 * Sends POST requests through OkGo and returns the reply in one of two ways. The first getData
 * records the calling BaseModule, checks the body for token-invalid codes, and posts a success or
 * failure Message to mHandler, whose callback passes the BaseResponse to
 * mBaseModule.doWorkResults. The second getData reports to a RequestListener set earlier through
 * setRequestListener. Both send the current UserInfo.user_token as the authorization header.
 */
package com.telvora.app.inter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvora.app.application.MyApplication;
import com.telvora.app.common.BaseModule;
import com.telvora.app.common.BaseResponse;
import com.telvora.app.common.Constants;
import com.telvora.app.common.UserInfo;
import com.telvora.app.utils.LoginUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestInter {
    private static volatile RequestInter mInstance;

    /**
     * Builds a new RequestInter on every call and overwrites mInstance, so each caller, including
     * each PostModule.doWork, gets its own module field, listener and Handler.
     */
    public static RequestInter getInstance() {
        mInstance = new RequestInter();
        return mInstance;
    }

    public RequestInter() {
    }

    /**
     * The result never comes back as a return value; it arrives later through
     * baseModule.doWorkResults, which is why the module is stored before sending.
     */
    public void getData(final String url, Map map, final BaseModule baseModule) {
        mBaseModule = baseModule;
        // Every request shares one cache key, and user_token is read at send time, so after
        // LoginUtils.outOfLogin the token passed is null.
        OkGo.<String>post(url)
                .tag(this)
                .isMultipart(true)
                .cacheKey("cacheKey")
                .headers("authorization", UserInfo.user_token)
                .cacheMode(CacheMode.DEFAULT)
                .params(map)
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        Logger.e(data);
                        final BaseResponse baseResponse = new BaseResponse();
                        baseResponse.setUrl(url);
                        baseResponse.setResponseString(data);


                        try {
                            // An empty body skips the code check and counts as success; a non-JSON
                            // body throws JSONException, which is caught and printed, so it also
                            // falls through to success.
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject object = new JSONObject(data);
                                // optInt gives 0 when code is absent or not convertible, matching
                                // no token-invalid code; for example {"code":1000003} equals
                                // TOKEN_INVALID_3 and takes the logout branch.
                                int code = object.optInt("code");
                                if (code == Constants.TOKEN_INVALID_1 || code == Constants.TOKEN_INVALID_2 || code == Constants.TOKEN_INVALID_3 || code == Constants.TOKEN_INVALID_4 || code == Constants.TOKEN_INVALID_5 || code == Constants.TOKEN_INVALID_6) {
                                    Toast.makeText(MyApplication.getInstance(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                                    LoginUtils.outOfLogin(MyApplication.getInstance());

                                    // No Message is sent on this branch, so the module never
                                    // receives doWorkResults for this request.
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The response reaches the module only through mHandler's message queue,
                        // not by a direct call.
                        Message successMessage = Message.obtain();
                        successMessage.what = SUCCESS_CODE;
                        successMessage.obj = baseResponse;
                        mHandler.sendMessage(successMessage);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        String data = response.body();
                        Throwable throwable = response.getException();

                        String errorMessage = throwable.getMessage();
                        // A timeout is recognised only by the text TimeoutException in the
                        // throwable's toString; other errors get no toast but still reach the
                        // module as failures.
                        if (throwable != null && !TextUtils.isEmpty(throwable.toString()) && throwable.toString().contains("TimeoutException")) {
                            Toast.makeText(MyApplication.getInstance(), "请求超时，请检查网络是否畅通", Toast.LENGTH_SHORT).show();
                        }

                        // The failure response carries the raw body plus the exception message in
                        // errMsg.
                        final BaseResponse baseResponse = new BaseResponse();
                        baseResponse.setUrl(url);
                        baseResponse.setResponseString(data);
                        baseResponse.setErrMsg(errorMessage);

                        Message failedMessage = Message.obtain();
                        failedMessage.what = FAILED_CODE;
                        failedMessage.obj = baseResponse;
                        mHandler.sendMessage(failedMessage);
                    }
                });
    }

    /**
     * Listener variant: the caller chooses multipart, mBaseModule is not set here, and the failure
     * Message reaches a module only if the first getData already ran on this same instance.
     */
    public void getData(final String url, Map map, boolean multipart) {
        OkGo.<String>post(url)
                .tag(this)
                .isMultipart(multipart)
                .cacheKey("cacheKey")
                .headers("authorization", UserInfo.user_token)
                .cacheMode(CacheMode.DEFAULT)
                .params(map)
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if (mRequestListener != null) {
                            mRequestListener.startLoading();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        Logger.e(data);
                        if (mRequestListener != null) {
                            mRequestListener.parseData(data);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        String data = response.body();
                        Throwable throwable = response.getException();
                        String errorMessage = throwable.getMessage();

                        final BaseResponse baseResponse = new BaseResponse();
                        baseResponse.setUrl(url);
                        baseResponse.setResponseString(data);
                        baseResponse.setErrMsg(errorMessage);

                        Message failedMessage = Message.obtain();
                        failedMessage.what = FAILED_CODE;
                        failedMessage.obj = baseResponse;
                        mHandler.sendMessage(failedMessage);

                        // parseErrorData receives the response body, not the exception message
                        // stored in errMsg.
                        if (mRequestListener != null) {
                            mRequestListener.parseErrorData(data);
                        }
                    }
                });
    }

    /**
     * Read by mHandler when a message arrives, so a later first-getData call on this instance
     * redirects pending results to the newer module.
     */
    private BaseModule mBaseModule;

    private final int SUCCESS_CODE = 0;
    private final int FAILED_CODE = 1;

    /**
     * Bound to the Looper of the thread that constructs the RequestInter, so handleMessage runs
     * there; constructing one on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Unknown what values do nothing, and a null mBaseModule drops the result silently.
            switch (msg.what) {
                case SUCCESS_CODE:
                    BaseResponse successResponse = (BaseResponse) msg.obj;
                    if (mBaseModule != null) {
                        mBaseModule.doWorkResults(successResponse, true);
                    }
                    break;
                case FAILED_CODE:
                    BaseResponse failedResponse = (BaseResponse) msg.obj;
                    if (mBaseModule != null) {
                        mBaseModule.doWorkResults(failedResponse, false);
                    }
                    break;
            }
            return false;
        }
    });

    private RequestListener mRequestListener;

    public void setRequestListener(RequestListener listener) {
        mRequestListener = listener;
    }

    public interface RequestListener {

        void startLoading();

        void parseData(String data);

        void parseErrorData(String errorMsg);

    }
}
