package com.galvolin.clzy.entity;

/**
 * jPushSetAlias's argument from the page: the user id that becomes the push alias.
 */
public class JPushUserIdEntity {
    private String userID;

    public String getUserID() {
        return userID;
    }
}
