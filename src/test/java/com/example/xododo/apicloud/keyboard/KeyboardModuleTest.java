/*
 * Drives KeyboardModule as a page would, under Robolectric: open hands it a context whose callback
 * appends each JSON sent into page, then idles the main looper so layout gives keys their sizes
 * before any check. ReaExample's helpers find keys by text and dispatch touches at their centres
 * through the window, so hits go through the real touch handling.
 */
package com.example.xododo.apicloud.keyboard;

import static com.norvazo.rea.ReaExample.key;
import static com.norvazo.rea.ReaExample.page;
import static com.norvazo.rea.ReaExample.press;
import static com.norvazo.rea.ReaExample.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardModuleTest {
    /**
     * Rows of four and two keys share four columns; padding 10 and gap 6 feed the width check, and
     * yellow pressed text against black normal text shows which style a key has.
     */
    private static final String PARAMS = "{'keys':[['a','b','c','d'],['e','f']],'padding':10,'horizontalGap':6,"
            + "'buttonColor':'#FFFFFF','textColor':'#000000','pressedTextColor':'#FFFF00'}";
    private final List<String> page = new ArrayList<>();
    private final UZWebView webView = page();
    private final KeyboardModule module = new KeyboardModule(webView);

    private void open(String params) throws Exception {
        module.jsmethod_open(new UZModuleContext(params, json -> page.add(json.toString())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keysShareTheLongestRowsColumnsAndReportTheirTexts() throws Exception {
        open(PARAMS);
        // Three gaps sit between four keys inside both paddings: a 320-pixel window gives (320 -
        // 20 - 18) / 4 = 70, with integer division.
        final int width = (webView.getWidth() - 2 * 10 - 3 * 6) / 4;
        for (String text : new String[]{"a", "b", "c", "d", "e", "f"}) {
            assertEquals(width, key(webView, text).getWidth());
        }
        assertEquals(key(webView, "c").getRight() + 6, key(webView, "d").getLeft());
        press(webView, "d", 0);
        press(webView, "e", 0);
        assertEquals(List.of("{\"text\":\"d\"}", "{\"text\":\"e\"}"), page);
    }

    @Test
    public void aFingerMovedOffTheKeysReportsNothing() throws Exception {
        open(PARAMS);
        // Moving up one key height from b's centre leaves the top row, and releasing there sends
        // nothing.
        press(webView, "b", -key(webView, "b").getHeight());
        assertTrue(page.isEmpty());
    }

    @Test
    public void showDrawsAPressedKeyNormalAgainHideAndCloseTakeTheKeyboardAway() throws Exception {
        open(PARAMS);
        final Button key = key(webView, "a");
        // Down without up leaves the key pressed.
        touch(key, MotionEvent.ACTION_DOWN, 0);
        assertEquals(Color.YELLOW, key.getCurrentTextColor());
        module.jsmethod_hide(null);
        assertFalse(key.isShown());
        module.jsmethod_show(null);
        assertTrue(key.isShown());
        assertEquals(Color.BLACK, key.getCurrentTextColor());
        assertEquals(Color.WHITE, ((GradientDrawable) key.getBackground()).getColor().getDefaultColor());
        module.jsmethod_close(null);
        assertEquals(0, webView.getChildCount());
    }

    @Test
    public void rowsThatAreNotArraysReachThePageAsAnError() throws Exception {
        open("{'keys':['abc']}");
        assertEquals(1, page.size());
        // The JSONException text naming JSONArray arrives as msg.
        assertTrue(new JSONObject(page.get(0)).getString("msg").contains("JSONArray"));
        assertEquals(0, webView.getChildCount());
    }
}
