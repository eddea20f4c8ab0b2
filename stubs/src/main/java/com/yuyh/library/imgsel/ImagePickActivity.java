// 替身: ImageSelector (com.yuyh.library.imgsel) 的选图界面 —— 用系统相机拍照 (存入缓存文件) 或从系统相册取一张图,
// 按需居中裁剪, 把文件路径作为 "result" 返回 (拍照: String; 相册: ArrayList<String>)
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Replaces the library's own list and camera screens with one round trip to the system camera or
 * picker, so a gallery result holds one path whatever maxNum or multiSelect asked for.
 */
public class ImagePickActivity extends Activity {
    private static final String EXTRA_CAMERA = "camera";
    private static final String EXTRA_CROP = "crop";
    private static final String KEY_PHOTO = "photo";

    /**
     * 相机写入的文件; 为 null 表示从相册选图
     */
    private File mPhoto;

    static Intent intent(Context context, boolean camera, boolean needCrop, int[] cropSize) {
        Intent intent = new Intent(context, ImagePickActivity.class).putExtra(EXTRA_CAMERA, camera);
        if (needCrop) {
            intent.putExtra(EXTRA_CROP, cropSize);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String photo = savedInstanceState.getString(KEY_PHOTO);
            mPhoto = photo == null ? null : new File(photo);
            return;
        }
        try {
            if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
                mPhoto = File.createTempFile("camera", ".jpg", cacheDir());
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".imgsel.provider", mPhoto);
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(capture, 1);
            } else {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(pick, 1);
            }
        } catch (IOException | ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhoto != null) {
            outState.putString(KEY_PHOTO, mPhoto.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        try {
            if (resultCode == RESULT_OK && mPhoto != null) {
                path = mPhoto.getAbsolutePath();
            } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                path = copy(data.getData());
            }
            int[] cropSize = getIntent().getIntArrayExtra(EXTRA_CROP);
            if (path != null && cropSize != null) {
                path = crop(path, cropSize);
            }
        } catch (IOException e) {
            path = null;
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else if (mPhoto != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", path));
        } else {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        }
        finish();
    }

    private File cacheDir() {
        File dir = new File(getCacheDir(), "imgsel");
        dir.mkdirs();
        return dir;
    }

    /**
     * 相册给的是 content Uri, 复制成缓存文件才有路径
     */
    private String copy(Uri uri) throws IOException {
        File file = File.createTempFile("gallery", ".jpg", cacheDir());
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * 居中取 aspectX:aspectY 的最大区域, 缩放成 outputX x outputY 的 JPEG
     */
    private String crop(String path, int[] size) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= Math.max(size[2], size[3])) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            throw new IOException("无法读取图片: " + path);
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = Math.min(w, h * size[0] / size[1]);
        int cropH = cropW * size[1] / size[0];
        Bitmap result = Bitmap.createBitmap(size[2], size[3], Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, new Rect((w - cropW) / 2, (h - cropH) / 2, (w + cropW) / 2, (h + cropH) / 2),
                new Rect(0, 0, size[2], size[3]), new Paint(Paint.FILTER_BITMAP_FLAG));
        File file = File.createTempFile("crop", ".jpg", cacheDir());
        OutputStream out = new FileOutputStream(file);
        try {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
            source.recycle();
            result.recycle();
        }
        return file.getAbsolutePath();
    }
}
