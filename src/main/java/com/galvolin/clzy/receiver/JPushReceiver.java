/*
 * Reacts to JPush broadcasts in two ways. A received notification refreshes the launcher badge
 * from a counter kept in SharePreUtil. A tapped notification opens MainActivity with the url from
 * the push's JSON extra, or an empty string when there is none.
 */
package com.galvolin.clzy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.galvolin.clzy.activity.MainActivity;
import com.galvolin.clzy.util.BadgeUtil;
import com.galvolin.clzy.util.SharePreUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//收到通知时更新角标
            // The badge shows the stored count before it is raised, so a stored 3 shows 3 and then
            // saves 4.
            int number = SharePreUtil.getInt("BadgerNumber");
            BadgeUtil.addNumShortCut(context, number);

            number = number + 1;
            SharePreUtil.putInt("BadgerNumber", number);
        }
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//点击通知
            String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            // Empty or "{}" extras skip parsing. A parsed object without a url key still opens
            // with "" through optString, but malformed JSON opens nothing.
            if ("{}".equals(extra) || TextUtils.isEmpty(extra)) {
                openMainActivity(context,"");
            } else {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(extra);
                    String url = jsonObject.optString("url");
                    openMainActivity(context,url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openMainActivity(Context context,String url) {
        Intent intent=new Intent(context,MainActivity.class);
        intent.putExtra("Jpush_url",url);
        // NEW_TASK is needed to start an activity from a receiver's context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
