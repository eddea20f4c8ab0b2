// Stand-in for OkGo 2.x AbsCallback: the 2.x callback methods; convertSuccess runs on OkHttp's thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
