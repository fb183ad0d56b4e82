/*
 * Shows one of several web pages in a WebView, chosen by the integer "from" extra. onCreate sets
 * up the toolbar and the WebView, gets the URL from getWebUrl, and then either loads it or, for
 * source 5, posts the "params" extra to it. The WebView client keeps payment flows (4 and 5)
 * inside the view and hands other http(s) and mailto links to outside apps. Page JavaScript
 * reports payment results through the "PapalResponse" bridge, which either restarts at
 * SplashScreen or closes this activity.
 */
package com.melbera.view.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.melbera.R;
import com.melbera.SplashScreen;
import com.melbera.databinding.ActivityWebViewBinding;
import com.melbera.util.AnalyticsManager;
import com.melbera.util.BaseActivity;
import com.melbera.util.ExceptionTrack;
import com.melbera.viewmodel.settings.WebviewViewmodel;

import java.io.UnsupportedEncodingException;
import java.util.Observable;
import java.util.Observer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that shows the terms, privacy policy and payment pages in a WebView.
 */


public final class WebViewActivity extends BaseActivity implements Observer {
    private ActivityWebViewBinding mBinding;
    /**
     * X of the most recent single-finger down event; the touch listener moves every later event of
     * that touch back to this x.
     */
    private float m_downX;
    @Nullable
    private Integer from=0;
    private @NotNull WebviewViewmodel webViewViewModelNew = new WebviewViewmodel();
    /**
     * URL that onCreate resolved; when it is empty, nothing is loaded.
     */
    private @NotNull String webUrl = "";


    /**
     * Maps the source code to a URL and sets the toolbar title as a side effect. Any code outside
     * 1 to 5, such as the default 0, returns "".
     */
    private final String getWebUrl(int from) {
        switch(from) {
            case 1:
                return "https://api.service.example/mmterms.php?APPTYPE=106";
            case 2:
                this.mBinding.toolbar.toolbarTitle.setText(this.getResources().getString(R.string.menu_privacy_policy));
                return "https://api.service.example/privacy.php?APPTYPE=106";
            // Cases 4 and 5 set the payment title and then share case 3's lookup, so codes 3, 4
            // and 5 all read "PAYTERMSURL". If that extra is missing, control leaves the switch
            // and returns "".
            case 4:
            case 5:
                this.mBinding.toolbar.toolbarTitle.setText(this.getResources().getString(R.string.payment));
                // fall through: read the payment URL
            case 3:
                Intent intent = this.getIntent();
                String payTermsUrl = null;
                if (intent != null) {
                    payTermsUrl = intent.getStringExtra("PAYTERMSURL");
                }

                if (payTermsUrl != null) {
                    return payTermsUrl;
                }
        }

        return "";
    }




    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private final void initWebView() {
        this.mBinding.webView.setWebChromeClient(new WebViewActivity.MyWebChromeClient());

        // Drives the progress bar and menu refresh, and decides which links stay inside the
        // WebView.
        this.mBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(@Nullable WebView view, @Nullable String url) {
                super.onPageFinished(view, url);
                WebViewActivity.this.mBinding.progressBar.setVisibility(View.GONE);
                WebViewActivity.this.mBinding.webView.setVisibility(View.VISIBLE);
                WebViewActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WebViewActivity.this.mBinding.progressBar.setVisibility(View.GONE);
                WebViewActivity.this.mBinding.webView.setVisibility(View.VISIBLE);
                WebViewActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onReceivedError(@Nullable WebView view, @Nullable WebResourceRequest request, @Nullable WebResourceError error) {
                super.onReceivedError(view, request, error);
                WebViewActivity.this.mBinding.progressBar.setVisibility(View.GONE);
                WebViewActivity.this.invalidateOptionsMenu();
            }

            @Override
            public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable String url) {
                // In payment flows (4 or 5) returning false keeps every navigation, including
                // redirects, inside this WebView.
                Integer currentFrom = WebViewActivity.this.from;
                if (currentFrom != null && currentFrom == 4) {
                    return false;
                }

                if (currentFrom != null && currentFrom == 5) {
                    return false;
                }

                // For other sources an http(s) link opens in an outside app through ACTION_VIEW,
                // and true stops the WebView from loading it too. For example, a link tapped on
                // the privacy page (2) leaves the app.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    if (view != null) {
                        Context context = view.getContext();
                        if (context != null) {
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        }
                    }

                    return true;
                } else {
                    // mailto links go to a mail app through SENDTO. Any other scheme is left for
                    // the WebView to handle.
                    if (url.startsWith("mailto:")) {
                        Intent mailIntent = new Intent("android.intent.action.SENDTO", Uri.parse(url));
                        WebViewActivity.this.startActivity(mailIntent);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        });

        // Clears the cache and history so each open fetches fresh content and back navigation has
        // no earlier pages.
        this.mBinding.webView.clearCache(true);
        this.mBinding.webView.clearHistory();
        // Replaces the default user agent with the plain string "Android".
        this.mBinding.webView.getSettings().setUserAgentString("Android");
        this.mBinding.webView.getSettings().setJavaScriptEnabled(true);
        this.mBinding.webView.setHorizontalScrollBarEnabled(false);
        // JavaScript must be enabled for page scripts to call PapalResponse.pgResponse.
        this.mBinding.webView.addJavascriptInterface(new WebViewActivity.JsPayPalInterface(this), "PapalResponse");

