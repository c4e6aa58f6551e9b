package com.zenlalio.android.gamecenter.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Images of ImageCache kept as PNG files in an "images" folder under the cache folder, the files
 * folder or the external cache folder, named by the last part of their URL.
 */
public class DiskCache {
    private static final String DIR = "images";

    public static void put(Context context, String url, Drawable image) {
        write(context.getCacheDir(), url, image);
    }

    public static void putToFileDir(Context context, String url, Drawable image) {
        write(context.getFilesDir(), url, image);
    }

    public static void putToExternalDir(Context context, String url, Drawable image) {
        write(context.getExternalCacheDir(), url, image);
    }

    public static Drawable get(Context context, String url) {
        return read(context, context.getCacheDir(), url);
    }

    public static Drawable getFromFileDir(Context context, String url) {
        return read(context, context.getFilesDir(), url);
    }

    public static Drawable getFromExternalDir(Context context, String url) {
        return read(context, context.getExternalCacheDir(), url);
    }

    private static File fileOf(File root, String url) {
        String name = ImageCache.fileNameOf(url);
        if (root == null || name == null || name.length() == 0) {
            return null;
        }
        return new File(new File(root, DIR), name);
    }

    /** Only bitmap images are stored; other drawables are skipped. */
    private static void write(File root, String url, Drawable image) {
        File file = fileOf(root, url);
        if (file == null || !(image instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
        if (bitmap == null) {
            return;
        }
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    file.delete();
                }
            }
        }
    }

    private static Drawable read(Context context, File root, String url) {
        File file = fileOf(root, url);
        if (file == null || !file.isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
