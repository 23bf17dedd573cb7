/*
 * Entry screen for WeChat's pay callback. onCreate and onNewIntent pass the current intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this object. onResp turns a pay
 * response's errCode into one of three Chinese messages posted on the default EventBus, then
 * closes the screen.
 */
package com.galvolin.clzy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvolin.clzy.entity.PayResulEntity;
import com.galvolin.clzy.url.Constant;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened by WeChat with a pay result; the result goes to MainActivity on EventBus.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object must be created with the same app id the pay request used, or
        // handleIntent cannot match the response.
        api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent when WeChat reuses this activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests initiated by WeChat are not acted on; only responses matter here.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other command type post nothing but still close the screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // errCode ERR_OK posts "支付成功" (payment succeeded), and a user cancel posts "支付取消"
                // (cancelled). Every other code, for example -1, posts "支付失败" (failed).
                EventBus.getDefault().post(new PayResulEntity("支付成功"));
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus.getDefault().post(new PayResulEntity("支付取消"));
            } else {
                EventBus.getDefault().post(new PayResulEntity("支付失败"));
            }
        }
        // Finishes after every response, so this screen never stays in the back stack.
        finish();
    }
}
