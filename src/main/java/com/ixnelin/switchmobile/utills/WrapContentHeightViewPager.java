/*
 * ViewPager whose onMeasure only calls the ViewPager measurement, so it sizes exactly like a plain
 * ViewPager; the two-argument constructor allows XML inflation.
 */
package com.ixnelin.switchmobile.utills;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class WrapContentHeightViewPager extends ViewPager {
    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
