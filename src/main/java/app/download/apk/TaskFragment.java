/*
 * Shows the task web page in a WebView with pull-to-refresh, gives the page a JavaScript bridge
 * and sends native events back into it. initView sets up the view, publishes it through
 * ApkDownloadHost.webView, registers JsBridge under "android" and loads the page. The bridge
 * reaches back through callJs, which hops onto the fragment's handler. Reward-video close events
 * arrive over EventBus between init and onDestroy and are filtered before videocallback is called.
 * onDestroy unregisters, clears the shared WebView reference and drops the handler, so later
 * callJs calls do nothing.
 */
package app.download.apk;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.AppContext;
import shared.module.app.dialog.AdDialogManager;
import app.ui.base.BaseFragment;
import app.util.ToastHelper;

import com.umeng.analytics.MobclickAgent;
import com.draralio.sdk.player.R;
import com.fentario.pgg.event.RewardVideoClose;
import com.fentario.pgg.module.login.WxLoginActivity;
import com.fentario.pgg.module.task.TaskActivity;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, JsCallbackInvoker {

    /**
     * Bound to the looper of the thread that ran initView; callJs posts every page call through
     * it, and it becomes null after onDestroy.
     */
    public Handler handler;
    /**
     * Time in milliseconds of the last close event passed on to the page, used for the two-second
     * guard.
     */
    public long lastCloseTime;
    public WebView webView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set by a close event with status 2 so that the next close event with any other status is
     * dropped once.
     */
    public boolean skipNextClose;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    public void initView(View view) {
        // Must exist before the bridge is registered, since callJs does nothing while the handler
        // is null.
        handler = new Handler(Looper.myLooper());
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        webView = view.findViewById(R.id.webView);
        // Static slot shared with other code; onDestroy clears it only if it still holds this
        // view.
        ApkDownloadHost.webView = webView;
        WebSettings webSettings = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setTextZoom(100);
        // The spinner stays on until onPageFinished turns it off, both here and after onRefresh.
        refreshLayout.setRefreshing(true);
        JsBridge jsBridge = new JsBridge(getActivity(), this);
        webView.addJavascriptInterface(jsBridge, "android");
        webView.loadUrl("https://video.tasks.example/appweb/index.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String redirectUrl) {
                // Without a login every link opens the login screen and nothing else happens.
                if (!ToastHelper.isLoggedIn()) {
                    Intent intent = new Intent(getSafeContext(), WxLoginActivity.class);
                    startActivity(intent);
                    return true;
                }
                if (redirectUrl.startsWith("http:") || redirectUrl.startsWith("https:")) {
                    ToastHelper.openUrl(AppContext.getInstance(), redirectUrl);
                    return true;
                }
                // Other schemes go to whatever activity handles them; a failure such as no
                // matching app is swallowed and the link is still consumed.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(redirectUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if (visible) {
            if (webView != null) {
                // Asks the page to rerun its initpage function each time the fragment becomes
                // visible.
                webView.loadUrl("javascript:initpage()");
            }
            AdDialogManager dialogManager = AdDialogManager.getInstance();
            if (dialogManager.dialog != null) {
                String token = ToastHelper.getToken();
                // A visible ad dialog is closed when no token is stored; a failed dismiss is
                // reported to analytics rather than thrown.
                if (dialogManager.dialog.isVisible() && TextUtils.isEmpty(token)) {
                    try {
                        dialogManager.dialog.dismiss();
                    } catch (Exception e) {
                        MobclickAgent.reportError(AppContext.getInstance(),
                                new StringBuilder("dismissDialog CusException = ").append(e.toString()).toString());
                    }
                }
            }
        }
    }


    @Override
    public void init() {
        // Pairs with the unregister in onDestroy; onMessageEvent only receives events while
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Another fragment instance may have replaced the static reference, so it is cleared only
        // when it still points here.
        if (ApkDownloadHost.webView == webView) {
            ApkDownloadHost.webView = null;
        }
        if (handler != null) {
            // Drops pending callJs posts so no Runnable touches the page after destruction.
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    // 激励视频关闭事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RewardVideoClose videoClose) {
        String coin = videoClose.coin;
        int type = videoClose.type;
        int close = videoClose.status;
        // Example: status 2 arrives and sets the flag; the next event with status 1 clears it and
        // returns, so neither reaches the page.
        if (close == 2) {
            skipNextClose = true;
            return;
        } else {
            if (skipNextClose) {
                skipNextClose = false;
                return;
            }
        }

        /* 防止多次回调 */
        long currentTime = System.currentTimeMillis();
        // An event passed at 10000 ms blocks any other until 12000 ms; dropped events do not move
        // lastCloseTime.
        if (currentTime - lastCloseTime < 2000) {
            return;
        }
        lastCloseTime = currentTime;
        // The page is only told when the task activity is not active.
        if (!TaskActivity.isActive) {
            webView.loadUrl("javascript:videocallback(" + type + "," + close + ")");
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        webView.reload();
    }

    @Override
    public void callJs(final String functionName, final String argument) {
        // Read once into a local so an onDestroy that nulls the field cannot do so between the
        // check and the post.
        final Handler handler = this.handler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the Runnable runs, since the view may be gone by then.
                    if (webView != null) {
                        // The argument sits in single quotes, so it is escaped first; a null
                        // argument stays null and StringBuilder appends it as the text null.
                        webView.loadUrl(new StringBuilder("javascript:").append(functionName).append("('").append(escapeJsString(argument)).append("')").toString());
                    }
                }
            });
        }
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '%': sb.append("\\u0025"); break;
                // U+2028 and U+2029 end lines in JavaScript source, so left raw they would break
                // the string literal.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
