/*
 * Carries one string; getWechatInfo posts WeChat user JSON in it via EventBus.
 */
package com.galvolin.clzy.entity;

public class WechatLoginEntity {
    private String message;

    public WechatLoginEntity(String message){
        this.message=message;
    }

    public String getMessage(){
        return message;
    }
}
