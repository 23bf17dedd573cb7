/*
 * Static helpers around JShare for WeChat. shareUrl sends a web page and sharePic an image, to a
 * WeChat friend when type is exactly "Wechat" and to Moments otherwise. Both delete the local
 * image once the share completes, fails or is cancelled. getWechatInfo requests the WeChat profile
 * and, for the user-info action, posts name, avatar URL, gender and raw profile JSON on the
 * default EventBus as a WechatLoginEntity.
 */
package com.galvolin.clzy.jgshare;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.galvolin.clzy.entity.WechatLoginEntity;
import com.galvolin.clzy.listener.WechatAuthListener;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JiGuangShare {
    //分享链接
    public static void shareUrl(String contentTitle, String contentMessage, String type, String shareUrl, final String imageUrl) {
        // Any type other than exactly "Wechat", including null, selects Moments.
        String wechat;
        ShareParams params = null;
        if ("Wechat".equals(type)) {
            wechat = Wechat.Name;//微信好友
        } else {
            wechat = WechatMoments.Name;//朋友圈
        }
        // params is built only when JShare reports the chosen client as valid; otherwise share is
        // called with null params.
        if (JShareInterface.isClientValid(wechat)) {
            params = new ShareParams();
            params.setTitle(contentTitle);
            params.setShareType(3);//网页
            params.setText(contentMessage);
            params.setImagePath(imageUrl);
            params.setUrl(shareUrl);
        }
        if (wechat != null) {
            JShareInterface.share(wechat, params, new PlatActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Each of the three outcomes deletes the file at imageUrl, so callers should
                    // pass an image this class may remove.
                    deletePic(imageUrl);
                }

                @Override
                public void onError(Platform platform, int i, int i1, Throwable throwable) {
                    deletePic(imageUrl);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    deletePic(imageUrl);
                }
            });
        }
    }

    //通过极光分享分享图片
    public static void sharePic(String type, final String imageUrl) {
        // Platform choice follows the same rule as shareUrl: "Wechat" picks a friend, anything
        // else Moments.
        String wechat;
        ShareParams params = null;
        if ("Wechat".equals(type)) {
            wechat = Wechat.Name;//微信好友
        } else {
            wechat = WechatMoments.Name;//朋友圈
        }
        if (JShareInterface.isClientValid(wechat)) {
            params = new ShareParams();
            params.setShareType(2);//图片
            params.setImagePath(imageUrl);
        }
        if (null != wechat) {
            // As in shareUrl, the image file is deleted whatever the outcome of the share.
            JShareInterface.share(wechat, params, new PlatActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    deletePic(imageUrl);
                }

                @Override
                public void onError(Platform platform, int i, int i1, Throwable throwable) {
                    deletePic(imageUrl);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    deletePic(imageUrl);
                }
            });
        }
    }

    /**
     * A missing file is ignored, and the result of delete is not checked.
     */
    private static void deletePic(String imageUrl) {
        File file = new File(imageUrl);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The result arrives asynchronously as an EventBus event, not as a return value.
     */
    public static void getWechatInfo() {
        JShareInterface.getUserInfo(Wechat.Name, new WechatAuthListener() {
            // Other action codes and responses that are not UserInfo are ignored, so no event is
            // posted for them.
            @Override
            public void onComplete(Platform platform, int i, BaseResponseInfo baseResponseInfo) {
                //8：获取用户信息
                if (i == 8 && baseResponseInfo instanceof UserInfo) {
                    String nickName = ((UserInfo) baseResponseInfo).getName();//获取用户昵称
                    String iconurl = ((UserInfo) baseResponseInfo).getImageUrl();//获取用户头像
                    int gender = ((UserInfo) baseResponseInfo).getGender();//获取用户性别
                    JSONObject object = new JSONObject();
                    try {
                        // If the raw profile is not valid JSON, the JSONException is caught and
                        // nothing is posted.
                        JSONObject userInfo = new JSONObject(baseResponseInfo.getOriginData());
                        object.put("name", nickName);
                        object.put("iconurl", iconurl);
                        object.put("gender", gender);
                        object.put("userInfo", userInfo);
                        JSONObject data=new JSONObject();
                        // Posted shape: {"data":{"name":…,"iconurl":…,"gender":…,"userInfo":{raw
                        // profile}}}.
                        data.put("data",object);
                        EventBus.getDefault().post(new WechatLoginEntity(data.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
