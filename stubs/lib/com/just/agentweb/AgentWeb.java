// Stand-in for AgentWeb 4 (com.just.agentweb.AgentWeb): puts a JavaScript-enabled WebView into the given parent,
// chains the middleware clients before DefaultWebClient, shows a loading bar and the main-frame error layout.
package com.just.agentweb;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface WebLifeCycle {
        void onResume();

        void onPause();

        void onDestroy();
    }

    private final FrameLayout frame;
    private final WebView webView;
    private final View indicator;
    private final int errorLayout, errorClickId;
    private View errorView;

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    private AgentWeb(AgentBuilder b) {
        Context context = b.context;
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (b.chromeClient != null) webView.setWebChromeClient(b.chromeClient);
        WebViewClient client = new DefaultWebClient(this);
        for (int i = b.middlewares.size() - 1; i >= 0; i--) {
            b.middlewares.get(i).setNext(client);
            client = b.middlewares.get(i);
        }
        webView.setWebViewClient(client);
        frame = new FrameLayout(context);
        frame.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        indicator = new View(context);
        // A plain bar of one colour that is only shown or hidden while a page loads; it does not
        // grow with load progress as the library's default indicator does.
        indicator.setBackgroundColor(b.indicatorColor);
        indicator.setVisibility(View.GONE);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, b.indicatorHeight, context.getResources().getDisplayMetrics());
        frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        errorLayout = b.errorLayout;
        errorClickId = b.errorClickId;
        b.parent.addView(frame, b.index, b.layoutParams);
    }

    void showIndicator(boolean show) {
        indicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the error layout over the WebView; a click on it (or on its clickId view) hides it and reloads. */
    void showError(boolean show) {
        // With no error layout set, a failed load shows nothing over the WebView, whereas the
        // library falls back to its own built-in error page.
        if (show && errorView == null && errorLayout != 0) {
            errorView = LayoutInflater.from(frame.getContext()).inflate(errorLayout, frame, false);
            View target = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
            if (target != null) target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showError(false);
                    webView.reload();
                }
            });
            frame.addView(errorView);
        }
        if (errorView != null) {
            errorView.setVisibility(show ? View.VISIBLE : View.GONE);
            webView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public AgentWeb ready() {
        // All set-up has already happened in the constructor, so this returns the same object; in
        // the library ready() does the set-up and returns a separate PreAgentWeb.
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return webView;
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        // onPause and onResume here do not also call pauseTimers and resumeTimers, as the
        // library's lifecycle does.
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onDestroy() {
                if (frame.getParent() != null) ((ViewGroup) frame.getParent()).removeView(frame);
                webView.stopLoading();
                webView.destroy();
            }
        };
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public static class AgentBuilder {
        private final Context context;
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor, indicatorHeight;
        private WebChromeClient chromeClient;
        private int errorLayout, errorClickId = -1;
        private final List<MiddlewareWebClientBase> middlewares = new ArrayList<>();

        AgentBuilder(Context context) {
            this.context = context;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A bar of this colour and height (dp) across the top while a page loads. */
        public AgentBuilder useDefaultIndicator(int color, int height) {
            indicatorColor = color;
            indicatorHeight = height;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        /** No JavaScript interfaces are added here, so there is nothing to check. */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /** clickId -1: a click anywhere on the layout reloads. */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickId) {
            errorLayout = layoutRes;
            errorClickId = clickId;
            return this;
        }

        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase client) {
            middlewares.add(client);
            return this;
        }

        /** DISALLOW is the only way: DefaultWebClient never opens other apps. */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        /** Unknown schemes are always intercepted (not loaded) by DefaultWebClient. */
        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
