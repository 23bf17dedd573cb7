/*
 * Launches the app through AppLaunch.start with no ad server set up. It then checks that the
 * screen reached is MainActivity and that its web view last loaded HomeTest.HOME.
 */
package com.galvolin.clzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galvolin.clzy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void withoutAdServerTheHomePageShowsAtThreeSeconds() throws Exception {
        Activity screen = AppLaunch.start();
        assertTrue(screen instanceof MainActivity);
        assertEquals(HomeTest.HOME,
                shadowOf((android.webkit.WebView) screen.findViewById(R.id.wb_webView)).getLastLoadedUrl());
    }
}
