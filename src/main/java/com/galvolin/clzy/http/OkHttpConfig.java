package com.galvolin.clzy.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings for OkHTTPCaller: agent true goes through the system proxy, false connects directly;
 * the common fields are added to every request's query.
 */
public class OkHttpConfig {
    private boolean agent = true;
    private boolean debug;
    private String tagName = "OkHTTPCaller";
    private final Map<String, String> commonField = new LinkedHashMap<>();

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void addCommonField(String key, String value) {
        commonField.put(key, value);
    }

    boolean isAgent() {
        return agent;
    }

    boolean isDebug() {
        return debug;
    }

    String getTagName() {
        return tagName;
    }

    Map<String, String> getCommonField() {
        return commonField;
    }
}
