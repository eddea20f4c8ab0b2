// 替身: Tiny (com.zxy.tiny) 的 FileCallback —— 压缩结束后在主线程回调
package com.zxy.tiny.callback;

public interface FileCallback {
    void callback(boolean isSuccess, String outfile, Throwable t);
}
