/*
 * Robolectric tests that launch MainActivity with its url extra pointed at a MockWebServer, so the
 * real request path reaches a local server. They cover a launch with permissions already held, an
 * offline launch, denial and grant of the permissions, a reply with an expired token, a timeout,
 * and BaseActivity's helpers. Replies are handled on OkHttp's threads and posted to the main
 * looper, so MainLooper.runUntil pumps that looper until a condition holds. UserInfo.user_token is
 * static, and clearToken resets it after each test.
 */
package com.telvora.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.telvora.app.activity.MainActivity;
import com.telvora.app.common.UserInfo;
import com.telvora.app.utils.SPUtils;
import com.telvora.app.view.PermissionDescDialog;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These are the permissions the first request is expected to ask for. GRANTED and the result
     * arrays below follow the same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED,
            PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * As a JUnit rule, the server starts before each test and shuts down after it, so every test
     * gets a fresh url and an empty reply queue.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * Without this reset, a token set in one test would reach the authorization header of the
     * next.
     */
    @After
    public void clearToken() {
        UserInfo.user_token = null;
    }

    private ActivityController<MainActivity> launch() {
        // The url extra makes load post to the mock server. setup runs create through resume, so
        // initData, and any load it starts, happen inside launch.
        Intent intent = new Intent(app, MainActivity.class).putExtra("url", server.url("/api").toString());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private TextView reply(MainActivity activity) {
        return activity.findViewById(R.id.tv_reply);
    }

    @Test
    public void startPostsTheLanguageAndShowsTheReply() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        SPUtils.setLanguageId(app, "7");
        // The reply is queued before launch because the request goes out during setup.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"hello\"}"));
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();

        // takeRequest blocks until the POST arrives. In a multipart form, each part has a header
        // with its name, then a blank line, then the value, which is why 7 sits between CRLF
        // pairs.
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body.contains("name=\"languageId\"") && body.contains("\r\n\r\n7\r\n"));
        // The text is set only after OkHttp's thread posts the reply to the main looper, so the
        // looper is pumped until the text appears.
        MainLooper.runUntil(() -> reply(activity).length() > 0);
        assertEquals("{\"code\":0,\"msg\":\"hello\"}", reply(activity).getText().toString());
        // success closed the loading dialog that load opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(EventBus.getDefault().isRegistered(activity));

        controller.pause().stop().destroy();
        // The activity is expected to stay registered with EventBus while it lives and to be
        // unregistered by destroy.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void offlineStartToastsTheNetwork() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the device is offline. No reply is queued, and the test
        // expects the network toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        launch();
        assertEquals("当前网络连接不可用，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionsAreAskedThenLoadOrReaskOrSendToSettings() throws Exception {
        // No permission is granted, so the launch is expected to ask for all three.
        MainActivity activity = launch().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(PERMISSIONS.length, asked.requestedPermissions.length);

        // A denial that may be asked again: the rationale, then a request for the denied one alone.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The result is delivered by hand because Robolectric shows no system permission dialog.
        // Only the last entry, the camera, is denied.
        activity.onRequestPermissionsResult(asked.requestCode, PERMISSIONS,
                new int[]{GRANTED[0], GRANTED[1], PackageManager.PERMISSION_DENIED});
        // Idling lets the rationale AlertDialog appear before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The repeated request is expected to name only the denied permission.
        assertEquals("[" + Manifest.permission.CAMERA + "]",
                Arrays.toString(shadow.getLastRequestedPermission().requestedPermissions));

        // A permanent denial: the dialog's buttons go to the app's settings or close it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // Each pass denies the camera again with no rationale allowed, so the description dialog
        // is shown. Either button is expected to close it.
        for (int button : new int[]{R.id.btn_ok, R.id.btn_cancel}) {
            activity.onRequestPermissionsResult(asked.requestCode, new String[]{Manifest.permission.CAMERA},
                    new int[]{PackageManager.PERMISSION_DENIED});
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof PermissionDescDialog && dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // Only the OK pass starts an activity, so the next one started is the settings screen for
        // this app's package.
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.telvora.app", settings.getDataString());

        // All granted: the listener loads.
        shadowOf(app).grantPermissions(PERMISSIONS);
        server.enqueue(new MockResponse().setBody("granted"));
        // A full grant is expected to reach the OnPermissionsOkListener set in initData, which
        // calls load.
        activity.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, GRANTED);
        MainLooper.runUntil(() -> reply(activity).length() > 0);
        assertEquals("granted", reply(activity).getText().toString());
    }

    @Test
    public void expiredTokenLogsOutWithoutSuccessOrFailure() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The token is set before launch so that the POST carries it as the authorization header.
        UserInfo.user_token = "old";
        // For this reply body, the test expects a logout: the token is cleared, a login toast is
        // shown, and neither success nor failed is called.
        server.enqueue(new MockResponse().setBody("{\"code\":1000001}"));
        MainActivity activity = launch().get();

        RecordedRequest request = server.takeRequest();
        assertEquals("old", request.getHeader("authorization"));
        MainLooper.runUntil(() -> UserInfo.user_token == null);
        // The token is cleared before the toast's posted work has run, so the looper is idled once
        // more.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // An empty reply and a loading dialog that is still showing both show that neither success
        // nor failed ran.
        assertEquals(0, reply(activity).length());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void timeoutToastsAndFails() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // NO_RESPONSE accepts the request but never answers. OkHttp's default 10 second read
        // timeout then fails the call, well inside runUntil's 20 second limit.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        launch();

        MainLooper.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.showedToast("请求超时，请检查网络是否畅通"));
        // failed closed the dialog and toasted the error message after that.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void baseActivityStartsShowsToastsAndKeepsFontScale() {
        // The system font scale is set to 2 before launch. The activity is expected to keep its
        // own resources at 1.
        RuntimeEnvironment.setFontScale(2f);
        MainActivity activity = launch().get();

        activity.goToNextActivity(MainActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.showToast(R.string.permission_desc);
        assertEquals(app.getString(R.string.permission_desc), ShadowToast.getTextOfLatestToast());
        assertEquals(1f, activity.getResources().getConfiguration().fontScale, 0f);

        // Two overlapping loads: one dismiss leaves no loading dialog on screen.
        activity.showLoading();
        Dialog first = ShadowDialog.getLatestDialog();
        // The second show comes while the first dialog is still on screen.
        activity.showLoading();
        activity.dismissLoading();
        assertFalse(first.isShowing() || ShadowDialog.getLatestDialog().isShowing());
    }
}
