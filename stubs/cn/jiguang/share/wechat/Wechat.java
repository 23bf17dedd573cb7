// Stand-in for JShare's Wechat platform; also holds the stand-in WeChat client's signed-in account.
package cn.jiguang.share.wechat;

import cn.jiguang.share.android.model.UserInfo;

public class Wechat {
    public static final String Name = "Wechat";
    private static UserInfo user;

    public static void signIn(UserInfo u) {
        user = u;
    }

    public static UserInfo signedInUser() {
        return user;
    }
}
