package com.galvolin.clzy.entity;

/**
 * getPicture's argument from the page: source is "album" or "camera".
 */
public class PictrueTypeEntity {
    private String source;

    public String getSource() {
        return source;
    }
}
