// Stand-in for AgentWeb 4 (com.just.agentweb.DefaultWebClient): the last WebViewClient of the chain.
// http/https pages load in place, other schemes are not opened; shows the loading bar and the error view.
package com.just.agentweb;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebClient extends WebViewClient {
    /**
     * Only DISALLOW exists in this stub, unlike AgentWeb, whose enum has more ways.
     */
    public enum OpenOtherPageWays { DISALLOW }

    private final AgentWeb agentWeb;
    private boolean failed;

    DefaultWebClient(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String u = url.toLowerCase();
        // Every non-http(s) link, tel: and mailto: included, is simply not loaded here, unlike
        // AgentWeb, which hands such common links to other apps.
        return !(u.startsWith("http://") || u.startsWith("https://"));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        failed = false;
        agentWeb.showIndicator(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        agentWeb.showIndicator(false);
        if (!failed) agentWeb.showError(false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        failed = true;
        agentWeb.showError(true);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
    }
}
