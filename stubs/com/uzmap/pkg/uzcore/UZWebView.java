// Stand-in for the APICloud engine's page window (the engine is served by no registry).
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The page's window that modules insert views into; the host places it in an Activity.
 */
public class UZWebView extends RelativeLayout {

    public UZWebView(Context context) {
        super(context);
    }
}
