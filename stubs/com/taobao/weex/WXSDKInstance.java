// Stand-in for the JS app host: the page instance that hands its Context to modules.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {

    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
