package com.melreto.uniplugin_unifypay;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the JS app host's part: sends the message in -Dpay (JSON) to UnifyPayModule.pay and prints
 * the module's log.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifyPayExample {

    @Test
    public void pay() {
        // The module's log goes to standard output so that the run shows it.
        ShadowLog.stream = System.out;
        UnifyPayModule module = new UnifyPayModule();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        // The default asks for WeChat with one-field payData; pass -Dpay to send another message.
        String message = System.getProperty("pay", "{\"payChannel\":\"01\",\"payData\":\"{\\\"orderId\\\":\\\"1\\\"}\"}");
        // Empty because the JSCallback stub declares no methods.
        module.pay(JSONObject.parseObject(message), new JSCallback() {
        });
    }
}
