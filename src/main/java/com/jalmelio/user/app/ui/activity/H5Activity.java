/*
 * Shows a web page handed over by the launching intent. initView reads a serialized H5Page extra,
 * puts its title into the inherited header and loads its URL, resolved through UrlUtils, into the
 * bound WebView.
 */
package com.jalmelio.user.app.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.model.domain.H5Page;
import com.jalmelio.user.app.utils.UrlUtils;

public class H5Activity extends HeadActivity {

    public static final String INTENT_H5_CONTENT = "INTENT_H5_CONTENT";
    private static final String TAG = "H5Activity";

    @BindView(R.id.h5_container)
    public WebView webView;

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        super.initView();
        // Requires the caller to have put an H5Page under INTENT_H5_CONTENT, as LoginActivity
        // does; without it h5Page is null here.
        H5Page h5Page = (H5Page) getIntent().getSerializableExtra(INTENT_H5_CONTENT);
        headTitle.setText(h5Page.getTitle());
        webView.loadUrl(UrlUtils.getUrl(h5Page.getUrl()));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the clicked link in the same view and returning true keeps navigation
                // inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_h5;
    }
}
