// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo): request entry points on OkHttp 3; answers come on the main thread.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static OkGo sInstance;
    /**
     * Plain OkHttp defaults here; OkGo builds its client with 60-second timeouts.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public static synchronized OkGo getInstance() {
        if (sInstance == null) {
            sInstance = new OkGo();
        }
        return sInstance;
    }

    public static void init(Application app) {
        // The Application is ignored here; OkGo stores it as its context.
        getInstance();
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public void cancelTag(Object tag) {
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