        // Consumes multi-touch; holds a touch's later events to its down's x (no sideways scrolling)
        this.mBinding.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@Nullable View v, @NotNull MotionEvent event) {
                // Returning true consumes multi-finger gestures, so pinch zoom never reaches the
                // WebView.
                if (event.getPointerCount() > 1) {
                    return true;
                } else {
                    switch(event.getAction()) {
                        // Action 0 is ACTION_DOWN. Returning false still lets the WebView handle
                        // the event.
                        case 0:
                            WebViewActivity.this.m_downX = event.getX();
                            return false;
                        default:
                            event.setLocation(WebViewActivity.this.m_downX, event.getY());
                            return false;
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
        this.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before getWebUrl and initWebView, which both use mBinding.
        this.mBinding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);

        this.mBinding.setViewModel(webViewViewModelNew);
        webViewViewModelNew.addObserver(this);
        this.overridePendingTransition(R.anim.left_right, R.anim.right_left);

        Toolbar toolbar = this.mBinding.toolbar.toolbar;
        toolbar.setTitle("");
        // Default title. getWebUrl runs later and overwrites it for sources 2, 4 and 5.
        this.mBinding.toolbar.toolbarTitle.setText(this.getResources().getString(R.string.title_terms));
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left);
        }


        // Clients and the JavaScript bridge are attached before the first load, so the first page
        // already has them.
        this.initWebView();
        if (this.getIntent() != null) {
            // Without the extra the code is 0, getWebUrl returns "" and the WebView stays blank.
            this.from = this.getIntent().getIntExtra("from", 0);
            if (this.from != null) {
                this.webUrl = this.getWebUrl(this.from);
            }
        }

        Integer currentFrom = this.from;
        // Source 5 sends "params" as the UTF-8 body of a POST. Every other source uses a plain
        // GET.
        if (currentFrom != null && currentFrom == 5) {
            try {
                String params;
                if (this.getIntent() == null) {
                    params = null;
                } else {
                    params = this.getIntent().getStringExtra("params");
                }

                // Nothing is posted if either the URL or the params are empty.
                if (this.webUrl.length() != 0 && params != null && params.length() != 0) {
                    byte[] postData = params.getBytes("UTF-8");
                    this.mBinding.webView.postUrl(this.webUrl, postData);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            if (this.webUrl.length() != 0) {
                this.mBinding.webView.loadUrl(this.webUrl);
            }
        }

    }

    /**
     * Every menu item, including the home arrow, acts as back and is marked handled.
     */
    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
        return true;
    }

    /**
     * JavaScript bridge registered as "PapalResponse"; it holds the activity it will close or
     * leave.
     */
    public static final class JsPayPalInterface {
        private final ExceptionTrack exceptionTrack = ExceptionTrack.getInstance();
        @NotNull
        private Activity mActivity;

        @NotNull
        public final Activity getMActivity() {
            return this.mActivity;
        }

        public final void setMActivity(@NotNull Activity mActivity) {
            this.mActivity = mActivity;
        }

        /**
         * Page JavaScript calls this with a JSON string. Only a TxStatus of "Success" or "Failure"
         * causes any action; anything else, or unparsable input, leaves the page open.
         */
        @JavascriptInterface
        public final void pgResponse(@NotNull String response) {
            String txStatus = "";

            try {
                JSONObject result = new JSONObject(response);
                txStatus = result.getString("TxStatus");
                // txStatus is set before this read. So {"TxStatus":"Success"} without a Reason
                // logs the exception but still counts as success.
                result.getString("Reason");
            } catch (JSONException | NullPointerException e) {
                this.exceptionTrack.TrackLog(e);
            }

            // Success opens SplashScreen with FROMPAGE=PAYSUCCESS and closes this activity.
            // Failure only closes it, which relies on mActivity being a WebViewActivity.
            if ("Success".equals(txStatus)) {
                Intent intent = new Intent(this.mActivity, SplashScreen.class);
                intent.putExtra("FROMPAGE", "PAYSUCCESS");
                this.mActivity.startActivity(intent);
                this.mActivity.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
                this.mActivity.finish();
            } else if ("Failure".equals(txStatus)) {
                ((WebViewActivity)this.mActivity).finish();
            }

        }

        public JsPayPalInterface(@NotNull Activity mActivity) {
            this.mActivity = mActivity;
        }
    }

    /**
     * Adds nothing, so the WebView gets the default chrome client behaviour.
     */
    public static final class MyWebChromeClient extends WebChromeClient {
    }

    /**
     * Notifications from the view model registered in onCreate are ignored.
     */
    @Override
    public void update(@Nullable Observable o, @Nullable Object arg) {
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports the same "privacypolicy" screen name whatever the source code.
        AnalyticsManager.sendScreenView(WebViewActivity.this, "privacypolicy");
    }

}
