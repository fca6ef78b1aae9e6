/*
 * Exposes a key grid to the page's script. open sizes columns by the longest row, builds a
 * KeyboardLayout from the keys and style options, forwards each pressed key's text to the page's
 * callback and pins the view to the bottom of the page's window; a malformed row reaches the page
 * as an error instead. hide, show and close act on the view kept by the last successful open, so
 * they need that call first.
 */
package com.example.xododo.apicloud.keyboard;

import android.view.View;
import android.widget.RelativeLayout;

import com.example.xododo.apicloud.keyboard.rows.KeyRowUtil;
import com.example.xododo.apicloud.keyboard.view.KeyTextListener;
import com.example.xododo.apicloud.keyboard.view.KeyboardLayout;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 键盘模块
 */
public class KeyboardModule extends UZModule {
    private KeyboardLayout keyboard;

    public KeyboardModule(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_open(final UZModuleContext moduleContext) {
        final int columns;
        try {
            // Every row shares this column count, so a two-key row uses the same key width as a
            // four-key one.
            columns = KeyRowUtil.maxRowLength(moduleContext);
        } catch (final JSONException e) {
            moduleContext.error(null, new JSONObject(Collections.singletonMap("msg", e.getMessage())), true);
            // Returning here leaves no keyboard in the window; the page gets {msg: exception
            // text}.
            return;
        }
        keyboard = new KeyboardLayout(getContext(), moduleContext.optJSONArray("keys"), columns,
                moduleContext.optInt("padding", 8),
                moduleContext.optString("backgroundColor", "#D1D5DB"),
                moduleContext.optString("buttonColor", "#FFFFFF"),
                moduleContext.optInt("cornerRadius", 8),
                moduleContext.optString("textColor", "#111827"),
                moduleContext.optInt("textSize", 22),
                moduleContext.optString("strokeColor", "#9CA3AF"),
                moduleContext.optInt("strokeWidth", 1),
                moduleContext.optString("pressedColor", "#2563EB"),
                moduleContext.optString("pressedTextColor", "#FFFFFF"),
                moduleContext.optInt("horizontalGap", 8),
                moduleContext.optInt("verticalGap", 8),
                moduleContext.optDouble("aspectRatio", 0.6));
        keyboard.setListener(new KeyTextListener() {
            @Override
            public void onCurrentText(String text) {
                // delete is false so the same callback serves every later key press.
                moduleContext.success(new JSONObject(Collections.singletonMap("text", text)), false);
            }
        });
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        insertViewToCurWindow(keyboard, params);
    }

    public void jsmethod_hide(final UZModuleContext moduleContext) {
        keyboard.setVisibility(View.GONE);
    }

    public void jsmethod_show(final UZModuleContext moduleContext) {
        // Restyling redraws a key left pressed, such as one hidden mid-touch, in its normal
        // colours.
        keyboard.applyButtonStyle();
        keyboard.setVisibility(View.VISIBLE);
    }

    public void jsmethod_close(final UZModuleContext moduleContext) {
        removeViewFromCurWindow(keyboard);
    }
}
