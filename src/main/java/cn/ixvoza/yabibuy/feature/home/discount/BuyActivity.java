/*
 * Purchase page: it sets the title bar, then loads the buyUrl extra into a WebView with JavaScript
 * turned on.
 */
package cn.ixvoza.yabibuy.feature.home.discount;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixvoza.yabibuy.R;
import cn.ixvoza.yabibuy.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 去购买：在WebView里打开intent带来的 buyUrl，页面内的链接也留在这里打开
 */
public class BuyActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        initActionBar("去购买");

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, link clicks load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("buyUrl"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
