/*
 * Stores and reads a language id string in a private preferences file whose name matches its key.
 */
package com.telvora.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    public static void setLanguageId(Context context, String languageId) {
        SharedPreferences preferences = context.getSharedPreferences("languageId", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("languageId", languageId);
        // commit writes synchronously before returning.
        edit.commit();
    }

    public static String getLanguageId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("languageId", Context.MODE_PRIVATE);
        // Returns an empty string when no id has been stored yet.
        return preferences.getString("languageId", "");
    }
}
