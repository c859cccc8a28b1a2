/*
 * Shows a notification's web page in a WebView with a progress bar, using the URL passed in the
 * "link" extra. onCreate reads the extra, sets up the WebView in initUI, then loads the URL in
 * initData. Links followed inside the page load in the same WebView, and the back key goes back
 * through its history before leaving the screen.
 */
package com.garratia.easycar.ui.notify;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.ucarknow.R;

public class NotifyWebActivity extends CarBaseActivity {

	private WebView webView;
	private ProgressBar progressBar;
	private String linkUrl;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_web);
		linkUrl = getIntent().getStringExtra("link");
		// initUI must run before initData, because initData uses the webView that initUI finds.
		initUI();
		initData();
	}

	@Override
	protected void initLogics() {

	}

	@Override
	protected int getLable() {
		return R.string.notify_detail;
	}
	@Override
	protected void initUI() {
		super.initUI();
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.web);
		WebSettings ws = webView.getSettings();
		// NARROW_COLUMNS lets the WebView re-wrap text columns to fit the screen width.
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);   
		webView.setWebViewClient(new NWebViewClient());
		webView.setWebChromeClient(new NWebViewChromeClientDemo());
	}

	private void initData() {
		// A null or empty link loads nothing, so the page stays blank.
		if (!TextUtils.isEmpty(linkUrl)) {
			webView.loadUrl(linkUrl);
		}
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		default:
			break;
    	}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView's page history first. Only when there is no earlier page
		// does the key close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); 
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	
	private class NWebViewChromeClientDemo extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			// The bar hides once loading reaches 100.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}
		}

	}

	private class NWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each followed link loads in this WebView. The progress bar is shown again because it
			// was hidden when the previous page reached 100, and returning true tells the WebView
			// the load was handled here.
			view.loadUrl(url);
			progressBar.setVisibility(View.VISIBLE);
			return true;
		}

	}

}
