/*
 * Stand-in for the unserved image picker library (com.asksira.bsimagepicker), which no package
 * registry here serves: its unit helper.
 */
package com.asksira.bsimagepicker;

import android.content.res.Resources;

public class Utils {

    /** Turns dp into pixels. */
    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
