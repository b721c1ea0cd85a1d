/*
 * UnifyPayPlugin calls this only for its rejections, never after starting an app.
 */
package com.chinaums.pppay.unify;

public interface UnifyPayListener {

    void onResult(String resultCode, String resultInfo);
}
