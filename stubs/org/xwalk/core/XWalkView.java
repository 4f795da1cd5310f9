// Stand-in for the Crosswalk web runtime's view: not the runtime itself. It holds an
// android.webkit.WebView and hands each call on to it, writing what it loads and evaluates to the log.
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class XWalkView extends FrameLayout {

    private static final String TAG = "XWalkView";

    private final WebView webView;
    private final XWalkSettings settings;

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new XWalkSettings(webView.getSettings());
    }

    public XWalkSettings getSettings() {
        return settings;
    }

    /**
     * The client is ignored, so no UI callbacks reach the app, whereas the real XWalkView calls
     * it.
     */
    public void setUIClient(XWalkUIClient client) {
    }

    public void setResourceClient(final XWalkResourceClient client) {
        // Only link overrides reach the resource client here; its other callbacks, which Crosswalk
        // calls, never run.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(XWalkView.this, url);
            }
        });
    }

    public void loadUrl(String url) {
        Log.i(TAG, "loadUrl " + url);
        webView.loadUrl(url);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        Log.i(TAG, "evaluateJavascript " + script);
        webView.evaluateJavascript(script, callback);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void pauseTimers() {
        webView.pauseTimers();
    }

    public void resumeTimers() {
        webView.resumeTimers();
    }

    public void onHide() {
        webView.onPause();
    }

    public void onShow() {
        webView.onResume();
    }

    public void onDestroy() {
        webView.destroy();
    }
}
