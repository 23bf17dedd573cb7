/*
 * Reports whether the app may post notifications by reaching AppOpsManager's checkOpNoThrow method
 * and OP_POST_NOTIFICATION field through reflection.
 */
package com.galvolin.clzy.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationsUtils {

    public static boolean isNotificationEnable(Context context){
        boolean result = true;
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // 通过反射调用 checkOpNoThrow 检查通知权限
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored. The op number then goes
            // to checkOpNoThrow with this app's uid and package, and only MODE_ALLOWED counts as
            // enabled.
            int value = (int)opPostNotificationValue.get(Integer.class);
            result = ((int)checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
