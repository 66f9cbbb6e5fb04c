/*
 * Checks, in Robolectric's application context, that the language id reads back as an empty string
 * before anything is saved, and as the saved value after setLanguageId.
 */
package com.telvora.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telvora.app.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Test
    public void languageIdReadsBackOrIsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", SPUtils.getLanguageId(context));
        SPUtils.setLanguageId(context, "3");
        assertEquals("3", SPUtils.getLanguageId(context));
    }
}
