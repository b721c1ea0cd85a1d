// Stand-in for the JS app host: a callback into JavaScript (the pay module never invokes it).
package com.taobao.weex.bridge;

/**
 * Empty here; Weex's JSCallback declares invoke and invokeAndKeepAlive.
 */
public interface JSCallback {
}
