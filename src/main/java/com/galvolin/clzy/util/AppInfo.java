/*
 * Two static PackageManager lookups: this app's version name, and whether a package named
 * com.tencent.mm is installed.
 */
package com.galvolin.clzy.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {

    //版本名称
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string stands for a version name that could not be read.
            return "";
        }
    }

    //是否安装了微信客户端
    public static boolean isWXAppInstalledAndSupported(Context context) {
        try {
            // Only the package's presence is checked. Flags 0 read no version or signature, and
            // not-found simply yields false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
