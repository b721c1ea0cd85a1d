/*
 * Drives UnifyPayModule.pay and reads each result from the last PayDebug log line. The failure
 * cases run first. Then a launcher activity is registered for com.tencent.mm, so the success path
 * can be checked by the intent it starts.
 */
package com.melreto.uniplugin_unifypay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifyPayModuleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call makes a new module, but the plugin behind it is shared, so every call sees the
     * same package manager.
     */
    private String pay(String payChannel, String payData) {
        UnifyPayModule module = new UnifyPayModule();
        module.mWXSDKInstance = new WXSDKInstance(app);
        JSONObject message = new JSONObject();
        message.put("payChannel", payChannel);
        message.put("payData", payData);
        // A null callback is accepted on every path here.
        module.pay(message, null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PayDebug");
        return logs.get(logs.size() - 1).msg;
    }

    // One test: the plugin keeps the first application context that it is given.
    @Test
    public void payAnswersByCodeOrStartsTheChannelsApp() {
        assertEquals("onResult resultCode=1003, resultInfo=WeChat not installed", pay("01", "{}"));
        // Channel 09 is answered with the Alipay branch's message, while 03 below is unsupported.
        assertEquals("onResult resultCode=1003, resultInfo=Alipay not installed", pay("09", "{}"));
        assertEquals("onResult resultCode=1002, resultInfo=pay channel not supported", pay("03", "{}"));
        // Empty payData wins over the channel, because the plugin checks it first.
        assertEquals("onResult resultCode=1001, resultInfo=payData is empty", pay("01", ""));

        // getLaunchIntentForPackage needs both a declared activity and a MAIN/LAUNCHER filter on
        // it.
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        pay("01", "{\"orderId\":\"7\"}");

        // Robolectric records the intent handed to startActivity instead of launching it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", started.getComponent().getPackageName());
        assertEquals("{\"orderId\":\"7\"}", started.getStringExtra("payData"));
    }
}
