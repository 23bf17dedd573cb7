/*
 * Shared constants; the two JPush codes are alias-operation sequences that SetAliasReceiver
 * compares results against.
 */
package com.galvolin.clzy.url;

public interface Constant {
    String HOME_URL="http://www.host.example/app/mastera1";
    int DELETE_JPUSH_CODE=100002;
    int SET_JPUSH_CODE=100001;
    String WX_APP_ID = "YOUR_WX_APP_ID";

    String WELOCME_IMAGE="http://www.host.example/app/mpos/public/api/Poster/getStartBanner?type=6";//欢迎页广告图

}
