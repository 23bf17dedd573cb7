/*
 * Receives JPush alias operation results and tells them apart by the sequence number each
 * operation was started with, matched against the Constant codes.
 */
package com.galvolin.clzy.receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.galvolin.clzy.entity.SetAliasEntity;
import com.galvolin.clzy.url.Constant;

import org.greenrobot.eventbus.EventBus;

public class SetAliasReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // Set results, whether they succeed or fail, reach subscribers as a SetAliasEntity on the
        // default EventBus. Delete results are only logged on success, and delete failures are
        // dropped.
        if (Constant.SET_JPUSH_CODE == jPushMessage.getSequence()){
            if (jPushMessage.getErrorCode()==0){
                EventBus.getDefault().post(new SetAliasEntity("别名设置成功"));
            }else {
                EventBus.getDefault().post(new SetAliasEntity("别名设置失败"));
            }
        }else if (Constant.DELETE_JPUSH_CODE==jPushMessage.getSequence()){
            if (jPushMessage.getErrorCode()==0){
                Log.d("123", "onAliasOperatorResult() returned: 删除别名成功");
            }

        }
    }
}
