/*
 * Draws a fixed-size floating button as one of two scaled logo bitmaps, chosen by a drag flag. The
 * single-argument constructor loads and scales both bitmaps through initPaints. onMeasure then
 * reports the fixed size, and onDraw paints the bitmap that matches the current flag. Callers
 * switch between the two images with setDragState, which also schedules a redraw.
 */
package com.mj.game.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.mj.game.config.AppConfig;

public class FloatCircleView extends View {
	/**
	 * Size in pixels, used both as the measured size and as the target size of the bitmaps scaled
	 * in initPaints. Changing these after initPaints has run does not rescale the bitmaps.
	 */
	public int width = 80;
	public int height = 80;

    private Paint circlePaint;
    private Paint textPaint;
    private Bitmap bitmap;

	private Bitmap bitmap_2;
    private static final String TAG = "utils.FloatCircleView";
    private String text = "账号中心";
    /**
     * Boxed flag, set to false here and unboxed in onDraw. True selects the sylogo bitmap; false
     * selects the circle and user_page_logo.
     */
    private Boolean drag = false;
    /**
     * Only this constructor calls initPaints, which creates the paints and bitmaps that onDraw
     * uses.
     */
    public FloatCircleView(Context context) {
        super(context);
        initPaints();
    }
    public FloatCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }
    public FloatCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(25);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

		// Drawable ids are resolved by name at runtime through AppConfig.resourceId. Each decoded
		// image is then scaled with filtering to width by height, for example 80 by 80.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), AppConfig.resourceId(getContext(),"sylogo","drawable"));

		bitmap = Bitmap.createScaledBitmap(bmp,width,height,true);


		Bitmap bmp2 = BitmapFactory.decodeResource(getResources(),AppConfig.resourceId(getContext(),"user_page_logo","drawable"));
		bitmap_2 = Bitmap.createScaledBitmap(bmp2,width,height,true);

	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        int screenHeight = mDisplayMetrics.heightPixels;
        int screeWidth = mDisplayMetrics.widthPixels;
        Log.d(TAG, "onMeasureHeight="+screenHeight);
        Log.d(TAG, "onMeasureWidth="+screeWidth);
		// Always reports width by height and ignores the parent's measure specs. The screen
		// metrics are only logged.
		setMeasuredDimension(width, height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if(drag){
			canvas.drawBitmap(bitmap,0,0,null);
		}else{

            // Integer division puts the centre and radius at half the size, for example centre
            // (40, 40) and radius 40 for 80 by 80. The bitmap is drawn afterwards, so it lies on
            // top of the circle.
            canvas.drawCircle(width/2, height/2, height / 2, circlePaint);
            float textWidth = textPaint.measureText(text);
            float tx = width/2 - textWidth/2;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float ty = height/2 + (-fm.ascent-fm.descent)/2;
			canvas.drawBitmap(bitmap_2,0,0,null);
		}
    }

    /**
     * invalidate schedules onDraw, so the bitmap for the new state appears on the next frame.
     */
    public void setDragState(boolean drag) {
        this.drag = drag;
        this.invalidate();
    }
}
