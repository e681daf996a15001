/*
 * Combines a SeekBar with a DrawView preview in one widget, splitting the width so the preview
 * gets a third and the bar gets the rest. Each move of the bar sets the preview square to the new
 * value and reports it to the SizeListener, so setSizeListener must be called before the user can
 * drag. The size field is kept separately: only setSize changes it, and the bar never updates it.
 */
package com.ellezo.phosaic.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ellezo.phosaic.R;

public class SeekImageSize extends RelativeLayout{
    SeekBar seekBar;
    DrawView drawView;
    private SizeListener sizeListener;

    /**
     * Starting side of the preview square, applied in init.
     */
    public static int defaultSize = 10;

    int size = defaultSize;

    public SeekImageSize(Context context) {
        super(context);
        init();
    }

    public SeekImageSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekImageSize(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Uses the measured width, so it must run after a measure pass. A width of 600 gives the
     * preview 200 and the bar 400; a width of 100 gives 33 and 67, because the cast truncates.
     */
    private void layoutViews(){
        int containerWidth = getMeasuredWidth();
        int drawWidth = (int) (containerWidth/3f);
        LayoutParams seekBarParams = (LayoutParams) seekBar.getLayoutParams();
        seekBarParams.width = containerWidth - drawWidth;
        seekBar.setLayoutParams(seekBarParams);
        LayoutParams drawViewParams = (LayoutParams) drawView.getLayoutParams();
        drawViewParams.width = drawWidth;
        drawView.setLayoutParams(drawViewParams);
    }

    public void init(){
        inflate(getContext(), R.layout.seek_image_size, this);
        drawView = findViewById(R.id.drawView);
        // Sets the preview before any bar movement, so it shows defaultSize from the first draw;
        // the bar's own starting position comes from the layout.
        drawView.setProgress(defaultSize);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // a size of 0 is treated as 1
                if(progress == 0){
                    progress = 1;
                }
                // The preview and the listener both receive the adjusted value, so neither ever
                // sees 0.
                drawView.setProgress(progress);
                sizeListener.onSizeChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public int getSize() {
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first pass gives the measured width; the children are measured again with the split.
        layoutViews();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public interface SizeListener{
        void onSizeChanged(int size);
    }
}
