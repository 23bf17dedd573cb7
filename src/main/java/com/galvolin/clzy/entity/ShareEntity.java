package com.galvolin.clzy.entity;

/**
 * shareWechat's argument from the page. mode "Wechat" shares to friends, any other to Moments;
 * imagePath is an http url or a base64 image.
 */
public class ShareEntity {
    private String title;
    private String text;
    private String mode;
    private String url;
    private String imagePath;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getMode() {
        return mode;
    }

    public String getUrl() {
        return url;
    }

    public String getImagePath() {
        return imagePath;
    }
}
