/*
 * Fallback player that shows a YouTube watch page in a WebView for the video ID passed in the
 * intent under VideoListFragment.YTB_ID. initData reads the ID, keeps the screen on, configures
 * the WebView and starts the loading animation. The page is loaded on every resume and replaced by
 * about:blank on every pause, so playback stops when the screen is left and starts from a fresh
 * load on return. The WebViewClient sets the visible state: the loading image while a page loads,
 * the web view once it finishes, and a tappable error layout on failure that retries through
 * checkNetworkAndLoad.
 */
package com.jalnoren.plugin.youtubeapp.ui.act;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.plugin.youtubeapp.R;
import com.jalnoren.plugin.youtubeapp.ui.video.VideoListFragment;
import com.jalnoren.umeng.BBUmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.widget.BBActivity;

/**
 * YouTube 网页播放页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class YouTubeAppWebPlayAct extends BBActivity implements View.OnClickListener {

    // Web视频ID
    private String videoId;

    // 退出按钮
    private Button backButton;
    // loading图标
    private ImageView loadingImage;
    // 网络失败图标
    private RelativeLayout errorLayout;

    /**
     * This WebView is paused and blanked in onPause and destroyed in onDestroy.
     */
    private WebView webView;

    @Override
    protected View initContentView() {
        return View.inflate(this, R.layout.act_youtube_play_web, null);
    }

    @Override
    protected void initData() {
        BBUmengAnalytics.get().sendEvent("947E00B8274A6E84A366CD5CB42022EC");

        // 获取待播放YouTube视频的ID
        videoId = getIntent().getStringExtra(VideoListFragment.YTB_ID);

        // 保持屏幕常亮
        keepScreenOn();

        // WebView
        webView = (WebView) findView(R.id.wv);
        // This must run after webView is found. The client it installs uses loadingImage and
        // errorLayout, which are assigned below; no page loads until onResume, so they are set by
        // then.
        configureWebView();

        // loading图标
        loadingImage = (ImageView) findView(R.id.iv_loading);
        ((AnimationDrawable) loadingImage.getDrawable()).start();
        // 网络失败图标
        errorLayout = (RelativeLayout) findView(R.id.rl_error);
        // 退出按钮
        backButton = (Button) findView(R.id.btn_back);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == errorLayout) {
            // 检测网络连接，并加载视频
            checkNetworkAndLoad();
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
            // Loading about:blank drops the page and its video, so onResume reloads it from the
            // start.
            webView.loadUrl("about:blank");
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView must not be used after destroy, and only onResume uses it, which cannot
            // follow onDestroy.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With a missing or empty ID, nothing is loaded and the web view is not resumed.
        if (!TextUtils.isEmpty(videoId)) {
            webView.onResume();
            loadVideo();
        }
    }

    /**
     * 检测网络，如网络可用则加载视频
     */
    private void checkNetworkAndLoad() {
        // A retry happens only when NetUtil reports an active connection; otherwise a toast is
        // shown and the error layout stays for another tap.
        if (!NetUtil.isNetActive()) {
            ToastUtil.toastShort(UIUtil.getString(R.string.no_wifi));
        } else {
            loadVideo();
        }
    }

    /**
     * 加载待播放YouTube视频
     */
    private void loadVideo() {
        // The views are reset to the loading state before each load so an earlier error layout
        // does not stay on screen; onPageFinished or onReceivedError then sets the final state.
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);

        // The ID is appended as is, without encoding, as the v parameter of the watch URL.
        webView.loadUrl("http://www.youtube.com/watch?v=" + videoId);
    }

    // 保持屏幕常亮
    private void keepScreenOn() {
        // The flag holds only while this window is shown, and this class never clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Wide viewport lets the page's own viewport meta tag decide the layout width.
        webSettings.setUseWideViewPort(true);
        // Progress updates are ignored; the loading image is hidden only in onPageFinished or
        // onReceivedError.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 隐藏loading图标
                loadingImage.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onPageFinished(view, failingUrl);
                ToastUtil.toastShort("Oh~ The page is not work!");
                // Hides the web view and loading image and shows errorLayout, whose click retries
                // through checkNetworkAndLoad.
                webView.setVisibility(View.GONE);
                loadingImage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                    SslError error) {
                // Builds the message with one line for each SslError flag present. For example, an
                // expired certificate with a name mismatch gives the header plus two lines, in the
                // order checked below.
                StringBuilder msg = new StringBuilder();
                msg.append("There are problems with the security certificate for this site.").append(
                        "\n\n");
                if (error.hasError(SslError.SSL_UNTRUSTED)) {
                    msg.append(" - ").append("This certificate is not from a trusted authority.").append(
                            "\n");
                }
                if (error.hasError(SslError.SSL_IDMISMATCH)) {
                    msg.append(" - ").append(
                            "The name of the site does not match the name on the certificate.").append(
                            "\n");
                }
                if (error.hasError(SslError.SSL_EXPIRED)) {
                    msg.append(" - ").append("This certificate has expired.").append("\n");
                }
                if (error.hasError(SslError.SSL_NOTYETVALID)) {
                    msg.append(" - ").append("This certificate is not valid yet.").append("\n");
                }
                // The load waits for the user's choice: the first listener lets the page go ahead
                // and the second cancels it. Neither choice changes the loading image or the error
                // layout.
                ApkUtil.showContinueCancelDialog(view.getContext(), android.R.drawable.ic_dialog_info,
                        "Security warning", msg.toString(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.proceed();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.cancel();
                            }
                        });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView, and returning true tells the WebView
                // the URL was handled, so no other app opens it.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
