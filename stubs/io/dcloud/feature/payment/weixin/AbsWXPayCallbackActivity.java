// Stand-in for the JS app host's WeChat pay callback: the host would hand WeChat's answer to its
// pay feature; this stand-in, like the login one, takes it from the intent, hands it nowhere and finishes.
package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public abstract class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
