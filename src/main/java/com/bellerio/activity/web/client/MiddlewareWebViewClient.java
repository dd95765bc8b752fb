package com.bellerio.activity.web.client;

import com.just.agentweb.MiddlewareWebClientBase;

/**
 * The app's link in AgentWeb's WebViewClient chain; what the page fragment doesn't handle goes on to the
 * next client.
 */
public class MiddlewareWebViewClient extends MiddlewareWebClientBase {
}
