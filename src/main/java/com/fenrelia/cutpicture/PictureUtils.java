package com.fenrelia.cutpicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.fenrelia.KYPlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、相册选图与裁剪相关工具
 */
public class PictureUtils {

    public static final int REQUEST_CAMERA = 11001;
    public static final int REQUEST_ALBUM = 11002;
    private static final int REQUEST_CUT = 11003;

    /** 拍照，照片写到 SD 卡根目录 temp.jpg */
    public static void startCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** 从相册选图 */
    public static void startAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** 打开裁剪页面：picPath 原图，imagePath 裁剪结果保存路径，size 输出边长 */
    public static void startCropImageActivity(Activity activity, String picPath, String imagePath, String size, int cutType) {
        Intent intent = new Intent(activity, CutPictureAty.class);
        intent.putExtra("path", picPath);
        intent.putExtra("imagepath", imagePath);
        intent.putExtra("size", size);
        activity.startActivityForResult(intent, REQUEST_CUT);
    }

    /** 按约 w×h 采样解码图片，无法解码时返回 null */
    public static Bitmap createBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /** 读取图片 EXIF 旋转角度：0/90/180/270 */
    public static int readBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 按扩展名保存为 PNG 或 JPEG，自动创建目录 */
    public static void savaBitmapForPath(Bitmap bitmap, String path) {
        if (bitmap == null) return; // ratio/createBitmap give null for a picture they cannot read
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.close();
        } catch (IOException e) {
            Log.e(KYPlatform.TAG, "savaBitmapForPath " + path + ": " + e.getMessage());
        }
    }

    /** 图片按比例缩放到 w×h 以内，无法解码时返回 null */
    public static Bitmap ratio(String path, float w, float h) {
        Bitmap bitmap = createBitmap(path, (int) w, (int) h);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
        int dstW = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int dstH = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, dstW, dstH, true);
    }

    /** 两指间距离 */
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** 两指中点 */
    public static void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * 截取裁剪框内的画面，按 sa 缩放后保存到 filename
     */
    @SuppressWarnings("deprecation")
    public static Bitmap getBitmap(Activity activity, View targetView, CutView clipview, float sa, String filename) {
        Bitmap screen = targetView.getDrawingCache();
        if (screen == null) {
            screen = Bitmap.createBitmap(targetView.getWidth(), targetView.getHeight(), Bitmap.Config.ARGB_8888);
            targetView.draw(new Canvas(screen));
        }
        // 裁剪框在 targetView 中的位置
        int[] clipLoc = new int[2];
        int[] targetLoc = new int[2];
        clipview.getLocationInWindow(clipLoc);
        targetView.getLocationInWindow(targetLoc);
        int left = clipLoc[0] - targetLoc[0] + clipview.getClipLeftMargin();
        int top = clipLoc[1] - targetLoc[1] + clipview.getClipTopMargin();

        Bitmap clip = Bitmap.createBitmap(screen, left, top, clipview.getClipWidth(), clipview.getClipHeight());
        int outW = Math.max(1, Math.round(clip.getWidth() * sa));
        int outH = Math.max(1, Math.round(clip.getHeight() * sa));
        Bitmap result = Bitmap.createScaledBitmap(clip, outW, outH, true);
        savaBitmapForPath(result, filename);
        return result;
    }
}
