// Stand-in for the Alipay client SDK's WapPayActivity (com.alipay.android.app.sdk.WapPayActivity): only named by the
// app's unused ThirdPayActivity.test(); there is no web payment here, so it closes at once.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Bundle;

public class WapPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
