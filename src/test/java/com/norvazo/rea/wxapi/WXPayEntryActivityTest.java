/*
 * Checks that WXPayEntryActivity broadcasts each pay result as com.norvazo.rea.weixinpay with its
 * errCode and finishes: first on creation with errCode -2, then with 0 delivered to the running
 * screen, giving two broadcasts in that order.
 */
package com.norvazo.rea.wxapi;

import static com.norvazo.rea.ReaExample.deliver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void payResultsAreBroadcastWithTheirErrCodeAndTheScreenFinishes() {
        final ActivityController<WXPayEntryActivity> screen =
                Robolectric.buildActivity(WXPayEntryActivity.class, deliver(-2)).setup();
        assertTrue(screen.get().isFinishing());
        // The already created screen handles a second result through its new-intent path.
        screen.newIntent(deliver(0));
        final List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, broadcasts.size());
        assertEquals("com.norvazo.rea.weixinpay", broadcasts.get(0).getAction());
        // The default 1 differs from both codes, so a missing extra fails the check.
        assertEquals(-2, broadcasts.get(0).getIntExtra("errCode", 1));
        assertEquals("com.norvazo.rea.weixinpay", broadcasts.get(1).getAction());
        assertEquals(0, broadcasts.get(1).getIntExtra("errCode", 1));
    }
}
