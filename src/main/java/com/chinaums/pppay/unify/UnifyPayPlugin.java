/*
 * Checks payData, maps the channel code to a package, then asks the package manager for that app's
 * launch intent; the first failing check reports to the listener and ends the call. On success the
 * app is started with payData attached and nothing is reported. One instance is shared, built from
 * the first context passed in.
 */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Starts the pay channel's app with the pay data; the app answers later. Failures before that
 * reach the listener as 1001 (no payData), 1002 (no channel) or 1003 (app not installed).
 */
public final class UnifyPayPlugin {

    private static UnifyPayPlugin instance;

    private final Context context;

    private UnifyPayListener listener;

    private UnifyPayPlugin(Context context) {
        this.context = context;
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            // Storing the application context keeps the shared instance from holding on to a
            // caller's Activity.
            instance = new UnifyPayPlugin(context.getApplicationContext());
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    /**
     * A listener must be set first, because each rejection calls it without a null check.
     */
    public void sendPayRequest(UnifyPayRequest request) {
        if (TextUtils.isEmpty(request.payData)) {
            listener.onResult("1001", "payData is empty");
            return;
        }
        String app;
        String packageName;
        if ("01".equals(request.payChannel)) {
            app = "WeChat";
            packageName = "com.tencent.mm";
        } else if ("02".equals(request.payChannel)) {
            app = "Alipay";
            packageName = "com.eg.android.AlipayGphone";
        } else {
            listener.onResult("1002", "pay channel not supported");
            return;
        }
        // Null when the package is not installed or has no launcher activity; both cases end as
        // 1003.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            listener.onResult("1003", app + " not installed");
            return;
        }
        // Required because the context is the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("payData", request.payData);
        context.startActivity(intent);
    }
}
