// Stand-in for the JS app host's WeChat login callback: the host would hand WeChat's answer to its
// login feature; this stand-in takes it from the intent, hands it nowhere and finishes.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsWXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getExtras();
        finish();
    }
}
