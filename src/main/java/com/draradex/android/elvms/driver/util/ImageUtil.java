/*
 * Image helpers around files and MediaStore: resolving a picked image Uri to a file path,
 * shrinking an image file into a new JPEG in the app's temp folder, scaling a Bitmap down, and
 * inserting a Bitmap into the gallery. Failures come back as null results, or are printed and
 * ignored, rather than thrown, so callers must check for null.
 */
package com.draradex.android.elvms.driver.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.draradex.android.elvms.driver.network.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片路径、压缩和保存到相册
 */
public class ImageUtil {

    /** compressImageByScale 结果的最大边长(px) */
    private static final int MAX_SIDE = 800;

    /**
     * 取选中图片 Uri(file: 或 content:)对应的文件路径，取不到时为null
     */
    public static String getImageAbsolutePath(Activity context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Document Uris from the system picker carry an id of the form type:rest; only the
        // external storage and media providers are resolved here.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1) {
                // The part before the colon is ignored; the rest is taken as a path under the
                // primary external storage.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // For the media provider the part after the colon is the image's row id in the
                // media table.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
        }
        // Other document Uris fall through to the generic content and file handling.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Reads the DATA column of the first matching row; no row, a missing column or a query error
     * all yield null, and the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 按宽高(如屏幕尺寸)缩小图片，另存为JPEG到临时目录，返回新文件路径；图片读不出或写不了时为null
     */
    public static String compress(float ww, float hh, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions; outWidth and outHeight stay at or below 0 when the
        // file is missing or not an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Sample size from the larger ratio, rounded up: a 4000x3000 image into 1080x1920 gives
        // max(3.70, 1.56) = 3.70, so 4.
        int be = (int) Math.ceil(Math.max(options.outWidth / ww, options.outHeight / hh));
        options.inJustDecodeBounds = false;
        // An image smaller than the target gives 0 and is clamped to 1, which decodes it at full
        // size.
        options.inSampleSize = be < 1 ? 1 : be;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }

        File dir = new File(Environment.getExternalStorageDirectory(), ServerConfig.getInstance().tempFilePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Time-stamped name so repeated calls do not overwrite each other.
        File file = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The decoded bitmap is recycled once written or failed, since only the path is
            // returned.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按比例缩小图片，最大边不超过 MAX_SIDE，本来就小的原样返回
     */
    public static Bitmap compressImageByScale(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        // Returned as is, so the caller may get back the same object it passed in.
        if (w <= MAX_SIDE && h <= MAX_SIDE) {
            return image;
        }
        // The longer side maps to exactly MAX_SIDE: 1600x1200 scales by 0.5 to 800x600.
        float scale = (float) MAX_SIDE / Math.max(w, h);
        // Each side is kept at least 1 px; in a 4000x2 image the height would otherwise round from
        // 0.4 to 0.
        return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }

    /**
     * 把图片保存到系统相册
     */
    public static void addImagePhoto(Context context, Bitmap bitmap) {
        try {
            // Titled with the current time; errors from the media store are printed and ignored.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "elvms_" + System.currentTimeMillis(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
