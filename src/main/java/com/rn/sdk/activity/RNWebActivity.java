/*
 * Shows a terms or privacy web page. The URL comes from AppUtil.getUserTermsUrl for the type that
 * start() passes as an intent extra; if the URL is empty, the screen shows a tip and finishes.
 * Otherwise it sets its own layout, since onCreateView returns null, and configures the WebView
 * with JavaScript, storage and a user-agent suffix. It then loads the URL with brand and mb query
 * parameters appended, each Base64-encoded and then URL-encoded. The web client keeps http and
 * https pages inside the WebView, hands other schemes to an external VIEW intent and shows the
 * loading view between page start and finish.
 */
package com.rn.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.rn.sdk.entity.User;
import com.rn.sdk.util.AppUtil;
import com.rn.sdk.util.Base64;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.DeviceInfoUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.RNResourceUtil;
import com.rn.sdk.util.ToastUtil;

import java.net.URLEncoder;

public class RNWebActivity extends RNBaseActivity {
    /**
     * Appended to the default user agent, followed directly by the app version name.
     */
    public static final String USER_AGENT = "/rn_mobile_android_sdk"; // 要拼接的UA

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context such as the application.
     */
    public static void start(Context context, int privacyType) {
        Intent intent = new Intent(context, RNWebActivity.class);
        intent.putExtra(PRIVACY_TYPE, privacyType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static final String PRIVACY_TYPE = "privacy_type";

    WebView mWebView;
    private String mLoadUrl = "";
    private ImageView mTitleBackImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadUrl = AppUtil.getUserTermsUrl(this, getIntent().getExtras().getInt(PRIVACY_TYPE));
        if (TextUtils.isEmpty(mLoadUrl)) {
            ToastUtil.show(this, RNResourceUtil.getString(this, "rt_user_terms_tips_txt"));
            finish();
            return;
        }

        // The base onCreate skipped setContentView because onCreateView returns null, so this
        // layout becomes the whole screen.
        View root = inflateViewByXML("rn_privacy_web_activity");
        setContentView(root);
        mTitleBackImg = (ImageView) findViewByName(root, "rn_title_back");
        mTitleBackImg.setOnClickListener(this);
        mWebView = (WebView) findViewByName(root, "rn_privacy_webView");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);//设置启用或禁用应用程序缓存api,默认值为false。
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 使用默认缓存策略
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 启用或禁用JavaScript打开新窗口
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");// 设置用于解码网页的默认文本编码名称。
        mWebView.getSettings().setLoadWithOverviewMode(true);// 是否使用概览模式加载页面， 当前仅当WebView使用的是宽视图端口时才起作用
        mWebView.getSettings().setDomStorageEnabled(true);//启用或禁用DOM Storage API,默认值为false
        mWebView.getSettings().setDatabaseEnabled(true);// 启用数据库,默认值为false
        // 明确告知不保存密码
        mWebView.getSettings().setSavePassword(false);

        // 添加浏览器UA标识
        String tempUserAgent = mWebView.getSettings().getUserAgentString();
        // Example: with version name "2.1", the user agent becomes the default string followed by
        // "/rn_mobile_android_sdk2.1".
        mWebView.getSettings().setUserAgentString(tempUserAgent + USER_AGENT + getAppVersionName(getBaseContext()));
        Logger.d("当前浏览器的ua：" + tempUserAgent + USER_AGENT + getAppVersionName(getBaseContext()));
        // Android与JS交互 添加js对象
        mWebView.addJavascriptInterface(this, "rtsdkobj");
        mWebView.setWebViewClient(wvClient);
        mWebView.setWebChromeClient(wcClient);
        loadingUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onMyClick(View v) {
        super.onMyClick(v);
        // The title back image steps back through web history first and closes the screen only
        // when no history remains.
        if (v == mTitleBackImg) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                this.finish();
            }
        }
    }

    @Override
    public View onCreateView() {
        // Null tells the base class not to build its shared frame content.
        return null;
    }

    private void loadingUrl() {
        User loginInfo = CurrentLoginUserUtil.getUser(this);

        final StringBuilder sb = new StringBuilder();
        String phone = "";
        // phone falls back to an empty string when the logged-in user has none.
        if (!TextUtils.isEmpty(loginInfo.getPhone())) {
            phone = loginInfo.getPhone();
        }

        // Example: brand "Pixel" and model "7" give "Pixel_7", which is Base64-encoded and
        // appended as "&brand=...". Each parameter starts with "&" and is added straight after
        // mLoadUrl, with no "?" inserted.
        sb.append(buildParam("brand", Base64.encodeToString(DeviceInfoUtil.getBrand() + "_" + DeviceInfoUtil.getModel())));
        sb.append(buildParam("mb", Base64.encodeToString(phone)));

        Logger.d("loadingUrl:" + mLoadUrl + sb.toString());

        mWebView.loadUrl(mLoadUrl + sb.toString());
    }

    /**
     * Returns an empty string when the key or value is empty or encoding fails, so that parameter
     * is dropped. URL-encoding protects the '+', '/' and '=' characters that Base64 output can
     * contain.
     */
    private String buildParam(final String key, final String value) {
        String param = "";
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
                param = "&" + key + "=" + URLEncoder.encode(value, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return param;
    }

    public WebViewClient wvClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("加载的url----》》" + url);
            // Returning false lets the WebView load the URL itself; true marks it as handled here.
            boolean b = true;
            String scheme = Uri.parse(url).getScheme();
            switch (scheme) {
                case "http":
                case "https":
                    b = false;
                    break;
                default:
                    try {
                        // Non-web schemes go to whatever app handles a VIEW intent. If none can,
                        // the exception is caught, and true is still returned so the WebView does
                        // not try to load the URL.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        RNWebActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return b;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.d("页面加载开始:" + url);
            // Paired with dismissLoading in onPageFinished, so the loading view covers each page
            // load.
            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d("finish loading - " + url);
            dismissLoading();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.e("页面加载失败");

        }
    };

    public WebChromeClient wcClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Logger.i("当前加载进度:" + newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Logger.i("onConsoleMessage = " + consoleMessage.message());
            // Returning true marks the console message as handled after logging it.
            return true;
        }
    };

    /**
     * Reads versionName from the package manager. On any failure it returns an empty string, so
     * the user agent then ends with just the suffix.
     */
    private String getAppVersionName(Context ctx) {
        String versionName;
        PackageManager pm = ctx.getPackageManager();
        try {
            versionName = pm.getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    @Override
    public void onBackPressed() {
        // Web history is used only while the WebView is visible; otherwise back goes straight to
        // the base handling.
        if (mWebView.getVisibility() == View.VISIBLE) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            try {
                mWebView.clearHistory();
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
