/*
 * An activity class with no members of its own; all its behaviour comes from
 * AbsWXPayCallbackActivity.
 */
package com.android.HelloH5.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
