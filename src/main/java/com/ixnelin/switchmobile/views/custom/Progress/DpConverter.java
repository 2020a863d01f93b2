/*
 * Converts dp to whole pixels by multiplying by the display density, which is read from the first
 * context passed in and then cached.
 */
package com.ixnelin.switchmobile.views.custom.Progress;

import android.content.Context;

class DpConverter {

    private static float density;

    public static int dpToPx(float dp, Context context) {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // The cast truncates, so 10 dp at density 2.625 gives 26 px.
        return (int) (dp * density);
    }
}
