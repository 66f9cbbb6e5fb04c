package com.telvora.app.common;

/**
 * One request's result: its url, the reply's body and, on failure, the error message.
 */
public class BaseResponse {

    private String url;
    private String responseString;
    private String errMsg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
