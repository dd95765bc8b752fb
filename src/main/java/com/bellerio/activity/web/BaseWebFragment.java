/*
 * Fragment that hosts an AgentWeb web view for a given URL, with an optional title bar. While the
 * user is logged in, it adds location, user id and token parameters to same-host page URLs.
 * onCreate reads the factory arguments and rewrites the URL with appendLocalInfo, and
 * onViewCreated builds the web view and loads that URL. Subclasses change behaviour through
 * shouldOverrideUrlLoading, onPageFinish and appendCustom, which the web client and URL builder
 * call. A file pick stores a pending callback, which is completed when messEvent receives an
 * H5FilePickerModel carrying the activity result.
 */
package com.bellerio.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.MiddlewareWebClientBase;
import com.bellerio.MainApplication;
import com.bellerio.R;
import com.bellerio.activity.web.client.FragmentKeyDown;
import com.bellerio.activity.web.client.H5FilePickerModel;
import com.bellerio.activity.web.client.MiddlewareWebViewClient;
import com.bellerio.config.LoginManager;
import com.bellerio.util.MediaUtility;
import com.bellerio.view.tab.LazyFragment;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description H5页面父类Fragment
 */
public class BaseWebFragment extends LazyFragment
        implements FragmentKeyDown {
    /**
     * Argument keys shared by the factory methods here and in subclasses.
     */
    public static final String PARAM_URL = "web_url";
    public static final String PARAM_TITLE = "web_title";
    public static final String PARAM_IS_SHOW_TITLE = "is_show_title";
    protected boolean isShowTitle;
    protected AgentWeb mAgentWeb;
    protected String mUrl;
    protected String mTitle;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.content_container)
    FrameLayout contentContainer;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    private MiddlewareWebClientBase mMiddleWareWebClient;
    public static final int REQUEST_FILE_PICKER = 1;//打开文件选择器，获取本地照片
    /**
     * Pending single-file callback from openFileChooser; messEvent answers it and then clears it.
     */
    public ValueCallback<Uri> mFilePathCallback;
    /**
     * Pending multi-file callback from onShowFileChooser; messEvent clears it together with
     * mFilePathCallback.
     */
    public ValueCallback<Uri[]> mFilePathCallbacks;

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles go through setPageTitle, which swaps URL-like titles for a parsed or
            // argument title.
            setPageTitle(title);
        }

        // Not marked as an override: this is the method name older WebView versions look up for
        // file inputs. It stores the single-Uri callback.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mFilePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            // The chooser is started from the host activity, so the result goes back to that
            // activity; messEvent is where this fragment picks it up as an H5FilePickerModel.
            mContext.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),REQUEST_FILE_PICKER);
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            mFilePathCallbacks = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            mContext.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    REQUEST_FILE_PICKER);
            // Returning true tells the web view this callback will be answered. It must later get
            // a value, even null, before another chooser can open.
            return true;
        }


    };


    /**
     * The title is shown until the page reports its own. The title bar stays visible because
     * PARAM_IS_SHOW_TITLE is absent and so defaults to true.
     */
    public static BaseWebFragment newInstance(@NonNull String url, @Nullable String title) {
        Bundle bundle = new Bundle();
        BaseWebFragment fragment = new BaseWebFragment();
        bundle.putString(PARAM_URL, url);
        bundle.putString(PARAM_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores false for PARAM_IS_SHOW_TITLE, which makes onViewCreated hide the whole title layout.
     */
    public static BaseWebFragment newInstanceWithoutTitle(@NonNull String url) {
        Bundle bundle = new Bundle();
        BaseWebFragment fragment = new BaseWebFragment();
        bundle.putString(PARAM_URL, url);
        bundle.putBoolean(PARAM_IS_SHOW_TITLE, false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created through one of
        // the factory methods.
        mUrl = getArguments().getString(PARAM_URL);
        mTitle = getArguments().getString(PARAM_TITLE);
        isShowTitle = getArguments().getBoolean(PARAM_IS_SHOW_TITLE, true);//不传入这个参数默认显示标题

        // The URL is rewritten once here, so getUrl(), which onViewCreated loads, already carries
        // the location and login parameters.
        mUrl = appendLocalInfo(mUrl);
    }

    @Override
    public void fetchData() {

    }


    /**
     * Returns the URL unchanged when shouldInterceptUrl rejects it. Otherwise it appends
     * city_name, latitude, longitude, user_id and token, then lets appendCustom add more. Without
     * a location fix, the city is empty and the coordinates use fixed fallback values. For
     * example, a same-host page with no query gains all five parameters in that order.
     */
    public String appendLocalInfo(String orgPath) {
        if (!shouldInterceptUrl(orgPath)) {
            return orgPath;
        }
        AMapLocation loaction = MainApplication.getInstance().getLocationUtil().getLoaction();
        Uri.Builder builder = Uri.parse(orgPath).buildUpon()
                .appendQueryParameter("city_name", loaction != null ? loaction.getCity() : "")
                .appendQueryParameter("latitude", loaction != null ? "" + loaction.getLatitude() : "32.120000")
                .appendQueryParameter("longitude", loaction != null ? "" + loaction.getLongitude() : "118.880000")
                .appendQueryParameter("user_id", LoginManager.get().getUserInfo().getUser_id())
                .appendQueryParameter("token", LoginManager.get().getToken());
        return appendCustom(builder, orgPath).build().toString().trim();
    }

    protected Uri.Builder appendCustom(Uri.Builder builder, String url) {
        return builder;
    }

    /**
     * Interception is skipped for empty URLs, when not logged in, and for hosts other than the
     * initial one. It is also skipped for URLs that already have both token= and latitude, so URLs
     * produced here are not extended twice. URLs containing .css, .js or .png anywhere are skipped
     * too.
     */
    private boolean shouldInterceptUrl(String url) {
        //包含特殊标志的，包含js，css的，以及与初始页面不同站点的不用拦截
        if (TextUtils.isEmpty(url) || !LoginManager.get().isLogin() || !isSameHostAsInitial(url)
                || (url.contains("token=") && url.contains("latitude")) || url.contains(".css") || url.contains(".js") || url.contains(".png")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Compares hosts, ignoring case, against the URL stored in the arguments rather than the
     * rewritten mUrl. A missing initial URL, or a missing initial host, never matches.
     */
    private boolean isSameHostAsInitial(String url) {
        Bundle args = getArguments();
        String initialUrl = args != null ? args.getString(PARAM_URL) : null;
        if (TextUtils.isEmpty(initialUrl)) {
            return false;
        }
        String initialHost = Uri.parse(initialUrl).getHost();
        String host = Uri.parse(url).getHost();
        return initialHost != null && initialHost.equalsIgnoreCase(host);
    }

    @Override
    public int initLayoutId() {
        return R.layout.app_layout_container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With the title hidden, the whole title layout is removed. Otherwise the back button is
        // shown and the argument title is set until the page sends its own.
        if (isShowTitle) {
            btnBack.setVisibility(View.VISIBLE);
            setPageTitle(mTitle);
        } else {
            layoutTitle.setVisibility(View.GONE);
        }
        // getMiddlewareWebClient is called only here, so the subclass hooks are wired when the
        // view is created. The page loaded is the already rewritten getUrl().
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentContainer, -1,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.parseColor("#F07BB5"),3)
                .setWebChromeClient(mWebChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//严格模式
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .useMiddlewareWebClient(getMiddlewareWebClient())//设置WebViewClient
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)//不允许打开其他应用
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getUrl());
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
    }


    /**
     * Does nothing until onViewCreated has built the web view. After that it rewrites the URL,
     * saves it as mUrl and loads it.
     */
    public void loadUrl(String url) {
        if (mAgentWeb != null) {
            mUrl = appendLocalInfo(url);
            mAgentWeb.getWebCreator().getWebView().loadUrl(mUrl);
        }
    }

    public String getUrl() {
        return mUrl;
    }


    @OnClick({R.id.btn_back, R.id.tv_title_right, R.id.title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back://返回上一个网页，如果没有上一页了，就调用finish方法
                // back() returns false when the web history is empty, and then the whole activity
                // is closed.
                if (!mAgentWeb.back()) {
                    getActivity().finish();
                }
                break;
            case R.id.title:
                break;
            case R.id.tv_title_right:
                break;
        }
    }


    /**
     * Titles containing title= are parsed as URL parameters and their title value is shown. Titles
     * containing .html look like a page address, so the argument title is used instead. Empty
     * titles leave the current text.
     */
    @Override
    public void setPageTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (title.contains("title=")) {
                UrlParams parmas = UrlParams.parseParmas(title);
                tvTitle.setText(parmas.getTitle());
            } else if (title.contains(".html")) {
                tvTitle.setText(mTitle);
            } else {
                tvTitle.setText(title);
            }
        }
    }

    /**
     * 供子类复写的接口
     * @param view
     * @param url
     * @return
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true means the URL was handled and the web view must not load it. This base
        // version never handles any URL.
        return false;
    }

    protected MiddlewareWebClientBase getMiddlewareWebClient() {
        return mMiddleWareWebClient = new MiddlewareWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The subclass hook runs first; the default middleware handling runs only when the
                // hook declines the URL.
                return BaseWebFragment.this.shouldOverrideUrlLoading(view, url) ? true : super.shouldOverrideUrlLoading(view, url);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Forwards to the String overload above, so newer web views go through the same
                // subclass hook.
                return shouldOverrideUrlLoading(view, request.getUrl().toString()) ? true :
                        super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinish runs after the middleware's own onPageFinished.
                onPageFinish(view, url);
            }
        };
    }

    /**
     * 网页加载完成后准备调用
     * @param view
     * @param url
     */
    public void onPageFinish(WebView view, String url) {

    }


    /**
     * 接收本地文件返回结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messEvent(H5FilePickerModel event) {
        int requestCode = event.getRequestCode();
        int resultcode = event.getResultCode();
        Intent intent = event.getData();
        // Events with other request codes are ignored and leave any pending callback in place.
        if (requestCode == REQUEST_FILE_PICKER) {

            if (mFilePathCallback != null) {
                // A non-OK result or missing intent data gives null, which still answers the web
                // view.
                Uri result =  (intent == null || resultcode != Activity.RESULT_OK) ? null : intent.getData();
                if (result != null) {
                    // The content Uri is resolved to a file path and wrapped again as a file Uri
                    // before it is handed back.
                    String path = MediaUtility.getPath(mContext, result);
                    Uri uri = Uri.fromFile(new File(path));
                    mFilePathCallback.onReceiveValue(uri);
                } else {
                    mFilePathCallback.onReceiveValue(null);
                }
            }

            if (mFilePathCallbacks != null) {
                Uri result = (intent == null || resultcode != Activity.RESULT_OK) ? null : intent.getData();
                if (result != null) {
                    String path = MediaUtility.getPath(mContext, result);
                    Uri uri = Uri.fromFile(new File(path));
                    mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
                } else {
                    mFilePathCallbacks.onReceiveValue(null);
                }
            }

            // Both callbacks are cleared so the next chooser starts with no pending callback.
            mFilePathCallback = null;
            mFilePathCallbacks = null;
        }

    }


    @Override
    public void onResume() {
        // Lifecycle calls are forwarded to AgentWeb. They rely on onViewCreated having created
        // mAgentWeb.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Lets the host activity route key presses, such as Back through web history. It returns
        // whether AgentWeb consumed the key.
        return mAgentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onDestroyView() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

}
