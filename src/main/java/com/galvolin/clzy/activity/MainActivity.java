/*
 * Hosts one bridge-enabled WebView that loads the home page and answers named JavaScript bridge
 * calls with native features: picking or taking a photo, WeChat login, sharing and payment, the
 * app version, setting and deleting the push alias, and opening banner links in AdActivity. Calls
 * that cannot answer at once store their CallBackFunction in a field, and the answer is sent later
 * from onActivityResult or from an EventBus subscriber. Share images with http paths are
 * downloaded on a worker thread and handed to handlerShare, which writes them to the external
 * cache directory and then shares them. initView must run after setContentView, and onDestroy
 * undoes its EventBus registration.
 */
package com.galvolin.clzy.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galvolin.clzy.R;
import com.galvolin.clzy.entity.BannerEntity;
import com.galvolin.clzy.entity.JPushUserIdEntity;
import com.galvolin.clzy.entity.PayResulEntity;
import com.galvolin.clzy.entity.PictrueTypeEntity;
import com.galvolin.clzy.entity.SetAliasEntity;
import com.galvolin.clzy.entity.ShareEntity;
import com.galvolin.clzy.entity.WechatLoginEntity;
import com.galvolin.clzy.entity.WechatPayEntity;
import com.galvolin.clzy.jgshare.JiGuangShare;
import com.galvolin.clzy.url.Constant;
import com.galvolin.clzy.util.AppInfo;
import com.galvolin.clzy.util.NotificationsUtils;
import com.galvolin.clzy.util.PhotoBitmapUtils;
import com.galvolin.clzy.util.SharePreUtil;
import com.galvolin.clzy.view.LoadingDialog;
import com.galvolin.clzy.view.MyDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.iwf.photopicker.PhotoPicker;
import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in initView through MainActivity$$ViewBinder, which assigns the
     * field directly, so it cannot be private. Everything in initView that touches the WebView
     * depends on that bind having run first.
     */
    @Bind(R.id.wb_webView)
    BridgeWebView mBridgeWebView;

    /**
     * Callback of the latest getPicture request, answered in onActivityResult with the compressed
     * image path. A newer request overwrites it, so only the latest caller gets an answer.
     */
    private CallBackFunction picCallFun;
    /**
     * Stored only after a payment request was actually sent to WeChat, and answered by EventPay
     * with the payment result message.
     */
    private CallBackFunction wechatPayCallFun;
    /**
     * Stored only when jPushSetAlias received a non-empty user ID, and answered by EventSetAlias
     * with the alias result message.
     */
    private CallBackFunction setAliasCallFun;
    /**
     * Stored at the start of every wechatLogin call, even when WeChat is not installed, and
     * answered by EventLogin.
     */
    private CallBackFunction wechatLoginCallFun;

    /**
     * Shown in initView and dismissed by the first onPageFinished; onDestroy dismisses it again
     * for the case where no page ever finished.
     */
    private LoadingDialog loadingDialog;

    /**
     * Serves as both the CAMERA permission request code and the camera activity request code.
     * onActivityResult tells camera results from album results by this value, so it has to differ
     * from PhotoPicker.REQUEST_CODE.
     */
    private static final int PAIZHAO_FLAG = 1;

    /**
     * File path, not a URI string, of the file the camera writes into. getPaiZhao sets it before
     * the camera starts, and onActivityResult reads it when the camera returns.
     */
    private String imageUri;

    /**
     * Same action string as the platform's application details settings screen; setNotification
     * uses it to open this app's settings page.
     */
    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";

    /**
     * Loaded first in initView, and its host is the only one isHomeHostUrl accepts for
     * push-supplied URLs.
     */
    private static final String HOME_URL = "https://www.portal.example/app/mastera1";

    /**
     * Share request parsed by shareWechat. It is kept in a field because the download path
     * finishes later, and handlerShare then reads whatever entity was stored last.
     */
    private ShareEntity entity;

    /**
     * Receives the bitmap decoded on downloadPic's worker thread. The handler is created while the
     * activity is constructed on the main thread, so this callback and the share call inside it
     * run on the main thread.
     */
    Handler handlerShare = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //获取传递来的位图
            Bitmap b = (Bitmap) msg.obj;
            // Names the file after the current time in milliseconds inside the external cache
            // directory, so each download gets its own file.
            String fileName = System.currentTimeMillis() + ".jpg";
            String saveImageUrl = getExternalCacheDir() + "/" + fileName;
            File imgFile = new File(saveImageUrl);
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(imgFile));
                //使用compress方法可以直接把位图转化为文件，并可以使用各种格式压缩
                b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                // Closing before share makes sure all JPEG bytes are on disk when the share reads
                // the file. The finally block only matters when an earlier step threw.
                bos.close();
                share(entity, saveImageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing by
            // default.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before initView, because ButterKnife.bind looks up wb_webView
        // in the inflated layout.
        setContentView(R.layout.activity_main);
        layoutUnderStatusBar();
        initView();
        checkNotification();    //检查是否允许通知
    }

    //检查是否允许通知
    private void checkNotification() {
        // A dialog is shown only when notifications are disabled. Confirming opens this app's
        // settings page, and either button closes the dialog.
        boolean notificationEnable = NotificationsUtils.isNotificationEnable(this);
        if (!notificationEnable){
            final MyDialog myDialog = new MyDialog(this, "", "", "");
            myDialog.show();
            myDialog.setAllClickListener(new MyDialog.AllClickListenInterface() {
                @Override
                public void doConfirm() {
                    setNotification();
                    myDialog.dismiss();
                }

                @Override
                public void doCancle() {
                    myDialog.dismiss();
                }
            });
        }
    }

    /**
     * setSystemUiVisibility replaces the flags rather than adding to them. On API 23 and later the
     * final flags are therefore LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN, and LAYOUT_STABLE remains
     * only on older versions. The light status bar flag draws dark status icons.
     */
    private void layoutUnderStatusBar() {
        /*内容布局延伸到状态栏下方**/
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //清空角标数量
        SharePreUtil.putInt("BadgerNumber", 1);
        ShortcutBadger.removeCount(MainActivity.this);
        //清空通知栏消息
        JPushInterface.clearAllNotifications(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //清空角标数量
        SharePreUtil.putInt("BadgerNumber", 1);
        ShortcutBadger.removeCount(MainActivity.this);
        //清空通知栏消息
        JPushInterface.clearAllNotifications(this);
    }

    //设置通知
    private void setNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            // Opens this app's page in system settings, chosen by a package URI built from the
            // app's own package name, where the user can turn notifications back on.
            Intent intent = new Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
            startActivity(intent);
        }
    }

    private void initView() {
        // Binding and EventBus registration come first. The settings below need mBridgeWebView to
        // be bound, and subscribers must be registered before any bridge call can start a request
        // that is answered by an event.
        ButterKnife.bind(MainActivity.this);
        EventBus.getDefault().register(MainActivity.this);
        loadingDialog=new LoadingDialog(MainActivity.this,R.style.loadingDialog,"正在加载……");
        loadingDialog.show();
        //JsBridge
        final WebSettings webSettings = mBridgeWebView.getSettings();
        // JavaScript has to be on for the bridge handlers below to be called at all.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With the app cache off and LOAD_NO_CACHE, every page load is fetched from the network
        // instead of from cache.
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays the page out at its declared viewport width and
        // zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        mBridgeWebView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        mBridgeWebView.setVerticalScrollBarEnabled(false);
        mBridgeWebView.setHorizontalScrollBarEnabled(false);
        mBridgeWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        mBridgeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mBridgeWebView.setWebChromeClient(new WebChromeClient());
        // Extends the bridge's own client so bridge messages keep being handled. Each override
        // here except onReceivedSslError calls super.
        mBridgeWebView.setWebViewClient(new BridgeWebViewClient(mBridgeWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    //处理呼出电话
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        MainActivity.this.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Falling through to super keeps the bridge's URL-based message handling working
                // for every URL that is not a phone link.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); //证书无效时不加载页面
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every page finish. After the first one the dialog is already gone, and
                // dismiss has no effect.
                loadingDialog.dismiss();
            }
        });
        // The home page always loads first. A URL passed in the Jpush_url extra replaces it only
        // when isHomeHostUrl accepts it, so a link to another host or with a non-http scheme is
        // ignored.
        mBridgeWebView.loadUrl(HOME_URL);
        Intent intent = getIntent();
        if (intent != null) {
            String jpush_url = intent.getStringExtra("Jpush_url");
            if (!TextUtils.isEmpty(jpush_url) && isHomeHostUrl(jpush_url)) {
                mBridgeWebView.loadUrl(jpush_url);
            }
        }

        /*选择照片或者拍照上传**/
        mBridgeWebView.registerHandler("getPicture", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                PictrueTypeEntity pictrueTypeEntity = gson.fromJson(data, PictrueTypeEntity.class);
                if (pictrueTypeEntity.getSource().equals("album")) {
                    try {
                        // Allows one photo at most, with no camera tile and no GIFs. The result
                        // arrives in onActivityResult under PhotoPicker.REQUEST_CODE.
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(false)
                                .setShowGif(false)
                                .setPreviewEnabled(true)
                                .start(MainActivity.this, PhotoPicker.REQUEST_CODE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pictrueTypeEntity.getSource().equals("camera")) {
                    try {
                        // checkCamera may first ask for the camera permission, in which case the
                        // camera starts from onRequestPermissionsResult instead.
                        checkCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                picCallFun = function;
            }
        });

        /*微信登录**/
        mBridgeWebView.registerHandler("wechatLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                wechatLoginCallFun = function;
                boolean isWechatInstalled = AppInfo.isWXAppInstalledAndSupported(MainActivity.this);
                if (isWechatInstalled) {
                    JiGuangShare.getWechatInfo();
                } else {
                    Toast.makeText(MainActivity.this, "未安装微信客户端！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        /*微信分享**/
        mBridgeWebView.registerHandler("shareWechat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                entity = gson.fromJson(data, ShareEntity.class);
                String fileName = System.currentTimeMillis() + ".jpg";
                String saveImageUrl = getExternalCacheDir() + "/" + fileName;
                if (entity.getImagePath().startsWith("http")) {
                    downloadPic(entity.getImagePath());
                } else {
                    PhotoBitmapUtils.saveImage(entity.getImagePath(), saveImageUrl);
                    share(entity, saveImageUrl);
                }
            }
        });

        /*微信支付**/
        mBridgeWebView.registerHandler("wechatPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                boolean isWechatInstalled = AppInfo.isWXAppInstalledAndSupported(MainActivity.this);
                if (isWechatInstalled) {
                    Gson gson = new Gson();
                    WechatPayEntity wechatPayEntity = gson.fromJson(data, WechatPayEntity.class);
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(MainActivity.this, Constant.WX_APP_ID);
                    PayReq req = new PayReq();
                    req.appId = wechatPayEntity.getAppid();
                    req.partnerId = wechatPayEntity.getPartnerid();
                    req.prepayId = wechatPayEntity.getPrepayid();
                    req.packageValue = wechatPayEntity.getPackageX();
                    req.nonceStr = wechatPayEntity.getNoncestr();
                    req.timeStamp = wechatPayEntity.getTimestamp();
                    req.sign = wechatPayEntity.getSign();
                    wxapi.sendReq(req);
                    wechatPayCallFun = function;
                } else {
                    Toast.makeText(MainActivity.this, "未安装微信客户端！", Toast.LENGTH_SHORT).show();
                }

            }
        });

        /*获取版本号**/
        mBridgeWebView.registerHandler("getAppVersion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String versionName = AppInfo.getVersionName(MainActivity.this);
                // Wraps the version string as it is, so a version name of 1.2.0 is sent as
                // {data:1.2.0}.
                versionName = "{data:" + versionName + "}";
                function.onCallBack(versionName);
            }
        });

        /*设置别名**/
        mBridgeWebView.registerHandler("jPushSetAlias", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                JPushUserIdEntity idEntity = gson.fromJson(data, JPushUserIdEntity.class);
                // Push is resumed on every call, even when no alias is set.
                // Constant.SET_JPUSH_CODE is passed as the sequence number, and the page is
                // answered from EventSetAlias, so the callback is stored only when an alias is
                // actually requested.
                JPushInterface.resumePush(getApplicationContext());
                if (!TextUtils.isEmpty(idEntity.getUserID())) {
                    JPushInterface.setAlias(MainActivity.this, Constant.SET_JPUSH_CODE, idEntity.getUserID());
                    setAliasCallFun = function;
                }
            }
        });

        /*删除别名**/
        mBridgeWebView.registerHandler("jPushDeleteAlias", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Deletes the alias with Constant.DELETE_JPUSH_CODE; the page callback is never
                // called.
                JPushInterface.deleteAlias(MainActivity.this, Constant.DELETE_JPUSH_CODE);
            }
        });
        /*bannerJump*/
        mBridgeWebView.registerHandler("bannerJump", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                // An empty or missing url opens nothing. Otherwise the url goes into a Bundle
                // under ad_url, with from set to MainActivity, and that Bundle is attached as the
                // intent's bundle extra.
                BannerEntity bannerEntity = gson.fromJson(data, BannerEntity.class);
                String url = bannerEntity.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(MainActivity.this, AdActivity.class);
                    Bundle bundle = new Bundle();//创建bundle
                    bundle.putString("ad_url", url);//在bundle中添加需要传递的数据
                    bundle.putString("from", "MainActivity");//在bundle中添加需要传递的数据
                    intent.putExtra("bundle", bundle);//将bundle添加进intent中
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Accepts a URL only when its scheme is http or https and its host equals the host of
     * HOME_URL, both compared ignoring case. For example, mailto:x has no host and fails, an ftp
     * URL on the home host fails on its scheme, and a subdomain of the home host fails because the
     * match is exact.
     */
    private boolean isHomeHostUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(HOME_URL).getHost());
    }

    private void downloadPic(final String imgPath) {
        // Runs the download on a new thread because network access is not allowed on the main
        // thread. Only an HTTP 200 response yields a bitmap; any other status or an exception ends
        // without sharing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    URL url = new URL(imgPath);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        is = conn.getInputStream();
                        Bitmap b = BitmapFactory.decodeStream(is);
                        // The bitmap travels in Message.obj to handlerShare, which writes the file
                        // and shares it on the main thread. If onDestroy has already set
                        // handlerShare to null, sending throws and the catch below logs it.
                        Message msg = new Message();
                        msg.obj = b;
                        //把图片发送到handler中
                        handlerShare.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //微信分享
    private void share(ShareEntity entity, String saveImageUrl) {
        // An empty url means a plain image share of the saved file; otherwise the title, text and
        // url are shared together with the saved image. Both paths pass the page-supplied mode
        // through unchanged.
        if (TextUtils.isEmpty(entity.getUrl())) {
            JiGuangShare.sharePic(entity.getMode(), saveImageUrl);
        } else {
            JiGuangShare.shareUrl(entity.getTitle(), entity.getText(), entity.getMode(), entity.getUrl(), saveImageUrl);
        }
    }

    /**
     * Without CAMERA permission this only requests it under PAIZHAO_FLAG and returns.
     * onRequestPermissionsResult then continues with getPaiZhao once the permission is granted.
     */
    private void checkCamera() {
        //检查权限
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    PAIZHAO_FLAG);
        } else {
            try {
                getPaiZhao();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PAIZHAO_FLAG) {
            // Only the first result is checked, because exactly one permission is requested under
            // this code. A denial shows a toast and finishes the activity, closing the whole web
            // page.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    getPaiZhao();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(MainActivity.this, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //回调的结果码等于-1说明回调成功
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                // Only the first selected path is used, matching the picker's one-photo limit. It
                // is compressed, and the resulting string is passed to the page through
                // picCallFun.
                String s = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).get(0);
                //图片压缩后在给h5
                String compressImage = PhotoBitmapUtils.compressImage(s, getApplicationContext());
                picCallFun.onCallBack(compressImage);
            }
        } else if (resultCode == RESULT_OK && requestCode == PAIZHAO_FLAG) {
            // The camera wrote into the file given in EXTRA_OUTPUT, so the path saved in imageUri
            // by getPaiZhao is compressed and passed to the page. A cancelled picker or camera
            // sends no answer.
            String compressImage = PhotoBitmapUtils.compressImage(imageUri, getApplicationContext());
            picCallFun.onCallBack(compressImage);
        }
    }

    private void getPaiZhao() throws Exception{
        // Names the capture file after the current time to the second. An existing file with that
        // name is deleted and recreated, so the camera writes into an empty file.
        String name = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault()).format(new Date());
        String localImageUrl = name + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(getExternalCacheDir(), localImageUrl);
        // Without mounted external storage only a toast is shown, and the picture request is never
        // answered.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //创建一个用于获取照片的file
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            imageUri = file.getPath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)); //指定拍照存储路径
            startActivityForResult(intent, PAIZHAO_FLAG);
        } else {
            Toast.makeText(MainActivity.this, "手机SD卡无效！无法进行拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /*微信登录**/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventLogin(WechatLoginEntity entity) {
        // Runs on the main thread and passes the login message to the callback stored by
        // wechatLogin, which must have run first.
        wechatLoginCallFun.onCallBack(entity.getMessage());
    }

    /*支付**/
    @Subscribe
    public void EventPay(PayResulEntity entity) {
        // Unlike the other two subscribers, this one uses EventBus's default posting mode, so it
        // runs on whatever thread posts the PayResulEntity.
        wechatPayCallFun.onCallBack(entity.getMessage());
    }

    /*极光推送**/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventSetAlias(SetAliasEntity entity) {
        // Runs on the main thread and passes the alias result message to the callback stored by
        // jPushSetAlias.
        setAliasCallFun.onCallBack(entity.getMessage());
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history while there is any. On the first page it falls
        // through to the default, which closes the activity. No-cache mode is set again so the
        // previous page is fetched anew.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mBridgeWebView.canGoBack()) {
            mBridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mBridgeWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        loadingDialog.dismiss();
        if (mBridgeWebView != null) {
            mBridgeWebView.clearHistory();
            mBridgeWebView.clearCache(true);
            mBridgeWebView.loadUrl("about:blank");
            mBridgeWebView.pauseTimers();
            mBridgeWebView.destroy();
            mBridgeWebView = null;
        }
        if (picCallFun != null) {
            picCallFun = null;
        }
        if (wechatPayCallFun != null) {
            wechatPayCallFun = null;
        }
        if (setAliasCallFun != null) {
            setAliasCallFun = null;
        }
        if (wechatLoginCallFun != null) {
            wechatLoginCallFun = null;
        }

        if (handlerShare!=null){
            handlerShare=null;
        }
        // Pairs with the registration in initView, so the subscriber methods are no longer called
        // on this destroyed activity.
        EventBus.getDefault().unregister(MainActivity.this);
    }
}
