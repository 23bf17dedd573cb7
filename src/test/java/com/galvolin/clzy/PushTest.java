/*
 * Tests how the app handles JPush broadcasts under Robolectric. send posts a JPush action with an
 * optional extra, then idles the main looper so the receiving code has finished before the
 * assertions run. badgeReceiver registers a receiver for the badge action, and badges reads back
 * the badge broadcasts the app sent.
 */
package com.galvolin.clzy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.Looper;
import cn.jpush.android.api.JPushInterface;
import com.galvolin.clzy.activity.MainActivity;
import com.galvolin.clzy.util.SharePreUtil;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";
    static Application app() { return RuntimeEnvironment.getApplication(); }

    static void badgeReceiver() {
        ComponentName c = new ComponentName("launcher.example", "launcher.example.Badge");
        ShadowPackageManager p = shadowOf(app().getPackageManager());
        p.addReceiverIfNotPresent(c);
        p.addIntentFilterForReceiver(c, new IntentFilter(BADGE));
    }

    static List<Integer> badges() {
        // A badge broadcast that has no badge_count extra shows up as -1.
        return shadowOf(app()).getBroadcastIntents().stream().filter(i -> BADGE.equals(i.getAction())).map(i -> i.getIntExtra("badge_count", -1)).toList();
    }

    static void send(String action, String extra) {
        app().sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void receivedNotificationBadgesAndCounts() {
        badgeReceiver();
        // The manufacturer is set before each send. The three notifications raise the stored
        // counter to 4, but only two of them produce a badge broadcast.
        for (String m : new String[]{"Xiaomi", "samsung", "Other"}) {
            ShadowBuild.setManufacturer(m);
            send(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        }
        assertEquals(List.of(2, 3), badges());
        assertEquals(4, SharePreUtil.getInt("BadgerNumber"));
    }

    @Test public void openedNotificationOpensHomeWithUrl() {
        String url = "http://www.portal.example/news/7";
        // Each extra, including a missing one, still opens MainActivity. Only the JSON that has a
        // url key passes a non-empty Jpush_url.
        for (String e : new String[]{"{\"url\":\"" + url + "\"}", "{}", null}) {
            send(JPushInterface.ACTION_NOTIFICATION_OPENED, e);
            Intent i = shadowOf(app()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(e == null || e.equals("{}") ? "" : url, i.getStringExtra("Jpush_url"));
        }
    }
}
