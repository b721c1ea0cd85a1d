/*
 * Checks that the two wxapi component names under package uni.UNI1EA829D resolve to exported
 * aliases whose targets are activities in this package, and that each target finishes during
 * create.
 */
package com.android.HelloH5.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivityTest {

    @Test
    public void weChatCallbacksReachTheirActivitiesAndFinish() throws Exception {
        assertCallbackFinishes("WXEntryActivity");
        assertCallbackFinishes("WXPayEntryActivity");
    }

    private void assertCallbackFinishes(String name) throws Exception {
        Intent intent = new Intent().setComponent(
                new ComponentName("uni.UNI1EA829D", "uni.UNI1EA829D.wxapi." + name));
        // resolveActivity returns null for an undeclared component, which fails here with
        // NullPointerException.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo;
        assertTrue(info.exported);
        assertEquals("com.android.HelloH5.wxapi." + name, info.targetActivity);
        Class<? extends Activity> type = Class.forName(info.targetActivity).asSubclass(Activity.class);
        // create runs onCreate, which in AbsWXCallbackActivity calls finish, so isFinishing is
        // true.
        assertTrue(Robolectric.buildActivity(type, intent).create().get().isFinishing());
    }
}
