// Stand-in for OkGo 2.x FileCallback: writes the body to destFileDir/destFileName, reporting progress on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String mDestFileDir;
    private final String mDestFileName;

    public FileCallback(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        // A null folder or name fails here; the library picks defaults.
        File dir = new File(mDestFileDir);
        dir.mkdirs();
        File file = new File(dir, mDestFileName);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long start = System.currentTimeMillis();
        long sum = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                final long current = sum;
                final long speed = current * 1000 / Math.max(1, System.currentTimeMillis() - start);
                // Posts after every read; the library throttles progress updates.
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgress(current, total, total > 0 ? current * 1f / total : 0, speed);
                    }
                });
            }
        }
        return file;
    }
}
