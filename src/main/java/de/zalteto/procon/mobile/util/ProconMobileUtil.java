package de.zalteto.procon.mobile.util;

import android.content.Context;

public class ProconMobileUtil {

    /**
     * A device counts as tablet when its smallest screen side has at least 600dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
