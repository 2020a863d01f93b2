/*
 * Paints this layout's background as a solid rectangle with rounded corners by building a new
 * GradientDrawable on every change. The constructor applies the default progress colour with the
 * radius still at 0. setColor and setCornerRadius each store their value and repaint using the
 * other stored value, so the two settings can be applied in either order.
 */
package com.ixnelin.switchmobile.views.custom.Progress;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixnelin.switchmobile.R;

class BackgroundLayout extends LinearLayout {

    private int color;
    private float radius;

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaults();
    }

    private void applyDefaults() {
        int defColor = getContext().getResources().getColor(R.color.custom_progress_default_color);
        applyBackground(defColor, radius);
    }

    private void applyBackground(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);

        // setBackground only exists from API 16 (Jelly Bean), so older devices go through the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    public void setColor(int color) {
        this.color = color;
        applyBackground(color, radius);
    }

    public void setCornerRadius(float radius) {
        // The radius arrives in dp and is stored in pixels, so applyBackground always receives
        // pixels. For example, 10 dp at density 2 becomes 20 px.
        this.radius = DpConverter.dpToPx(radius, getContext());
        applyBackground(color, this.radius);
    }
}
