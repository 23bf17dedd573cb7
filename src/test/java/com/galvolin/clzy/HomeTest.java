/*
 * Robolectric tests of the app's screens outside the bridge. They cover AdActivity's back key for
 * each origin and MainActivity's WebViewClient: loading dialog, tel links, SSL errors and history
 * back. They also cover which push urls may replace the home page, the notification-permission
 * prompt and its buttons, MyDialog's button wiring, and badge and notification clearing on resume
 * and pause.
 */
package com.galvolin.clzy;

import static android.view.KeyEvent.KEYCODE_BACK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.*;
import android.widget.Button;
import com.galvolin.clzy.activity.*;
import com.galvolin.clzy.util.SharePreUtil;
import com.galvolin.clzy.view.MyDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * HOME is the page MainActivity loads without a usable push url; AD sits on the same host over
     * http.
     */
    static final String HOME = "https://www.portal.example/app/mastera1", AD = "http://www.portal.example/ad/1";
    Application app = RuntimeEnvironment.getApplication();

    static WebView web(Activity a, int id) {
        return (WebView) a.findViewById(id);
    }

    MainActivity home(String url) {
        // A push link reaches MainActivity as the "Jpush_url" extra; null means none.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("Jpush_url", url)).setup().get();
    }

    @Test public void adPageBackOpensHomeOnlyFromSplash() {
        for (String from : new String[]{"WelcomeActivity", "MainActivity"}) {
            Bundle b = new Bundle();
            b.putString("ad_url", AD);
            b.putString("from", from);
            var a = Robolectric.buildActivity(AdActivity.class, new Intent().putExtra("bundle", b)).setup().get();
            assertEquals(AD, shadowOf(web(a, R.id.wv_ad)).getLastLoadedUrl());
            // The fresh ad WebView has no history, so back closes the screen for both origins.
            assertTrue(a.onKeyDown(KEYCODE_BACK, null));
            assertTrue(a.isFinishing());
            // Only the "WelcomeActivity" origin starts a next activity; from "MainActivity"
            // nothing is started.
            assertEquals(from.equals("MainActivity"), shadowOf(a).getNextStartedActivity() == null);
        }
    }

    @Test public void homePageLoadsTelSslAndBack() {
        var a = home(null);
        WebView v = web(a, R.id.wb_webView);
        var w = shadowOf(v);
        assertEquals(HOME, w.getLastLoadedUrl());
        // A loading dialog is showing while the page loads, and onPageFinished must dismiss it.
        var d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        var c = w.getWebViewClient();
        c.onPageFinished(v, HOME);
        assertFalse(d.isShowing());
        // tel: links are consumed by the client and handed to the system as ACTION_VIEW, not
        // loaded in the WebView.
        assertTrue(c.shouldOverrideUrlLoading(v, "tel:10086"));
        var i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("tel:10086", i.getDataString());
        int[] n = {0};
        // The counting handler checks that an SSL error cancels the load exactly once; a null
        // error suffices for that branch.
        c.onReceivedSslError(v, new SslErrorHandler() {
            public void cancel() { n[0]++; }
        }, null);
        assertEquals(1, n[0]);
        // Two history entries make canGoBack true, so back steps the page back once and keeps the
        // activity open.
        w.pushEntryToHistory(HOME);
        w.pushEntryToHistory(AD);
        assertTrue(a.onKeyDown(KEYCODE_BACK, null));
        assertEquals(1, w.getGoBackInvocations());
        assertFalse(a.isFinishing());
    }

    @Test public void pushUrlLoadedOnlyOnHomeHost() {
        for (String u : new String[]{AD, "http://other.example/ad/1", "ftp://www.portal.example/ad/1"}) {
            // The identity check works because u is the same AD constant. Only the http link on
            // the home host replaces HOME; another host, or ftp on the same host, falls back to
            // it.
            assertEquals(u == AD ? AD : HOME, shadowOf(web(home(u), R.id.wb_webView)).getLastLoadedUrl());
        }
    }

    @Test public void notificationPromptOnlyWhenOff() {
        for (int b : new int[]{R.id.btn_mydialog_ok1, R.id.btn_mydialog_ok2, 0}) {
            // Turns notifications off for the first two runs and on for the last, where b is 0.
            shadowOf((AppOpsManager) app.getSystemService(Application.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_POST_NOTIFICATION,
                    app.getApplicationInfo().uid, app.getPackageName(), b == 0 ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
            var a = home(null);
            var d = ShadowDialog.getLatestDialog();
            // The MyDialog prompt appears only while notifications are off.
            assertEquals(b != 0, d instanceof MyDialog);
            // The allowed case is last, so returning ends the loop once it is checked.
            if (b == 0) return;
            d.findViewById(b).performClick();
            assertFalse(d.isShowing());
            var i = shadowOf(a).getNextStartedActivity();
            // ok1 only dismisses the prompt; ok2 opens this app's details page in system settings.
            if (b == R.id.btn_mydialog_ok1) assertNull(i);
            else assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.galvolin.clzy", i.getAction() + " " + i.getData());
        }
    }

    @Test public void dialogButtonsRunTheActionsTheyShow() {
        // The dialog must belong to a running activity, so a home screen is built as its owner.
        var d = new MyDialog(home(null), "", "OK", "Cancel");
        String[] ran = {null};
        d.setAllClickListener(new MyDialog.AllClickListenInterface() {
            public void doConfirm() { ran[0] = "OK"; }
            public void doCancle() { ran[0] = "Cancel"; }
        });
        d.show();
        for (int b : new int[]{R.id.btn_mydialog_ok1, R.id.btn_mydialog_ok2}) {
            Button v = d.findViewById(b);
            v.performClick();
            // Whichever id a button has, its visible text must match the action it ran: "OK" runs
            // doConfirm and "Cancel" runs doCancle.
            assertEquals(v.getText(), ran[0]);
        }
    }

    @Test public void resumeAndPauseClearBadgeAndNotifications() {
        PushTest.badgeReceiver();
        var nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Created and started but not resumed, so the loop drives exactly one resume and then one
        // pause.
        var c = Robolectric.buildActivity(MainActivity.class).create().start();
        for (int k = 1; k <= 2; k++) {
            // Reseeds a count of 5 and one notification before each lifecycle step.
            SharePreUtil.putInt("BadgerNumber", 5);
            nm.notify(7, new Notification());
            if (k == 1) c.resume(); else c.pause();
            assertEquals(1, SharePreUtil.getInt("BadgerNumber"));
            assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
            // After k steps the recorded badge values are k zeros, one per resume or pause.
            assertEquals(java.util.List.of(0, 0).subList(0, k), PushTest.badges());
        }
    }
}
