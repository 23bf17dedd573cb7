/*
 * At process start, stores the instance for getApp and initializes JShare, JPush and SharePreUtil.
 * Sets a fresh VM StrictMode policy on Android N and later, configures the shared OkHTTPCaller,
 * and writes 1 under "BadgerNumber".
 */
package com.galvolin.clzy.app;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

import com.galvolin.clzy.http.OkHTTPCaller;
import com.galvolin.clzy.http.OkHttpConfig;
import com.galvolin.clzy.util.SharePreUtil;

public class MyApp extends Application {
    private static MyApp app;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so getApp already returns this instance while the SDKs
        // below initialize.
        app = this;
        super.onCreate();

        JShareInterface.init(this);
        JShareInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
        SharePreUtil.init(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        initOkHttp();
        //角标计数重置为1
        SharePreUtil.putInt("BadgerNumber", 1);
    }

    private void initOkHttp() {
        OkHttpConfig config = new OkHttpConfig();
        config.setAgent(true);
        config.setDebug(false);
        config.setTagName("ansen");
        config.addCommonField("pf", "android");
        config.addCommonField("version_code", "1");
        OkHTTPCaller.getInstance().setHttpConfig(config);
    }

    public static MyApp getApp() {
        return app;
    }
}
