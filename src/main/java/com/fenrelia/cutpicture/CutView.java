package com.fenrelia.cutpicture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 裁剪框：框外区域变暗，画出边框，绘制完成后通知监听者
 */
public class CutView extends View {

    public interface OnDrawListenerComplete {
        void onDrawCompelete();
    }

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();

    private int customTopBarHeight = 0;
    private int clipWidth = 0;
    private int clipHeight = 0;
    private OnDrawListenerComplete listenerComplete;

    public CutView(Context context) {
        super(context);
        maskPaint.setColor(0xAA000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int left = getClipLeftMargin();
        int top = getClipTopMargin();
        int right = left + clipWidth;
        int bottom = top + clipHeight;

        // 框外变暗：上、下、左、右
        canvas.drawRect(0, customTopBarHeight, width, top, maskPaint);
        canvas.drawRect(0, bottom, width, height, maskPaint);
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, width, bottom, maskPaint);
        // 边框
        canvas.drawRect(left, top, right, bottom, borderPaint);

        if (listenerComplete != null) {
            listenerComplete.onDrawCompelete();
        }
    }

    public int getCustomTopBarHeight() {
        return customTopBarHeight;
    }

    public void setCustomTopBarHeight(int customTopBarHeight) {
        this.customTopBarHeight = customTopBarHeight;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public void setClipWidth(int clipWidth) {
        this.clipWidth = clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public void setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
    }

    /** 裁剪框左边距（水平居中） */
    public int getClipLeftMargin() {
        return (getWidth() - clipWidth) / 2;
    }

    /** 裁剪框上边距（顶栏以下区域内垂直居中） */
    public int getClipTopMargin() {
        return customTopBarHeight + (getHeight() - customTopBarHeight - clipHeight) / 2;
    }

    public void addOnDrawCompleteListener(OnDrawListenerComplete listener) {
        this.listenerComplete = listener;
    }

    public void removeOnDrawCompleteListener() {
        this.listenerComplete = null;
    }
}
