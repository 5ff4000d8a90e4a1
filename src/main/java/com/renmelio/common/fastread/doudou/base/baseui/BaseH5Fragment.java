/*
 * Builds one WebView for each view of the fragment. onCreateView reads the arguments, turns on
 * scripting and DOM storage, installs a client that reports to a CommonH5Activity host, and starts
 * the first load. loadUrl can load again later behind the same guards. onDestroyView destroys the
 * WebView and clears the field, so until the next onCreateView, loadUrl does nothing and
 * getWebView returns null.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;

/**
 * Shows the web page at the "url" argument. With "needinjectjs" the page gets the app's JsBridge
 * as window.android; with "is_show_loading" a loading cover stays until the page has loaded.
 * A CommonH5Activity host hears when the page is ready or failed.
 */
public class BaseH5Fragment extends BaseFragment {
    public static final String JS_NAME = "android";

    private WebView mWebView;
    private EmptyLayout mEmptyLayout;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_h5, container, false);
        mWebView = view.findViewById(R.id.base_h5_webview);
        mEmptyLayout = view.findViewById(R.id.base_h5_empty);
        // Without arguments an empty Bundle is used, so both flags read false and the url is null,
        // which loadUrl skips.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The bridge is added before the first loadUrl, so the first page already sees it.
        if (args.getBoolean("needinjectjs")) {
            mWebView.addJavascriptInterface(new JsBridge(getActivity()), JS_NAME);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The cover is hidden on every finished load, including one that ended in an
                // error.
                mEmptyLayout.hide();
                if (getActivity() instanceof CommonH5Activity) {
                    ((CommonH5Activity) getActivity()).onContentReady();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame error reaches the host; a failed image or script inside the
                // page does not.
                if (request.isForMainFrame() && getActivity() instanceof CommonH5Activity) {
                    ((CommonH5Activity) getActivity()).onContentError();
                }
            }
        });
        if (args.getBoolean("is_show_loading")) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
        } else {
            mEmptyLayout.hide();
        }
        loadUrl(args.getString("url"));
        return view;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        if (mWebView != null && url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        // Destroying and clearing the WebView before super is what makes later loadUrl calls skip
        // it instead of reaching a destroyed WebView.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
