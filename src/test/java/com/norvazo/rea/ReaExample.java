/*
 * Runs the keyboard module and the WeChat pay result screen under Robolectric while playing their
 * hosts. keyboard opens the module with the params property or KEYPAD, prints what it sends,
 * presses the comma-separated keys from the press property and draws the window into
 * target/keyboard.png using native graphics. pay starts WXPayEntryActivity with a result carrying
 * the errCode property and prints the broadcasts and whether the screen finished. page, key,
 * press, touch and deliver are shared with the other tests.
 */
package com.norvazo.rea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.example.xododo.apicloud.keyboard.KeyboardModule;
import com.norvazo.rea.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the two parts, doing their hosts' part: the APICloud engine's for the keyboard, WeChat's for a pay result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaExample {
    static final String KEYPAD = "{'keys':[['1','2','3'],['4','5','6'],['7','8','9'],['.','0','⌫']]}";

    @Test
    public void keyboard() throws Exception {
        final UZWebView webView = page();
        new KeyboardModule(webView).jsmethod_open(new UZModuleContext(System.getProperty("params", KEYPAD),
                json -> System.out.println("page callback: " + json)));
        // Layout has to run before keys have positions to press or the window has a size to draw.
        shadowOf(Looper.getMainLooper()).idle();
        for (String text : System.getProperty("press", "").split(",")) {
            // An unset press property gives "".split(",") = [""], one empty string, skipped here.
            if (!text.isEmpty()) {
                press(webView, text, 0);
            }
        }
        final View window = webView.getRootView();
        final Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/keyboard.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void pay() {
        // errCode defaults to 0; setup runs create through resume, so the result is handled before
        // the broadcasts are read.
        final Activity screen = Robolectric.buildActivity(WXPayEntryActivity.class, deliver(Integer.getInteger("errCode", 0))).setup().get();
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            System.out.println("broadcast " + broadcast.getAction() + " errCode=" + broadcast.getIntExtra("errCode", -1));
        }
        System.out.println("screen finished: " + screen.isFinishing());
    }

    /** the engine's part: an Activity showing the page's window */
    public static UZWebView page() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final UZWebView webView = new UZWebView(activity);
        activity.setContentView(webView);
        return webView;
    }

    /** the key that shows the text */
    public static Button key(View page, String text) {
        final ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text containing the search, ignoring case, so only an
        // exact match is returned; every match is cast to Button.
        page.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((Button) view).getText().toString().equals(text)) {
                return (Button) view;
            }
        }
        throw new IllegalArgumentException("no key " + text);
    }

    /** a finger pressed on the key, moved dy pixels down and lifted */
    public static void press(View page, String text, int dy) {
        final Button key = key(page, text);
        // DOWN at the centre, MOVE and UP dy lower: dy 0 is a tap, a negative dy ends above the
        // key.
        touch(key, MotionEvent.ACTION_DOWN, 0);
        touch(key, MotionEvent.ACTION_MOVE, dy);
        touch(key, MotionEvent.ACTION_UP, dy);
    }

    /** a finger's touch given to the window at the key's centre, dy pixels below it */
    public static void touch(View key, int action, int dy) {
        final int[] at = new int[2];
        key.getLocationInWindow(at);
        // Sent to the root view so normal dispatch finds the target; a key at (10, 400) sized 70 ×
        // 50 is touched at (45, 425 + dy).
        key.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                at[0] + key.getWidth() / 2f, at[1] + key.getHeight() / 2f + dy, 0));
    }

    /** WeChat's part: a pay result started in this app as WeChat starts it */
    public static Intent deliver(int errCode) {
        final Application app = RuntimeEnvironment.getApplication();
        final PayResp resp = new PayResp();
        resp.errCode = errCode;
        final MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // Robolectric records the activity start instead of launching it, and the next line takes
        // that intent.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }
}
