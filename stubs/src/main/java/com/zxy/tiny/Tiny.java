// 替身: Tiny (com.zxy.tiny) 图片压缩 —— 用 BitmapFactory 按比例缩小、Bitmap.compress 存成缓存目录里的新 JPEG 文件
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();
    private Application mApplication;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public FileJob source(String path) {
        return new FileJob(path);
    }

    /**
     * The Tiny library's options expose public fields such as quality and a target size; these
     * fields are package-private, so callers outside com.zxy.tiny always get the defaults below.
     */
    public static class FileCompressOptions {
        /**
         * 长边上限 (像素) 与 JPEG 质量
         */
        int maxSide = 1280;
        int quality = 76;
    }

    public class FileJob {
        private final String mPath;
        private FileCompressOptions mOptions = new FileCompressOptions();

        FileJob(String path) {
            mPath = path;
        }

        public FileJob asFile() {
            return this;
        }

        public FileJob withOptions(FileCompressOptions options) {
            mOptions = options;
            return this;
        }

        public void compress(final FileCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            final File dir = mApplication.getCacheDir();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String outfile = null;
                    Throwable error = null;
                    try {
                        outfile = compressFile(dir);
                    } catch (Throwable t) {
                        error = t;
                    }
                    final String result = outfile;
                    final Throwable failure = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(failure == null, result, failure);
                        }
                    });
                }
            }).start();
        }

        private String compressFile(File dir) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mPath, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("无法读取图片: " + mPath);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > mOptions.maxSide) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
            if (bitmap == null) {
                throw new IOException("无法读取图片: " + mPath);
            }
            File file = File.createTempFile("tiny", ".jpg", dir);
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, mOptions.quality, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return file.getAbsolutePath();
        }
    }
}
