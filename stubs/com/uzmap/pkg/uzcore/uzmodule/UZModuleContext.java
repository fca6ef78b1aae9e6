// Stand-in for the APICloud engine's UZModuleContext: a module method's parameters, as the page's
// script passed them (JSON), and the page's callback.
package com.uzmap.pkg.uzcore.uzmodule;

import android.webkit.ValueCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext {
    private final JSONObject mParams;
    private final ValueCallback<JSONObject> mCallback;

    public UZModuleContext(String params, ValueCallback<JSONObject> callback) throws JSONException {
        mParams = new JSONObject(params);
        mCallback = callback;
    }

    public JSONArray optJSONArray(String name) {
        return mParams.optJSONArray(name);
    }

    public String optString(String name, String fallback) {
        return mParams.optString(name, fallback);
    }

    public int optInt(String name, int fallback) {
        return mParams.optInt(name, fallback);
    }

    public double optDouble(String name, double fallback) {
        return mParams.optDouble(name, fallback);
    }

    public void success(JSONObject ret, boolean delete) {
        mCallback.onReceiveValue(ret);
    }

    /**
     * Passes only err, ignoring ret and delete; APICloud gives the page ret and err, and delete
     * drops its callback.
     */
    public void error(JSONObject ret, JSONObject err, boolean delete) {
        mCallback.onReceiveValue(err);
    }
}
