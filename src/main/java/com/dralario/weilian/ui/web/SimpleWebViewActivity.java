/*
 * Shows a user agreement page bundled in the app assets inside a WebView; initView hands off to
 * initWebView, which picks the Chinese or English page from the stored language setting.
 */
package com.dralario.weilian.ui.web;

import android.webkit.WebView;

import butterknife.BindView;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.utils.MMKVUtils;

public class SimpleWebViewActivity extends BaseActivity {

    @BindView(R.id.web)
    WebView webView;


    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        initWebView();
    }

    private void initWebView() {

        // Only a stored "zh" (in any case), or no stored value, picks the Chinese file; any other
        // code selects the English one.
        boolean isChinese = MMKVUtils.getString("key_language", "zh").equalsIgnoreCase("zh");
        String url = "file:///android_asset/html/" + (isChinese ? "UserAgreement.html" : "UserAgreement_en.html");
        webView.loadUrl(url);


    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setStatusBarColorInt() {
        return -1;
    }


}
