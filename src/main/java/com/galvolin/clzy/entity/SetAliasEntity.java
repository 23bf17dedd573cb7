/*
 * Immutable holder for one message string set at construction.
 */
package com.galvolin.clzy.entity;

public class SetAliasEntity {
    private String message;

    public SetAliasEntity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
