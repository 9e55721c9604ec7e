/*
 * Hosts a web game in a full-screen WebView. The static start method puts the URL, aspect ratio
 * and a from-list flag into the intent, and onCreate reads them back, picks the orientation, loads
 * the page and preloads the "game_close" interstitial. onStart and onStop bracket each visible
 * stretch, and onStop logs its length as a "game_play" event. When the activity is finishing and
 * was not opened from the list, onStop launches GameListTabActivity, whose onResume shows that
 * preloaded ad. The back key walks the WebView history before it leaves the screen.
 */
package com.bralerix.plugin.htmlgame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.ad.config.AdItemConfig;
import com.bralerix.ad.loader.AdManager;
import com.bralerix.ad.loader.InterstitialAdLoader;
import com.bralerix.event.EventParams;
import com.bralerix.inputmethod.analytics.EventLogger;
import com.bralerix.manager.AnalyticsManager;

public class GameActivity extends AppCompatActivity {
    private String TAG = "GameActivity";
    private WebView webView;
    /**
     * onCreate overwrites this with the "game_url" extra, so this value is only what the field
     * holds before onCreate runs.
     */
    private String gameUrl = "https://play.famobi.com/soccertastic-world-cup-2018/PARTNER_ID";
    private boolean fromGameList;
    /**
     * Set in onStart and subtracted in onStop, so each logged time covers one visible stretch.
     */
    private long startTime = 0;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a service or the application,
     * start this screen.
     */
    public static void start(Context context, String url, float aspectRatio, boolean fromGameList) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("game_url", url);
        intent.putExtra("aspect_ratio", aspectRatio);
        intent.putExtra("from_game_list", fromGameList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromGameList = getIntent().getBooleanExtra("from_game_list", false);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_play_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        float aspectRatio = getIntent().getFloatExtra("aspect_ratio", 0);
        // A ratio above 1 means wider than tall: 1.78 gives landscape, while 0.56 or a missing
        // extra (default 0) gives portrait.
        setRequestedOrientation(aspectRatio > 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        gameUrl = getIntent().getStringExtra("game_url");
        initWebView();
        // Loaded now so the ad is ready when the game list's onResume tries to show it.
        preloadCloseAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // For example, onStart at 10,000 ms and onStop at 70,000 ms logs "60000".
        long playTime = System.currentTimeMillis() - startTime;
        EventParams.Builder logParams = EventParams.newBuilder();
        logParams.put("game_play_time", String.valueOf(playTime));
        // The same parameters go to two analytics sinks; the 2 is passed through unchanged.
        AnalyticsManager.getInstance().logEventWithParams("game_play", logParams.build(), 2);
        EventLogger.logEventWithParams(this, "game_play", "game_play", "item", logParams);
        // When not launched from the list, closing the game opens the game list; plain
        // backgrounding does not.
        if (!fromGameList && isFinishing()) {
            GameListTabActivity.start(this);
        }
    }

    /**
     * Enables JavaScript and DOM storage for the page, and fits it to the screen with a wide
     * viewport and overview mode. Pinch zoom is allowed without on-screen buttons. Both clients
     * are attached before the final loadUrl.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        webView = this.findViewById(R.id.web_view);
        webView.loadUrl(gameUrl);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // Every override calls super, so navigation and errors keep the default WebView handling,
        // and onPageFinished only logs the URL.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e(TAG, "onPageFinished: " + url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Alert, confirm and prompt dialogs from the page all get the default WebChromeClient
        // handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        webView.loadUrl(gameUrl);
        // Gives the WebView focus so key input reaches the game page.
        webView.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the WebView destroyed before super.onDestroy tears down the
        // activity.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is one; only with no history does the default
        // handling run and finish the activity, which then triggers onStop's launch of the list.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Preloads the interstitial only when the "game_close" ad item is enabled, using the ad id for
     * the configured type.
     */
    private void preloadCloseAd() {
        AdManager adManager = AdManager.getInstance();
        AdItemConfig config = adManager.getItemConfig("game_close");
        if (adManager.isAdItemEnabled(this, "game_close")) {
            String adId = adManager.getAdIdForType(config.type, "game_close");
            InterstitialAdLoader.getInstance().load(adId);
        }
    }
}
