/*
 * Robolectric tests that drive MainActivity's JavaScript bridge handlers the way the page does, by
 * calling BridgeWebView's native interface directly. A handler's answer is read back from the last
 * javascript: URL the WebView loaded. Each test gets a fresh MainActivity. down destroys it and
 * clears the WeChat sign-in stub, the proxy properties and the mock server, so later tests start
 * unaffected. Share tests route OkHttp through MockWebServer as an HTTP proxy and watch the JShare
 * log. Picture tests feed tiny real JPEGs and expect data URLs back.
 */
package com.galvolin.clzy;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.wechat.Wechat;
import cn.jpush.android.api.JPushInterface;
import com.galvolin.clzy.activity.AdActivity;
import com.galvolin.clzy.activity.MainActivity;
import com.galvolin.clzy.wxapi.WXPayEntryActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * NO_WX is the toast shown when WeChat is missing. IMG is the JSON tail that adds an http
     * imagePath and closes the object.
     */
    static final String NO_WX = "未安装微信客户端！", IMG = ",\"imagePath\":\"http://img.example/s.png\"}";
    /**
     * JUnit creates a new test instance per test, so each test gets its own unstarted server.
     */
    final MockWebServer srv = new MockWebServer();
    ActivityController<MainActivity> c;
    MainActivity main;
    WebView web;

    @Before public void up() {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        web = (WebView) main.findViewById(R.id.wb_webView);
    }

    @After public void down() throws Exception {
        c.destroy();
        Wechat.signIn(null);
        // Without clearing these, later tests in the same JVM would keep sending HTTP through a
        // dead proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        srv.shutdown();
    }

    /** Calls a handler as the page does; returns what its callback handed the page, or null. */
    String call(String name, String json) {
        ((BridgeWebView.Native) shadowOf(web).getJavascriptInterface(BridgeWebView.BridgeNative)).callHandler(name, json, "1");
        // Runs everything queued on the main looper so the handler's reply has been loaded before
        // page() reads it.
        idle();
        return page();
    }

    String page() {
        // A reply is loaded as javascript:WebViewJavascriptBridge._callback(args). Wrapping args
        // in brackets parses them as a JSON array, and index 1 is the data the handler returned.
        // Null means the last URL was not a callback, so nothing was answered.
        String u = shadowOf(web).getLastLoadedUrl(), p = "javascript:WebViewJavascriptBridge._callback(";
        try {
            return u.startsWith(p) ? new JSONArray("[" + u.substring(p.length(), u.length() - 1) + "]").getString(1) : null;
        } catch (Exception e) {
            // A malformed callback URL fails the test rather than reading as "no reply".
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A real 8×8 JPEG, small enough for the tests yet decodable by BitmapFactory.
     */
    static byte[] jpeg() {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        return o.toByteArray();
    }

    static void assertJpeg(String dataUrl) {
        assertTrue(dataUrl, dataUrl.startsWith("data:image/jpeg;base64,"));
        // 23 is the length of "data:image/jpeg;base64,", so only the Base64 payload is decoded.
        byte[] b = Base64.getDecoder().decode(dataUrl.substring(23));
        // Every JPEG starts with the bytes FF D8, so this confirms a JPEG rather than any bytes.
        assertTrue(b[0] == (byte) 0xFF && b[1] == (byte) 0xD8);
    }

    /**
     * A package named com.tencent.mm makes AppInfo.isWXAppInstalledAndSupported return true.
     */
    static void installWechat() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[] {new Signature("00")}; // every installed app is signed; the SDK reads it
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    @Test public void getAppVersion() {
        // The reply wraps the app's versionName, 1.0 in the test manifest.
        assertEquals("{data:1.0}", call("getAppVersion", "{}"));
    }

    @Test public void getPictureFromAlbum() throws Exception {
        // The picker lists images from the public Pictures folder, so one JPEG is placed there to
        // be chosen.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, "a.jpg").toPath(), jpeg());
        call("getPicture", "{\"source\":\"album\"}");
        // getPicture does not answer at once for the album; it starts PhotoPicker for a result.
        IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, r.requestCode);
        assertEquals(PhotoPickerActivity.class.getName(), r.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(PhotoPickerActivity.class, r.intent).setup().get();
        ((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        // Feeds the picker's result back into MainActivity, which compresses the chosen file and
        // answers the page.
        shadowOf(main).receiveResult(r.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertJpeg(page());
    }

    @Test public void getPictureFromCamera() throws Exception {
        // The camera branch uses external storage, so it is reported as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        call("getPicture", "{\"source\":\"camera\"}");
        // The camera branch first asks for CAMERA permission, and nothing is launched until the
        // result arrives.
        assertArrayEquals(new String[] {CAMERA}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // Request code 1 with result 0 (PERMISSION_GRANTED) simulates the user granting the
        // request.
        main.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {0});
        IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        // The capture file must exist before the camera starts; its path travels as the
        // EXTRA_OUTPUT Uri.
        File f = new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(f.exists());
        Files.write(f.toPath(), jpeg());
        // The camera returns no data intent; the image is read from the file written above.
        shadowOf(main).receiveResult(r.intent, Activity.RESULT_OK, null);
        idle();
        assertJpeg(page());
        // A result of -1 (PERMISSION_DENIED) shows the settings hint toast and finishes
        // MainActivity.
        main.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {-1});
        assertEquals("请在应用管理中打开“相机”访问权限！", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test public void wechatLogin() {
        // Without WeChat the handler only toasts and never calls back.
        assertNull(call("wechatLogin", "{}"));
        assertEquals(NO_WX, ShadowToast.getTextOfLatestToast());
        installWechat();
        Wechat.signIn(new UserInfo("Li", "i.png", 1, "{\"openid\":\"o\"}"));
        // The reply nests userInfo as a JSON object, not as the quoted string given to the stub.
        assertEquals("{\"data\":{\"name\":\"Li\",\"iconurl\":\"i.png\",\"gender\":1,\"userInfo\":{\"openid\":\"o\"}}}",
                call("wechatLogin", "{}"));
    }

    /** Shares; returns the JShare log line up to its image, which must be deleted by then. */
    String share(String json) throws Exception {
        // Each share fetches its http image once, so exactly one JPEG response is queued per call.
        srv.enqueue(new MockResponse().setBody(new Buffer().write(jpeg())));
        int n = ShadowLog.getLogsForTag("JShare").size();
        call("shareWechat", json);
        // Waits up to 100 × 100 ms for a new JShare line. pass sleeps in real time while idling
        // the looper, so OkHttp's download and posts can complete.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("JShare").size() == n; i++) {
            AppLaunch.pass(100);
        }
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("JShare");
        // Exactly one share per call; a second line would mean a duplicate share.
        assertEquals(n + 1, l.size());
        String m = l.get(n).msg;
        // Seven is the length of " image=". The path after it names the temporary image, which
        // must be gone by the time the share is logged.
        assertFalse(new File(m.substring(m.indexOf(" image=") + 7)).exists());
        return m.substring(0, m.indexOf(" image="));
    }

    @Test public void shareWechat() throws Exception {
        installWechat();
        srv.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + srv.getPort());
        // A payload with a url is logged as type=3 with its title, text and url.
        assertEquals("share to Wechat: type=3 title=t text=x url=http://www.portal.example/p/1",
                share("{\"title\":\"t\",\"text\":\"x\",\"mode\":\"Wechat\",\"url\":\"http://www.portal.example/p/1\"" + IMG));
        // Through a proxy the request line carries the absolute URL, which shows the share
        // downloaded exactly the given imagePath.
        assertEquals("GET http://img.example/s.png HTTP/1.1", srv.takeRequest().getRequestLine());
        // Without title, text or url the share is logged as type=2, and those fields are null.
        assertEquals("share to Wechat: type=2 title=null text=null url=null", share("{\"mode\":\"Wechat\"" + IMG));
        // Any mode other than "Wechat" shares to WechatMoments, and so does a missing mode below.
        assertEquals("share to WechatMoments: type=3 title=t text=x url=http://u.example",
                share("{\"title\":\"t\",\"text\":\"x\",\"mode\":\"WechatMoments\",\"url\":\"http://u.example\"" + IMG));
        assertEquals("share to WechatMoments: type=2 title=null text=null url=null", share("{" + IMG.substring(1)));
        // A data URL imagePath is decoded locally, and the share takes the same type=2 path as an
        // http image.
        assertEquals("share to Wechat: type=2 title=null text=null url=null", share("{\"mode\":\"Wechat\","
                + "\"imagePath\":\"data:image/jpeg;base64," + Base64.getEncoder().encodeToString(jpeg()) + "\"}"));
    }

    @Test public void wechatPay() {
        // The "package" key is the one WechatPayEntity maps onto packageX.
        String pay = "{\"appid\":\"a\",\"partnerid\":\"p\",\"prepayid\":\"w\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";
        assertNull(call("wechatPay", pay));
        assertEquals(NO_WX, ShadowToast.getTextOfLatestToast());
        installWechat();
        // With WeChat present, the request goes out and the page gets no immediate reply; the
        // result comes later through WXPayEntryActivity.
        assertNull(call("wechatPay", pay));
        for (int code : new int[] {-2, -1}) {
            PayResp r = new PayResp();
            r.errCode = code;
            // PayResp reports the pay command type, so onResp posts a message on EventBus.
            // MainActivity relays it to the page.
            Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(r);
            idle();
            // -2 is the user-cancel code and -1 falls to the failure message.
            assertEquals(code == -2 ? "支付取消" : "支付失败", page());
        }
    }

    @Test public void jPushSetAlias() {
        // An empty userID is ignored: no reply and no broadcast.
        assertNull(call("jPushSetAlias", "{\"userID\":\"\"}"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        // "别名设置成功" means "alias set successfully"; it is answered once the alias is stored.
        assertEquals("别名设置成功", call("jPushSetAlias", "{\"userID\":\"42\"}"));
        assertEquals("42", JPushInterface.getAlias(main));
    }

    @Test public void jPushDeleteAlias() {
        // Sets an alias first so that deleting it has something to remove.
        JPushInterface.setAlias(main, 0, "42");
        call("jPushDeleteAlias", "{}");
        assertNull(JPushInterface.getAlias(main));
        // The first log line under tag "123" carries the alias deletion result, "删除别名成功" (alias
        // deleted).
        assertEquals("onAliasOperatorResult() returned: 删除别名成功", ShadowLog.getLogsForTag("123").get(0).msg);
    }

    @Test public void bannerJump() {
        // An empty url opens no activity.
        call("bannerJump", "{\"url\":\"\"}");
        assertNull(shadowOf(main).getNextStartedActivity());
        call("bannerJump", "{\"url\":\"http://www.portal.example/b/3\"}");
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://www.portal.example/b/3", i.getBundleExtra("bundle").getString("ad_url"));
        // The origin is "MainActivity", so backing out of the ad page only finishes it and starts
        // no new home screen.
        assertEquals("MainActivity", i.getBundleExtra("bundle").getString("from"));
    }
}
