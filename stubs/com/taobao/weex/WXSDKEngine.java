// Stand-in for the JS app host: only the module base that the pay module extends.
package com.taobao.weex;

public class WXSDKEngine {

    public static abstract class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
