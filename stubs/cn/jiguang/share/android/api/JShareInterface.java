// Stand-in for JShare's JShareInterface: shares to / reads the user of the installed WeChat client, logging shares.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import java.io.File;
import java.util.HashMap;

public class JShareInterface {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    /**
     * Ignored here, whereas the JShare SDK uses it to turn its debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Only the two WeChat names can pass here, while the SDK also accepts other platforms such as
     * QQ.
     */
    public static boolean isClientValid(String name) {
        if (!Wechat.Name.equals(name) && !WechatMoments.Name.equals(name)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void share(final String name, final ShareParams p, final PlatActionListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Platform platform = new Platform(name);
                if (p == null || !isClientValid(name) || p.getImagePath() == null || !new File(p.getImagePath()).exists()) {
                    listener.onError(platform, 9, 1, new Exception("cannot share to " + name));
                    return;
                }
                Log.i("JShare", "share to " + name + ": type=" + p.getShareType() + " title=" + p.getTitle()
                        + " text=" + p.getText() + " url=" + p.getUrl() + " image=" + p.getImagePath());
                listener.onComplete(platform, 9, new HashMap<String, Object>());
            }
        });
    }

    public static void getUserInfo(final String name, final AuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Platform platform = new Platform(name);
                if (!isClientValid(name) || Wechat.signedInUser() == null) {
                    listener.onError(platform, 8, 1, new Exception("no WeChat user"));
                } else {
                    listener.onComplete(platform, 8, Wechat.signedInUser());
                }
            }
        });
    }
}
