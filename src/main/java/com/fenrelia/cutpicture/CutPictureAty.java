/*
 * Screen that lets the user position an image under a square crop frame and save the framed area.
 * onCreate passes the "path" extra and the screen size to PictureUtils.createBitmap, and rotates
 * the result when PictureUtils.readBitmapDegree is non-zero. It then waits for the first layout so
 * initClipView can add a CutView below the image's top. Once that frame is drawn, the image is
 * scaled to the frame and centred, and onTouch then drags or pinch-zooms it through matrix. On
 * save, the window, the frame and sa go to PictureUtils.getBitmap, and the output filename is
 * returned as the result.
 */
package com.fenrelia.cutpicture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelia.kuyousdk.R;

public class CutPictureAty extends Activity implements View.OnTouchListener,
        View.OnClickListener {
    private ImageView img;
    private Bitmap bitmap;
    /**
     * Current image transform. savedMatrix holds its value at the start of a gesture, so each move
     * is applied to that snapshot rather than stacked on the last move.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger distance when the second finger went down, used as the divisor for the pinch scale.
     */
    private float oldDist = 1f;
    /**
     * Gesture state, one of NONE, DRAG or ZOOM. Down events set it and any finger lifting clears
     * it.
     */
    private int mode = 0;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private TextView cancle;
    private TextView save;
    /**
     * getWindowWH fills these in onCreate and again in onResume, and initClipView uses them to
     * size the frame and centre the image.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;

    public String HeadImageFilename;
    /**
     * Target output size parsed from the "size" extra; Integer.parseInt throws in onCreate if the
     * extra is missing or not an integer.
     */
    public float HeadImageSize;
    /**
     * Only value 1 turns on touch. Values 1 and 2 keep the aspect ratio when fitting to the frame,
     * while other values scale each axis separately.
     */
    public int PicType = 1;

    private String mPath ;
    private CutView clipview;
    /**
     * Ratio of HeadImageSize to the frame side, set when the frame finishes drawing and passed to
     * getBitmap on save. It stays 1 if save is pressed before that.
     */
    public float sa=1f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cut_image);
        getWindowWH();

        mPath = getIntent().getStringExtra("path");
        HeadImageFilename =getIntent().getStringExtra("imagepath");
        HeadImageSize = Integer.parseInt(getIntent().getStringExtra("size"));
        System.out.print("###HeadImageFilename:" + HeadImageFilename + "###size" + HeadImageSize);

        // Sized from the screen metrics that getWindowWH has just read, which is why that call
        // comes first.
        bitmap = PictureUtils.createBitmap(mPath,screenWidth,screenHeight);
        int degreee = PictureUtils.readBitmapDegree(mPath);

        if (bitmap != null) {
            if (degreee != 0) {
                bitmap = PictureUtils.rotateBitmap(degreee, bitmap);
            }

        } else {
            // Without a bitmap there is nothing to crop, so the screen closes without setting a
            // result. The return skips view setup that would use the bitmap.
            finish();
            return;
        }

        img = (ImageView) findViewById(R.id.img);
        if (PicType == 1) {
            img.setOnTouchListener(this);
        }
        ViewTreeObserver vto = img.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // img.getTop only holds its real value after layout, which is why the frame is
                // built here. Removing the listener first makes this run once.
                img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int top = img.getTop();
                initClipView(top, bitmap);
            }
        });

        save = (TextView) findViewById(R.id.save);
        cancle = (TextView) findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    protected void onResume() {
        // Forces landscape on each resume. The check avoids requesting it again when it is already
        // set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        getWindowWH();
    }

    private void getWindowWH() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 初始化裁剪框
     *
     * @param top
     * @param bitmap
     */
    private void initClipView(int top, final Bitmap bitmap) {
        clipview = new CutView(this);


        // Frame side is the screen height minus three save-button heights; e.g. a 720 px screen
        // with a 60 px button gives a 540 px square. This runs after layout, so save.getHeight is
        // already measured.
        int cv = screenHeight - 3 * save.getHeight();

        clipview.setCustomTopBarHeight(top);
        clipview.setClipWidth(cv);
        clipview.setClipHeight(cv);

        clipview.addOnDrawCompleteListener(new CutView.OnDrawListenerComplete() {

            // 裁剪框绘制完毕后执行：按裁剪框尺寸缩放图片并移到裁剪框中心
            // sa 为输出图片尺寸与裁剪框尺寸之比
            @Override
            public void onDrawCompelete() {
                clipview.removeOnDrawCompleteListener();
                int clipHeight = clipview.getClipHeight();
                int clipWidth = clipview.getClipWidth();
                // 裁剪框中心点距离屏幕顶部的距离
                int midY = clipview.getClipTopMargin() + (clipHeight / 2);

                int imgWidth = bitmap.getWidth();
                int imgHeight = bitmap.getHeight();

                // 缩放图片动作
                float scalex = 1f;
                float scaley = 1f;
                // The longer image side is fitted to the frame plus 2 px. E.g. a 1600x1200 image
                // with a 540 px frame gives scalex = 542/1600 ≈ 0.339, and with PicType 1 or 2
                // scaley matches it, so the short side becomes about 406 px. With size 300, sa =
                // 300/540 ≈ 0.556.
                if (imgWidth >= imgHeight) {
                    scalex = ((float) (clipWidth + 2)) / imgWidth;
                    sa = HeadImageSize / clipWidth;
                    if (PicType == 1 || PicType==2) {
                        scaley = scalex;
                    } else {
                        scaley = ((float) (clipHeight + 2)) / imgHeight;
                    }
                } else {
                    scaley = ((float) (clipHeight + 2)) / imgHeight;
                    sa = HeadImageSize / clipHeight;
                    if (PicType == 1 || PicType==2) {
                        scalex = scaley;
                    } else {
                        scalex = ((float) (clipWidth + 2)) / imgWidth;
                    }
                }

                img.setScaleType(ImageView.ScaleType.MATRIX);
                matrix.postScale(scalex, scaley);
               //移动至裁剪框中心
                float diffX = (screenWidth - (imgWidth * scalex) - 2) / 2;
                // The image view starts at the top-bar height, so subtracting that and half the
                // scaled height puts the image's centre on midY.
                float diffY = midY - (clipview.getCustomTopBarHeight() + (imgHeight * scaley) / 2);
                matrix.postTranslate(diffX, diffY);
                img.setImageMatrix(matrix);
                img.setImageBitmap(bitmap);
            }
        });
        addContentView(clipview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
    }

    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;

        // Masking lets the second finger's down and up events reach their own cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when the fingers are more than 10 px apart, which also keeps
                // oldDist clear of tiny divisors later.
                oldDist = PictureUtils.spacing(event);
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    PictureUtils.midPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. A finger still on the screen does nothing until
            // every finger is lifted and a new down arrives.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Starting again from the snapshot makes each move relative to the gesture
                    // start; e.g. dragging 30 px right moves the image 30 px in total, not 30 px
                    // per event.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY()
                            - start.y);
                } else if (mode == ZOOM) {
                    float newDist = PictureUtils.spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // E.g. fingers moving from 100 px to 150 px apart give a scale of 1.5,
                        // applied about the midpoint recorded at pointer down.
                        float scale = newDist / oldDist;// 縮放比例
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;

        }
        // Applied after every event, even ones that change nothing. Returning true keeps the rest
        // of the gesture coming to this listener.
        view.setImageMatrix(matrix);
        return true;
    }

    public void onClick(View v) {
        // 点击取消
        if (v.getLeft() < 50) {
            System.out.print("###点击取消");
            finish();

        }
        // 点击确认
        else {
            System.out.print("###点击确认");
            // The decor view's drawing cache is built so that getBitmap receives the on-screen
            // image along with clipview and sa.
            View targetView = getWindow().getDecorView();

            targetView.setDrawingCacheEnabled(true);
            targetView.buildDrawingCache();

            PictureUtils.getBitmap(this, targetView, clipview, sa,HeadImageFilename);
                // The caller gets back the same filename it sent in the "imagepath" extra.
                Intent fileIntent = new Intent();
                fileIntent.putExtra("path", HeadImageFilename);
                setResult(RESULT_OK, fileIntent);
                finish();
        }
    }
}
