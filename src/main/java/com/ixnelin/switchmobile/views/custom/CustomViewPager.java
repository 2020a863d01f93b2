/*
 * ViewPager that wraps its content height instead of filling the height its parent offers.
 */
package com.ixnelin.switchmobile.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Sizes the pager to the height of its first child.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no child, or if measuring throws, the parent's original height spec is used
        // unchanged.
        try {
            View tab = this.getChildAt(0);
            if (tab != null) {
                // UNSPECIFIED lets the child report its natural height; a child needing 480 px
                // yields an EXACTLY 480 spec even if the parent offered only 300.
                tab.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = tab.getMeasuredHeight();
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
