package com.galvolin.clzy.entity;

import java.util.List;

/**
 * The splash ad server's answer: msg, and data with the ad's seconds, link and image.
 */
public class WelcomeAdEntity {
    private String msg;
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int ad_seconds;
        private String pos_url;
        private String pos_image;

        public int getAd_seconds() {
            return ad_seconds;
        }

        public String getPos_url() {
            return pos_url;
        }

        public String getPos_image() {
            return pos_image;
        }
    }
}
