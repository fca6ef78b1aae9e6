// Stand-in for the APICloud wxPay module's Util: only the member this project calls.
package com.uzmap.pkg.uzmodules.uzWxPay;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Util {

    /**
     * the app's WeChat AppID, from the meta-data "wx_appid" of the manifest's application
     */
    public static String getAppId(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("wx_appid");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
