/*
 * Stand-in for BoomMenuButton's helpers (com.nightonke.boommenu.Util): dp to pixels.
 */
package com.nightonke.boommenu;

import android.content.res.Resources;

public class Util {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
