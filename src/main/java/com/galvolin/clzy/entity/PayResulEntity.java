/*
 * Immutable holder for one message string set at construction.
 */
package com.galvolin.clzy.entity;

public class PayResulEntity {
    private String message;

    public PayResulEntity(String message) {
        this.message=message;
    }

    public String getMessage() {
        return message;
    }
}
