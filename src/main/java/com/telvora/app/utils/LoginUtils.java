package com.telvora.app.utils;

import android.content.Context;

import com.telvora.app.common.UserInfo;

/**
 * outOfLogin clears the token; loginSuccess has an empty body, so calling it changes nothing.
 */
public class LoginUtils {

    public static void outOfLogin(Context context) {
        UserInfo.user_token = null;
    }

    public static void loginSuccess(Context context) {
    }
}
