package com.galvolin.clzy.http;

/**
 * The answer of OkHTTPCaller.get, on the main thread; obj is null when the request failed.
 */
public interface RequestDataCallback<T> {
    void dataCallback(T obj);
}
