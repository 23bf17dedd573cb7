/*
 * Shows a splash screen that may display a downloaded advertisement before moving on to
 * MainActivity. onCreate binds the views, schedules one handler message three seconds ahead, and
 * requests the ad metadata. The callback records the ad duration and link, then downloads the ad
 * image into the external cache; percent_img becomes 1 when that download reports completion. When
 * the delayed message arrives, the handler either shows the image with a countdown or opens
 * MainActivity at once. Skipping, tapping the ad, or the countdown ending each leave the screen;
 * onDestroy removes the pending message, cancels the timer and deletes a displayed image.
 */
package com.galvolin.clzy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvolin.clzy.R;
import com.galvolin.clzy.entity.WelcomeAdEntity;
import com.galvolin.clzy.http.OkHTTPCaller;
import com.galvolin.clzy.http.RequestDataCallback;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {
    //引入butterKnife
    @Bind(R.id.iv_welcome)
    ImageView ivGuangGao;
    @Bind(R.id.ll_welcome_skip)
    LinearLayout llSkip;
    @Bind(R.id.rl_welcome_ad)
    RelativeLayout rlAd;
    @Bind(R.id.tv_welcome_second)
    TextView tvSecond;

    /**
     * Overwritten by the first ad entry's value when the metadata request succeeds, and used both
     * for the label and the timer length.
     */
    private int ad_seconds = 5;//广告持续时间
    private String ad_url;//广告链接
    private TimeCount timer;
    /**
     * Stays 0 until the download listener reports exactly 1; the handler shows the ad only when it
     * equals 1.0.
     */
    private float percent_img;//图片加载进度条
    private String saveImageUrl;
    private File file;
    /**
     * Identifies the single delayed splash message, so onDestroy can remove it if the activity
     * goes away first.
     */
    private static final int HANDLER_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wecolme);
        initData();
        downloadPic();
    }

    private void initData() {
        ButterKnife.bind(this);
        // The ad image has these three seconds to finish downloading; whether it has decides which
        // branch the handler takes.
        handler.sendEmptyMessageDelayed(HANDLER_CODE, 3000);
        llSkip.setOnClickListener(this);
        ivGuangGao.setOnClickListener(this);
    }

    //下载广告相关图片
    private void downloadPic() {
        // The same path is the download target, the image the handler loads, and the file
        // onDestroy deletes.
        saveImageUrl = getExternalCacheDir() + "/shareImage.png";//图片存储地址
        OkHTTPCaller.getInstance().get(WelcomeAdEntity.class,
                "http://api.example/mpos/public/api/Poster/getStartBanner?type=6", null, requestDataCallback);
    }

    private RequestDataCallback requestDataCallback = new RequestDataCallback<WelcomeAdEntity>() {
        @Override
        public void dataCallback(WelcomeAdEntity obj) {
            try {
                // get(0) throws on an empty data list; the catch below absorbs it, so percent_img
                // stays 0 and the handler later falls through to MainActivity.
                if (obj != null && !TextUtils.isEmpty(obj.getMsg())) {
                    ad_seconds = obj.getData().get(0).getAd_seconds();//广告持续时间
                    ad_url = obj.getData().get(0).getPos_url();
                    OkHTTPCaller.getInstance().downloadFile(obj.getData().get(0).getPos_image(),
                            saveImageUrl,
                            null,
                            new ProgressUIListener() {
                                @Override
                                public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                                    // Intermediate progress values are ignored; only the final
                                    // report with percent exactly 1 marks the image ready.
                                    if (percent == 1) {
                                        percent_img = percent;
                                    }
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (1.0 == percent_img) {
                rlAd.setVisibility(View.VISIBLE);
                file = new File(saveImageUrl);
                ivGuangGao.setImageURI(Uri.fromFile(file));
                tvSecond.setText(ad_seconds + "s");
                // The extra 500 ms makes the first tick read about 5500 ms for a 5-second ad, and
                // 5500 / 1000 gives "5s" instead of the "4s" that integer division would give for
                // slightly under 5000.
                timer = new TimeCount(ad_seconds * 1000 + 500, 1000);
                timer.start();
            } else {
                starActivity();
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_welcome_skip:
                if (timer != null) {
                    timer.cancel();
                }
                starActivity();
                break;
            case R.id.iv_welcome:
                // Without a link, tapping the image only shows a toast and the countdown keeps
                // running.
                if (TextUtils.isEmpty(ad_url)) {
                    Toast.makeText(this, "暂时无法获取广告详情！", Toast.LENGTH_SHORT).show();
                } else {
                    // Cancelling prevents onFinish from also opening MainActivity after AdActivity
                    // has been started.
                    if (timer != null) {
                        timer.cancel();
                    }
                    Intent intent = new Intent(this, AdActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_url", ad_url);
                    bundle.putString("from", "WelcomeActivity");
                    // The link and origin are nested in a Bundle under the key "bundle", not
                    // stored as top-level extras.
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void starActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            starActivity();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 4999 ms remaining displays as "4s".
            tvSecond.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the delayed message could still fire after destruction and touch views
        // that are being unbound, or start another activity.
        handler.removeMessages(HANDLER_CODE);
        ButterKnife.unbind(this);
        percent_img = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // file is assigned only in the handler's ad branch, so only an image that was actually
        // shown gets deleted.
        if (file != null && file.exists()) {
            file.delete();
            file = null;
        }
    }
}
