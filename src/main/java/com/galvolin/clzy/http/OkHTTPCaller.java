/*
 * Holds one shared OkHttpClient behind a lazily built singleton and runs asynchronous GETs with
 * it. setHttpConfig swaps in a config and rebuilds the client, and later calls use both. request
 * builds every URL, appending the config's common fields and then the call's params as query
 * parameters. get parses the body with Gson, and downloadFile streams the body to a file with
 * progress reports. Both deliver through a Handler on the main looper, so listeners run on the UI
 * thread. Until setHttpConfig runs, a default client and an empty config are used.
 */
package com.galvolin.clzy.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp calls of the app; every answer is handed over on the main thread.
 */
public class OkHTTPCaller {
    /**
     * Created on first getInstance call; the method is synchronized so two threads cannot build
     * separate instances.
     */
    private static OkHTTPCaller instance;
    /**
     * Bound to the main looper, so callbacks posted from OkHttp's worker threads run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private OkHttpConfig config = new OkHttpConfig();
    /**
     * Default client used until setHttpConfig replaces it. Calls already enqueued keep running on
     * whichever client they started with.
     */
    private OkHttpClient client = new OkHttpClient();

    public static synchronized OkHTTPCaller getInstance() {
        if (instance == null) {
            instance = new OkHTTPCaller();
        }
        return instance;
    }

    public void setHttpConfig(final OkHttpConfig config) {
        this.config = config;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Proxy.NO_PROXY forces direct connections. Otherwise the builder keeps OkHttp's default,
        // the system ProxySelector, which honours properties such as http.proxyHost.
        if (!config.isAgent()) {
            builder.proxy(Proxy.NO_PROXY);
        }
        if (config.isDebug()) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Logs method and URL under the configured tag before the request proceeds
                    // unchanged.
                    Log.d(config.getTagName(), chain.request().method() + " " + chain.request().url());
                    return chain.proceed(chain.request());
                }
            });
        }
        client = builder.build();
    }

    private Request request(String url, Map<String, String> common, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, synchronously in the
        // caller, before anything is enqueued.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        // Common fields go first, then the call's params. A null map is skipped. addQueryParameter
        // appends rather than replaces, so common v=1 and params v=2 give ?v=1&v=2.
        for (Map<String, String> fields : new Map[]{common, params}) {
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    builder.addQueryParameter(field.getKey(), field.getValue());
                }
            }
        }
        // No method is set, so the request is a GET.
        return new Request.Builder().url(builder.build()).build();
    }

    //GET请求，返回体由Gson解析为clazz，失败时为null
    public <T> void get(final Class<T> clazz, String url, Map<String, String> params, final RequestDataCallback<T> callback) {
        // get always adds the config's common fields; downloadFile passes null and sends only its
        // own params.
        client.newCall(request(url, config.getCommonField(), params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reaches the callback as a null object, the same as a bad
                // status or unparsable body.
                post(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T obj = null;
                try {
                    // A non-2xx status leaves obj null. A Gson or read exception is printed and
                    // also leaves it null.
                    if (response.isSuccessful()) {
                        obj = gson.fromJson(response.body().string(), clazz);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the connection even when the body was never
                    // read, as on an unsuccessful status.
                    response.close();
                }
                post(obj);
            }

            private void post(final T obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.dataCallback(obj);
                    }
                });
            }
        });
    }

    //下载文件到savePath；percent为1的回调在文件写完之后
    public void downloadFile(String url, final String savePath, Map<String, String> params, final ProgressUIListener listener) {
        // Downloads carry no common fields, only params.
        client.newCall(request(url, null, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the listener is never called, so the UI gets no final or
                // error report.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(savePath);
                long start = SystemClock.elapsedRealtime();
                // contentLength is -1 when the server sends no length. In that case the check
                // below never passes and only the final report is sent.
                long total = response.body().contentLength();
                long done = 0;
                // The output file is opened before the status is checked, so an unsuccessful
                // response still creates the file and the catch deletes it.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Reports only while under the expected length. With total 10000 and
                        // chunks of 8192 and 1808, the first reports 0.8192 and the second is
                        // skipped. The completion report below follows.
                        if (done < total) {
                            progress(done, total, (float) done / total, start);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    return;
                }
                // Runs only after try-with-resources has closed both streams, so percent 1 means
                // the file is fully written. totalBytes is the actual byte count.
                progress(done, done, 1, start);
            }

            private void progress(final long numBytes, final long totalBytes, final float percent, long start) {
                // Bytes per second since start; max(1, …) avoids dividing by zero under 1 ms.
                // Example: 8192 bytes after 500 ms gives 16384.
                final float speed = numBytes * 1000f / Math.max(1, SystemClock.elapsedRealtime() - start);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUIProgressChanged(numBytes, totalBytes, percent, speed);
                    }
                });
            }
        });
    }
}
