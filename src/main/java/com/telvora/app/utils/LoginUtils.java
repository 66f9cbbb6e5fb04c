package com.telvora.app.utils;

import android.content.Context;

/**
 * Both methods have empty bodies, so calling them changes nothing.
 */
public class LoginUtils {

    public static void outOfLogin(Context context) {
    }

    public static void loginSuccess(Context context) {
    }
}
