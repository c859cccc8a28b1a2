/*
 * Shows a static agreement page by loading protocol.html from the app's bundled assets into a
 * WebView; the back control closes the screen.
 */
package com.garratia.easycar.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.ucarknow.R;

public class ProtocolActivity extends CarBaseActivity {

	private WebView webView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		initUI();
	}

	@Override
	protected void initLogics() {}

	@Override
	protected int getLable() {
		return com.baidu.navisdk.R.id.tts_downloading_percent_tv;
	}

	@Override
	protected void initUI() {
		super.initUI();
		webView = (WebView) findViewById(R.id.web);
		webView.loadUrl("file:///android_asset/protocol.html");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;		
		}
	}
}
