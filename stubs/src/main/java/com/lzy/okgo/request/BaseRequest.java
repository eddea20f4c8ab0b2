// Stand-in for OkGo 2.x BaseRequest: tag, params and execute. Every request goes to the origin named by the
// system property cvh.api (path and query kept); GET/DELETE send params as query, POST/PUT as a form
// (multipart when a File is among them).
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {
    private final String mMethod;
    private final String mUrl;
    private Object mTag;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, File> mFiles = new LinkedHashMap<>();

    protected BaseRequest(String method, String url) {
        mMethod = method;
        mUrl = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        mTag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (value != null) mParams.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        if (file != null) mFiles.put(key, file);
        return (R) this;
    }

    /**
     * Only convertSuccess, onSuccess and onError are called here; the library also calls onBefore
     * before sending and onAfter at the end.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.getOkHttpClient().newCall(build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) deliverError(call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    response.close();
                    deliverError(call, response, new IllegalStateException("HTTP " + code));
                    return;
                }
                try {
                    final T t = callback.convertSuccess(response);
                    okGo.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) callback.onSuccess(t, call, response);
                        }
                    });
                } catch (Exception e) {
                    if (!call.isCanceled()) deliverError(call, response, e);
                }
            }

            private void deliverError(final Call call, final Response response, final Exception e) {
                okGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, response, e);
                    }
                });
            }
        });
    }

    private Request build() {
        HttpUrl url = HttpUrl.parse(mUrl);
        // OkGo itself has no such redirect; its requests go to the given URL.
        String api = System.getProperty("cvh.api");
        if (api != null && !api.isEmpty()) {
            HttpUrl origin = HttpUrl.parse(api);
            url = url.newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build();
        }
        Request.Builder builder = new Request.Builder().tag(mTag);
        if ("GET".equals(mMethod) || "DELETE".equals(mMethod)) {
            HttpUrl.Builder ub = url.newBuilder();
            for (Map.Entry<String, String> e : mParams.entrySet()) ub.addQueryParameter(e.getKey(), e.getValue());
            return builder.url(ub.build()).method(mMethod, null).build();
        }
        RequestBody body;
        if (mFiles.isEmpty()) {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> e : mParams.entrySet()) fb.add(e.getKey(), e.getValue());
            body = fb.build();
        } else {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : mParams.entrySet()) mb.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, File> e : mFiles.entrySet()) {
                File f = e.getValue();
                String type = URLConnection.guessContentTypeFromName(f.getName());
                mb.addFormDataPart(e.getKey(), f.getName(),
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), f));
            }
            body = mb.build();
        }
        return builder.url(url).method(mMethod, body).build();
    }
}
