package com.galvolin.clzy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start on Robolectric as its host: the launcher's part, then the splash's 3 seconds.
 * Run it with: mvn -q test -Dtest=AppLaunch
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    /** Starts the manifest's launcher activity, lets 3 s pass and starts the screen it opened. */
    public static Activity start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galvolin.clzy");
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        pass(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Lets ms pass on the main looper in step with real time, so OkHttp's threads answer meanwhile. */
    static void pass(int ms) throws InterruptedException {
        for (; ms > 0; ms -= 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void launch() throws Exception {
        Activity screen = start();
        WebView webView = screen.findViewById(R.id.wb_webView);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("URL: " + shadowOf(webView).getLastLoadedUrl());
    }
}
