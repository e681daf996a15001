/*
 * Draws a square outline centred in the view, with a side equal to the current progress value, as
 * a preview of a chosen size. setProgress stores the value and triggers a redraw. onDraw rebuilds
 * the square from the current width and height each time, so it stays centred after a resize.
 */
package com.ellezo.phosaic.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ellezo.phosaic.R;

public class DrawView extends View {
    Paint paint;
    /**
     * Side length of the square in pixels; it is 10 until setProgress is called.
     */
    int progress = 10;
    Rect rect;
    int color;

    public DrawView(Context context) {
        super(context);
        init();
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so the paint and the rect exist before the first onDraw.
     */
    private void init(){
        paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.white));
        rect = new Rect();
    }

    /**
     * Integer halving drops odd remainders. With width 100, height 60 and progress 7: the centre
     * is (50, 30), 7/2 is 3, and the rect runs from 47,27 to 53,33, a square of side 6.
     */
    private void updateRect(){
        int cenX = getWidth()/2;
        int cenY = getHeight()/2;
        rect.left = cenX - progress/2;
        rect.top = cenY - progress/2;
        rect.right = cenX + progress/2;
        rect.bottom = cenY + progress/2;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateRect();
        canvas.drawRect(rect, paint);
    }

    /**
     * No invalidate here, so the new outline colour shows on the next redraw.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate schedules onDraw, which recomputes the rect from the new value.
        invalidate();
    }
}
