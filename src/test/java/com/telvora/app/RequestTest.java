/*
 * Tests PostPresenter and RequestInter against a MockWebServer with no activity involved. A
 * recording PostView notes whether success or failed ran and keeps the last response, so the tests
 * can check the request's method, body type and authorization header, and which callback a 200 or
 * 500 reply reaches. They also check that a released presenter reaches no view, and the order of
 * RequestInter's listener calls. Callbacks are posted to the main looper, so each test waits with
 * MainLooper.runUntil on the number of recorded calls.
 */
package com.telvora.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvora.app.common.BaseResponse;
import com.telvora.app.common.PostView;
import com.telvora.app.common.UserInfo;
import com.telvora.app.inter.RequestInter;
import com.telvora.app.presenter.PostPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    @Rule
    public final MockWebServer server = new MockWebServer();
    /**
     * Each callback appends its name here, so the list records order as well as count. Each
     * callback also replaces last.
     */
    private final List<String> calls = new ArrayList<>();
    private BaseResponse last;

    /**
     * Only success and failed record anything. The loading, toast and dialog methods do nothing,
     * so they cannot affect the assertions.
     */
    private final PostView view = new PostView() {
        public void success(BaseResponse response) {
            calls.add("success");
            last = response;
        }

        public void failed(BaseResponse response) {
            calls.add("failed");
            last = response;
        }

        public void showLoading() {
        }

        public void dismissLoading() {
        }

        public void showToast(String message) {
        }

        public void showToast(int resourceId) {
        }

        public void showErrorDialog(String title, String message) {
        }
    };

    @After
    public void clearToken() {
        UserInfo.user_token = null;
    }

    @Test
    public void presenterPostsMultipartAndRoutesTheReply() throws Exception {
        UserInfo.user_token = "token-1";
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        // Replies are served in queue order, so the first POST gets the 200 and the second gets
        // the 500.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("broken"));
        String url = server.url("/api").toString();
        Map<String, Object> params = new HashMap<>();
        params.put("languageId", "2");
        params.put("page", "1");
        PostPresenter presenter = new PostPresenter(view);

        presenter.doNetworkTask(url, params);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("token-1", request.getHeader("authorization"));
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readUtf8();
        // The two params sit in a HashMap whose order is not fixed, so the body is checked with
        // contains rather than compared whole.
        assertTrue(body.contains("name=\"languageId\"") && body.contains("name=\"page\""));
        MainLooper.runUntil(() -> calls.size() == 1);
        assertEquals("success", calls.get(0));
        // success receives the url that was requested together with the raw reply body.
        assertEquals(url, last.getUrl());
        assertEquals("{\"code\":0}", last.getResponseString());

        presenter.doNetworkTask(url, params);
        MainLooper.runUntil(() -> calls.size() == 2);
        assertEquals("failed", calls.get(1));
        assertEquals("broken", last.getResponseString());
        // failed still gets the server's body, and its error message names the status code.
        assertTrue(last.getErrMsg().contains("500"));
    }

    @Test
    public void releasedPresenterReachesNoView() throws Exception {
        server.enqueue(new MockResponse().setBody("late"));
        PostPresenter presenter = new PostPresenter(view);
        presenter.doNetworkTask(server.url("/api").toString(), new HashMap<>());
        // The presenter is released right after the call is queued, before any reply can arrive.
        presenter.release();
        // No token was set, so no authorization header is sent.
        assertNull(server.takeRequest().getHeader("authorization"));
        // The sleep gives the reply time to arrive and be posted. Idling then runs whatever was
        // posted, and none of it may reach the view.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void requestListenerGetsStartThenBodyOrErrorBody() throws Exception {
        server.enqueue(new MockResponse().setBody("data"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        RequestInter inter = RequestInter.getInstance();
        // RequestInter is a shared instance, so this listener replaces any listener set earlier.
        inter.setRequestListener(new RequestInter.RequestListener() {
            public void startLoading() {
                calls.add("start");
            }

            public void parseData(String data) {
                calls.add("data:" + data);
            }

            public void parseErrorData(String errorMsg) {
                calls.add("error:" + errorMsg);
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("a", "1");

        inter.getData(server.url("/api").toString(), params, false);
        // A Content-Type header shows that a body was built and sent with the request.
        assertNotNull(server.takeRequest().getHeader("Content-Type"));
        // The start callback is posted before the call goes out, so it comes before the data.
        // Waiting for both before the second request keeps the recorded order fixed.
        MainLooper.runUntil(() -> calls.size() == 2);
        inter.getData(server.url("/api").toString(), params, false);
        MainLooper.runUntil(() -> calls.size() == 4);
        // The 500 reply reaches parseErrorData with the server's body, oops, rather than a status
        // message.
        assertEquals("[start, data:data, start, error:oops]", calls.toString());
    }
}
