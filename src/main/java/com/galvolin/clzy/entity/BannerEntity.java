package com.galvolin.clzy.entity;

/**
 * bannerJump's argument from the page: the url opened in AdActivity.
 */
public class BannerEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}
