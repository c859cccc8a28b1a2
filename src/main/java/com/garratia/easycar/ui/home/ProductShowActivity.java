/*
 * Shows the page from CarBaseConfig.getParkStopHelpAddress in a WebView, with a progress bar for
 * page loads. Links open inside the same WebView, and the back key walks the WebView's history
 * before leaving. The close button finishes the activity.
 */
package com.garratia.easycar.ui.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.ucarknow.R;

public class ProductShowActivity extends CarBaseActivity {

    private ProgressBar progressBar;
    private WebView     webView;
    private LayoutInflater lf = null;

    @Override
    protected int getLable() {
        return R.string.function_title;
    }

    @Override
    protected void initLogics() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_function_show);
        lf = LayoutInflater.from(getApplicationContext());
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        listenView(R.id.product_function_close);
        progressBar = (ProgressBar) findViewById(R.id.product_progress);
        webView = (WebView) findViewById(R.id.product_web);
        WebSettings ws = webView.getSettings();

        // 自适应屏幕
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebViewClient(new NWebViewClient());
        webView.setWebChromeClient(new NWebViewChromeClientDemo());
    }

    private void initData() {
        // The page loads only once, from onCreate, after initUI has attached the clients.
        webView.loadUrl(CarBaseConfig.getParkStopHelpAddress());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.product_function_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history. Once there is none, back
        // goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Web视图
    private class NWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            progressBar.setVisibility(View.VISIBLE);
            return true;
        }
    }

    private class NWebViewChromeClientDemo extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar is hidden only when progress reaches 100, and the next clicked link shows it
            // again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
