package com.galvolin.clzy.listener;

import android.util.Log;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.Platform;

/**
 * AuthListener for WeChat sign-in: errors and cancels are logged, onComplete is the subclass's.
 */
public abstract class WechatAuthListener extends AuthListener {
    @Override
    public void onError(Platform platform, int action, int errorCode, Throwable error) {
        Log.e("WechatAuthListener", "onError: " + errorCode, error);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.d("WechatAuthListener", "onCancel: " + action);
    }
}
