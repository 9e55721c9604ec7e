/*
 * A FrameLayout that keeps a fixed width-to-height ratio. The ratio comes from an XML attribute or
 * from setRatio. Before normal measuring, it turns the side that is not given exactly into an
 * exact spec derived from the other side. A ratio of 0 turns this off, and so does a parent that
 * fixes both sides or neither.
 */
package com.bralerix.ad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.core.ads.R;

public class RatioFrameLayout extends FrameLayout {

    /**
     * Width divided by height; 0, the default when the attribute is absent, disables the
     * adjustment.
     */
    private float ratio = 0.0f;

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
        ratio = typedArray.getFloat(R.styleable.RatioFrameLayout_ratio, 0.0f);
        typedArray.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setRatio(final float ratio) {
        // Takes effect at the next measure pass; this setter does not request a layout.
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int innerWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int innerHeight = heightSize - getPaddingTop() - getPaddingBottom();

        // With exactly specified width, Height will be set to (width / ratio).
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0f) {
            // Padding is removed before the ratio is applied and added back afterwards, so the
            // ratio holds for the content area; the +0.5 rounds to the nearest pixel. Example:
            // exact width 1000, horizontal padding 20+20, ratio 1.6 gives inner width 960, height
            // 600, and a vertical padding of 20+20 makes an exact height spec of 640.
            int determineHeight = (int) (innerWidth / ratio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(determineHeight + getPaddingTop()
                    + getPaddingBottom(), MeasureSpec.EXACTLY);
        }

        // With exactly specified height, Width will be set to (height * ratio).
        else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && ratio != 0f) {
            // Example: exact height 300 with no padding and ratio 1.5 gives an exact width of 450.
            int determineWidth = (int) (innerHeight * ratio + 0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(determineWidth + getPaddingLeft()
                    + getPaddingRight(), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
