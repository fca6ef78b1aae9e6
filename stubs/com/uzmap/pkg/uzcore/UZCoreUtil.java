// Stand-in for the APICloud engine's UZCoreUtil: only the member this project calls.
package com.uzmap.pkg.uzcore;

import android.content.res.Resources;

public final class UZCoreUtil {

    /**
     * dp to pixels with the display's density
     */
    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}
