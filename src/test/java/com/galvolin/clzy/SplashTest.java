/*
 * Tests WelcomeActivity against a MockWebServer that acts as the HTTP proxy. Any request whose
 * line contains Banner gets the response that splash last stored in ad, and every other request
 * gets a JPEG. splash stores that response, launches the activity from the package's launch intent
 * and lets the given number of milliseconds pass. The tests then read the countdown text and the
 * next started activity to check the ad, no-ad, skip and tap paths.
 */
package com.galvolin.clzy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.galvolin.clzy.activity.*;
import com.galvolin.clzy.util.SharePreUtil;
import okhttp3.mockwebserver.*;
import okio.Buffer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowImageDecoder;
import android.graphics.ImageDecoder;
import java.io.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashTest.FdImageDecoder.class)
public class SplashTest {
    /** Robolectric's legacy ImageDecoder lacks SDK 35's file entry, which ImageView.setImageURI takes. */
    @Implements(ImageDecoder.class)
    public static class FdImageDecoder extends ShadowImageDecoder {
        /**
         * Wraps the descriptor in a stream and passes it, with an 8192-byte scratch buffer, to the
         * inherited stream-based entry.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean anim, ImageDecoder.Source src) {
            return nCreate(new FileInputStream(fd), new byte[8192], anim, src);
        }
    }

    static final String URL = "http://www.portal.example/ad/1", MAIN = MainActivity.class.getName(),
            AD = "{\"msg\":\"ok\",\"data\":[{\"ad_seconds\":3,\"pos_url\":\"" + URL + "\",\"pos_image\":\"http://img.example/ad.png\"}]}";
    MockWebServer server = new MockWebServer();
    MockResponse ad;

    @Before public void up() throws Exception {
        server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest r) {
                // Through a proxy the request line carries the full URL, so the text Banner can be
                // matched anywhere in it.
                if (r.getRequestLine().contains("Banner")) return ad;
                return new MockResponse().setBody(new Buffer().write(BridgeTest.jpeg()));
            }
        });
        server.start();
        // Clients that follow the JVM proxy properties now send every plain HTTP request, whatever
        // its host, to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    @After public void down() throws Exception {
        // Cleared so that later tests in the same JVM are not sent to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    Activity splash(String json, int ms) throws Exception {
        // A null body stands for a failed ad request and is answered with status 500.
        ad = json == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(json);
        var i = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.galvolin.clzy");
        var a = Robolectric.buildActivity(WelcomeActivity.class, i).setup().get();
        AppLaunch.pass(ms);
        return a;
    }

    /**
     * Consumes the recorded start, so a second call sees only a later start, or null.
     */
    static String next(Activity a) {
        var n = shadowOf(a).getNextStartedActivity();
        return n == null ? null : n.getComponent().getClassName();
    }

    static String secs(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_welcome_second)).getText().toString();
    }

    @Test public void startResetsBadgeAndSendsCommonFields() throws Exception {
        assertEquals(1, SharePreUtil.getInt("BadgerNumber"));
        splash(null, 0);
        // The trailing space marks the end of the URL in the request line, so no further parameter
        // may follow version_code.
        assertTrue(server.takeRequest().getRequestLine().contains("?type=6&pf=android&version_code=1 "));
    }

    @Test public void adShowsCountsDownThenHome() throws Exception {
        var a = splash(AD, 3000);
        assertTrue(a.findViewById(R.id.rl_welcome_ad).isShown());
        assertEquals("3s", secs(a));
        AppLaunch.pass(1000);
        assertEquals("2s", secs(a));
        assertNull(next(a));
        AppLaunch.pass(2500);
        assertEquals(MAIN, next(a));
        assertTrue(a.isFinishing());
    }

    @Test public void noAdGoesHomeAtThreeSeconds() throws Exception {
        // A server error, a msg other than ok, and an empty data list each count as no ad. Home
        // must appear at 3000 ms in total, not at 2900.
        for (String json : new String[]{null, AD.replace("ok", ""), "{\"msg\":\"ok\",\"data\":[]}"}) {
            var a = splash(json, 2900);
            assertNull(next(a));
            AppLaunch.pass(100);
            assertFalse(a.findViewById(R.id.rl_welcome_ad).isShown());
            assertEquals(MAIN, next(a));
        }
    }

    @Test public void skipOpensHomeAndStopsCountdown() throws Exception {
        var a = splash(AD, 3000);
        a.findViewById(R.id.ll_welcome_skip).performClick();
        assertEquals(MAIN, next(a));
        // A further 4000 ms outlasts the 3-second countdown, so null here shows that the skip
        // stopped the countdown from starting home a second time.
        AppLaunch.pass(4000);
        assertNull(next(a));
    }

    @Test public void tapOnAdOpensAdPageOrToasts() throws Exception {
        // With pos_url emptied, a tap only shows a toast and the splash stays open. The second
        // launch, which has the URL, passes it and the source name in the bundle and closes.
        var a = splash(AD.replace(URL, ""), 3000);
        a.findViewById(R.id.iv_welcome).performClick();
        assertEquals("暂时无法获取广告详情！", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        assertFalse(a.isFinishing());
        a = splash(AD, 3000);
        a.findViewById(R.id.iv_welcome).performClick();
        var b = shadowOf(a).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals(URL, b.getString("ad_url"));
        assertEquals("WelcomeActivity", b.getString("from"));
        assertTrue(a.isFinishing());
    }
}
