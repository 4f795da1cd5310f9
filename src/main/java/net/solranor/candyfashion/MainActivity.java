/*
 * Hosts a full-screen Crosswalk web view that loads a bundled HTML page from the assets folder and
 * exposes a JavaScript bridge to it under the name "framework". Through JSInterface the page
 * drives AdMob banners, interstitials and rewarded ads, Unity Ads, analytics hits and launching
 * other apps, and most bridge methods move their work onto the UI thread with runOnUiThread.
 * Events flow back the other way: lifecycle callbacks, ad listeners and the back key call
 * functions on a global app object in the page through evaluateJavascript. Activity fields hold
 * the state both directions share, such as the active banner container ids, the Unity placement
 * ids and the rewarded ad instance.
 */
package net.solranor.candyfashion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class MainActivity extends Activity {

    /**
     * Assigned in onCreate and set back to null at the end of onDestroy, after the view has been
     * torn down.
     */
    private XWalkView webView = null;
    protected Integer backPressed = 0;

    // google analytics
    protected String defaultAnalyticsScreen = "Main Screen";
    /**
     * Name of the screen most recently reported through setAnalyticsScreen.
     */
    protected String lastAnalyticsScreen;
    /**
     * Shared tracker for both screen and event hits; it is assigned in onCreate, so
     * setAnalyticsScreen and analyticsEvent need onCreate to have run.
     */
    protected Tracker mTracker;

    // admob
    protected RewardedVideoAd rewardVideo;
    /**
     * Ad unit suffix passed in from the page by setReward; loadNewReward prefixes it with the
     * admob_account string and a slash to form the full unit id.
     */
    protected String rewardVideoId;

    // unity ads
    protected String incentivizedPlacementId;
    /**
     * Both Unity placement ids are filled in only by UnityAdsListener.onUnityAdsReady and stay
     * null until a zone of that kind reports ready; the show methods pass them straight to
     * UnityAds.show.
     */
    protected String interstitialPlacementId;
    /**
     * Created and registered by JSInterface.setUnity; the same instance is given to both
     * setListener and initialize.
     */
    protected UnityAdsListener unityAdsListener;

    /**
     * Read once in onCreate and handed back to the page by JSInterface.appPackage.
     */
    public String packageName;

    /**
     * Resource id of the container holding the framed banner, or 0 when none is shown; a show
     * method sets it, a hide method resets it, and a value above 0 is the only thing that tells
     * the hide code a banner exists to destroy.
     */
    public Integer activeBannerFramedLayoutId = 0;
    /**
     * Same role as activeBannerFramedLayoutId, but for the overlay banner's container.
     */
    public Integer activeBannerOverlayLayoutId = 0;

    @SuppressLint("provide_es6")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for the whole window; the web view asks for full-screen system UI
        // as well further down.
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        packageName = getApplicationContext().getPackageName();

        // set orientation
        String orientation = getString(R.string.orientation);
        // The orientation comes from a string resource: "landscape" or "portrait" locks to that
        // orientation while still letting the sensor flip between its two directions, and any
        // other value lets the sensor choose any orientation.
        if(orientation.equals("landscape")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if(orientation.equals("portrait")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // google analytics
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // main webview
        webView = findViewById(R.id.webView);

        XWalkSettings webSettings = webView.getSettings();

        webView.setUIClient(new XWalkUIClient(webView));
        webView.setResourceClient(new XWalkResourceClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                // Returning false lets the web view load the URL itself, which keeps bundled asset
                // pages and internal chrome: pages inside the app.
                if(url.startsWith("file://") || url.startsWith("chrome:")){
                    return false;
                }else if(((url.indexOf("youtube.com") < 0)
                        && (url.indexOf("youtu.be") < 0))){
                    // Reached when the URL contains neither youtube.com nor youtu.be; if no
                    // installed app can open it, the exception is swallowed and the tap simply
                    // does nothing.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(i);
                    } catch (android.content.ActivityNotFoundException ex) {}
                }else{
                    String ytid = getYoutubeId(url);
                    // With an id, the YouTube app scheme is tried first; if nothing handles it,
                    // the original URL is opened with ACTION_VIEW instead, and a failure there is
                    // ignored too.
                    if(!ytid.isEmpty()) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + ytid));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (android.content.ActivityNotFoundException ex2) {}
                        }
                    }else{
                        // YouTube URLs where no id is found, such as a youtu.be short link, which
                        // none of the pattern's prefixes match, are opened unchanged.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException ex) {}
                    }
                }
                // True tells the view this navigation was handled here, so it does not load the
                // page itself.
                return true;
            }
        });

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // Lets media start playing without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // LOAD_NO_CACHE makes every request fetch from its source instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setSupportMultipleWindows(false);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // The start page name comes from the start_page string resource and is resolved under the
        // assets/www folder.
        webView.loadUrl("file:///android_asset/www/" + getString(R.string.start_page));

        // Exposes the methods of JSInterface annotated with @JavascriptInterface to page scripts
        // under the global name "framework"; both constructor arguments are this activity.
        webView.addJavascriptInterface(new JSInterface(this, this), "framework");

        // analytics screen
        setAnalyticsScreen(defaultAnalyticsScreen);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @SuppressLint("provide_es6")
    @Override
    public void onPause() {
        // The page is told to mute and pause first, while the view is still shown; only then is
        // the view hidden and its JavaScript timers paused.
        webView.evaluateJavascript("app.triggerEventMute(); app.triggerEventPaused();", null);
        webView.onHide();
        webView.pauseTimers();
        super.onPause();
    }


    @SuppressLint("provide_es6")
    @Override
    public void onResume() {
        // Reverses onPause: the view is shown and its timers resumed before the page is told to
        // unmute and resume.
        webView.onShow();
        webView.resumeTimers();
        super.onResume();
        webView.evaluateJavascript("app.triggerEventUnmute(); app.triggerEventResumed();", null);
    }

    @SuppressLint("provide_es6")
    @Override
    public void onDestroy(){
        // The page is replaced with about:blank and loading is stopped before the view's own
        // onDestroy releases it.
        super.onDestroy();
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.onDestroy();
        webView = null;
    }

    @SuppressLint("provide_es6")
    @Override
    public void onBackPressed() {
        // The back key is not passed to super, so the activity never finishes on its own; the page
        // decides what to do and may call framework.actionBackPress or actionExit.
        webView.evaluateJavascript("app.triggerEventBackPress();", null);
    }

    public void setAnalyticsScreen(String screenName) {
        // The screen name is set on the tracker before the hit is sent so the hit carries it; the
        // tracker keeps that name, so later event hits from analyticsEvent carry it as well.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        lastAnalyticsScreen = screenName;
    }

    // get youtube ID
    public String getYoutubeId(String url) {
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(url);
        // find takes only the first match, and the lookbehind keeps the prefix out of group();
        // because the character class may match nothing, "watch?v=&x" yields an empty string,
        // which callers treat the same as no match.
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "";
        }
    }

    // unity ads
    private class UnityAdsListener implements IUnityAdsListener {
        /**
         * Forwards Unity Ads callbacks to the page; onUnityAdsReady sorts each ready zone into the
         * interstitial or incentivized placement id by name.
         */
        @Override
        public void onUnityAdsReady(final String zoneID) {
            // Runs on the UI thread, the same thread on which the JSInterface show methods read
            // these placement ids.
            runOnUiThread(new Runnable() {
                @SuppressLint("provide_es6")
                @Override
                public void run() {
                    // For example a ready "rewardedVideo" sets incentivizedPlacementId and leaves
                    // interstitialPlacementId unchanged; a zone name in neither list changes
                    // neither id but still marks Unity as loaded, and a later ready zone of the
                    // same kind overwrites the earlier id.
                    switch (zoneID) {
                        case "video":
                        case "defaultZone":
                        case "defaultVideoAndPictureZone":
                            interstitialPlacementId = zoneID;
                            break;
                        case "rewardedVideo":
                        case "rewardedVideoZone":
                        case "incentivizedZone":
                            incentivizedPlacementId = zoneID;
                            break;
                    }
                    webView.evaluateJavascript("app.unity.loaded = true;", null);
                }
            });
        }

        @SuppressLint("provide_es6")
        @Override
        public void onUnityAdsStart(String zoneID) {
            // Start mutes the page and finish unmutes it; the finish state is ignored, so a
            // skipped ad gets the same stop event as a completed one.
            webView.evaluateJavascript("app.unity.triggerEventStart(); app.triggerEventMute();", null);
        }


        @SuppressLint("provide_es6")
        @Override
        public void onUnityAdsFinish(String zoneID, UnityAds.FinishState finishState) {
            webView.evaluateJavascript("app.unity.triggerEventStop(); app.triggerEventUnmute();", null);
        }

        @SuppressLint("provide_es6")
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String msg) {
            // An error only unmutes the page; no stop event is sent, and app.unity.loaded is left
            // unchanged.
            webView.evaluateJavascript("app.triggerEventUnmute();", null);
        }
    }

    // admob rewarded video ads interface
    private class RewardAdListener implements RewardedVideoAdListener {
        /**
         * Gives empty bodies for the rewarded video listener callbacks so the anonymous subclass
         * in setReward can override them selectively.
         */
        @Override
        public void onRewardedVideoAdLoaded() {}
        @Override
        public void onRewardedVideoAdOpened() {}
        @Override
        public void onRewardedVideoStarted() {}
        @Override
        public void onRewardedVideoAdClosed() {}
        @Override
        public void onRewarded(RewardItem reward) {}
        @Override
        public void onRewardedVideoAdLeftApplication() {}
        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {}
    }

    // main app js interface
    public class JSInterface {
        /**
         * Both fields hold the MainActivity passed in onCreate; context builds views and reads
         * strings, while activity is what the reward and Unity SDK calls receive.
         */
        protected final Context context;
        protected final Activity activity;

        /**
         * Each show call replaces its banner field with a fresh AdView, and the hide methods act
         * only after a show has set the container id, so the instances built in the constructor
         * are replaced before they are ever shown.
         */
        protected AdView bannerFramed;
        protected AdView bannerOverlay;
        /**
         * A single InterstitialAd is reused for every load and show, and its unit id is set only
         * once, guarded by interstitialInited.
         */
        protected InterstitialAd interstitial;

        /**
         * Read and written only inside UI-thread tasks; once set, any later setInterstitial or
         * setReward call is ignored rather than reconfiguring the ad.
         */
        protected Boolean interstitialInited = false;
        protected Boolean rewardInited = false;


        public JSInterface(Context ctx, Activity activity) {
            this.context = ctx;
            this.activity = activity;

            bannerFramed = new AdView(ctx);
            bannerOverlay = new AdView(ctx);
            interstitial = new InterstitialAd(ctx);
        }

        @JavascriptInterface
        @SuppressLint("provide_es6")
        public void showBannerFramed(final String bannerId, final String bannerSize, final String bannerPos) {
            // View changes are only allowed on the UI thread, so the whole show sequence is posted
            // there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "top", in any case, picks the top container; any other value picks
                    // adViewFramed.
                    if(bannerPos.equalsIgnoreCase("top")) {
                        activeBannerFramedLayoutId = R.id.adViewFramedTop;
                    }else{
                        activeBannerFramedLayoutId = R.id.adViewFramed;
                    }

                    // Emptying the chosen container first means showing again in the same position
                    // replaces the earlier banner instead of stacking a second one.
                    RelativeLayout layout = findViewById(activeBannerFramedLayoutId);
                    layout.removeAllViewsInLayout();

                    bannerFramed = new AdView(context);

                    bannerFramed.setAdSize(getBannerSize(bannerSize));
                    // The full unit id is the admob_account string, a slash, then the id from the
                    // page.
                    bannerFramed.setAdUnitId(context.getString(R.string.admob_account) + "/" + bannerId);

                    layout.addView(bannerFramed);

                    bannerFramed.setVisibility(View.VISIBLE);

                    // getLayoutParams returns parameters only after addView has attached the view
                    // to its parent, so the height can only be set after that call.
                    bannerFramed.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerFramed.loadAd(adRequest);
                }
            });
        }

        @JavascriptInterface
        public void hideBannerFramed() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Does nothing when no framed banner is active, so calling hide twice makes no
                    // change the second time.
                    if(activeBannerFramedLayoutId > 0) {
                        bannerFramed.getLayoutParams().height = 0;
                        bannerFramed.setVisibility(View.GONE);

                        // After destroy releases the AdView, the view is removed from its
                        // container and the id is reset to 0, which makes the next hide do
                        // nothing.
                        bannerFramed.destroy();

                        RelativeLayout layout = findViewById(activeBannerFramedLayoutId);
                        layout.removeAllViewsInLayout();

                        activeBannerFramedLayoutId = 0;
                    }
                }
            });
        }

        @JavascriptInterface
        public void showBannerOverlay(final String bannerId, final String bannerSize, final String bannerPos) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same container choice as the framed banner, between adViewOverlayTop and
                    // adViewOverlay.
                    if(bannerPos.equalsIgnoreCase("top")) {
                        activeBannerOverlayLayoutId = R.id.adViewOverlayTop;
                    }else{
                        activeBannerOverlayLayoutId = R.id.adViewOverlay;
                    }

                    RelativeLayout layout = findViewById(activeBannerOverlayLayoutId);
                    layout.removeAllViewsInLayout();

                    // A transparent background means the parts of the container the ad does not
                    // fill show whatever lies beneath it.
                    layout.setBackgroundColor(Color.TRANSPARENT);

                    bannerOverlay = new AdView(context);

                    bannerOverlay.setAdSize(getBannerSize(bannerSize));
                    bannerOverlay.setAdUnitId(context.getString(R.string.admob_account) + "/" + bannerId);

                    layout.addView(bannerOverlay);

                    bannerOverlay.setVisibility(View.VISIBLE);

                    bannerOverlay.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    // Width is also set to wrap content here; the framed banner keeps the width
                    // assigned by addView.
                    bannerOverlay.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;

                     AdRequest adRequestOverlay = new AdRequest.Builder().build();
                    bannerOverlay.loadAd(adRequestOverlay);

                }
            });
        }

        @JavascriptInterface
        public void hideBannerOverlay() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(activeBannerOverlayLayoutId > 0) {
                        bannerOverlay.getLayoutParams().height = 0;
                        bannerOverlay.setVisibility(View.GONE);

                        bannerOverlay.destroy();

                        RelativeLayout layout = findViewById(activeBannerOverlayLayoutId);
                        layout.removeAllViewsInLayout();

                        activeBannerOverlayLayoutId = 0;
                    }
                }
            });
        }

        @JavascriptInterface
        public void hideBanners() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hides both banners in one UI task, the overlay first and then the framed
                    // one, skipping either whose container id is 0.
                    if(activeBannerOverlayLayoutId > 0) {
                        bannerOverlay.getLayoutParams().height = 0;
                        bannerOverlay.setVisibility(View.GONE);

                        bannerOverlay.destroy();

                        RelativeLayout layout = findViewById(activeBannerOverlayLayoutId);
                        layout.removeAllViewsInLayout();

                        activeBannerOverlayLayoutId = 0;
                    }

                    if(activeBannerFramedLayoutId > 0) {
                        bannerFramed.getLayoutParams().height = 0;
                        bannerFramed.setVisibility(View.GONE);

                        bannerFramed.destroy();

                        RelativeLayout layoutFramed = findViewById(activeBannerFramedLayoutId);
                        layoutFramed.removeAllViewsInLayout();

                        activeBannerFramedLayoutId = 0;
                    }
                }
            });
        }

        @JavascriptInterface
        public void setInterstitial(final String interstitialId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first call configures the ad: it sets the unit id, wires the
                    // listener that relays open, leave, close and load events to the page, and
                    // starts the first load.
                    if (!interstitialInited) {
                        interstitialInited = true;

                        interstitial.setAdUnitId(context.getString(R.string.admob_account) + "/" + interstitialId);
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdOpened() {
                                webView.evaluateJavascript("app.admob.triggerEventStart(); app.triggerEventMute();", null);
                            }

                            @Override
                            public void onAdLeftApplication() {
                                webView.evaluateJavascript("app.triggerEvent('admob.interstitial.left');", null);
                            }

                            @Override
                            public void onAdClosed() {
                                // Closing unmutes the page and immediately requests the next ad,
                                // so a later showInterstitial can find one already loaded.
                                webView.evaluateJavascript("app.admob.triggerEventStop(); app.triggerEventUnmute();", null);

                                loadNewInterstitial();
                            }

                            @Override
                            public void onAdLoaded() {
                                // The loaded flag is set before the loaded event fires, so page
                                // handlers for that event already see it as true.
                                webView.evaluateJavascript("app.admob.loaded = true;", null);
                                webView.evaluateJavascript("app.triggerEvent('admob.interstitial.loaded');", null);
                            }
                        });

                        loadNewInterstitial();
                    }
                }
            });
        }

        protected void loadNewInterstitial() {
            // runOnUiThread runs the task at once when called on the UI thread, so calls from the
            // ad listener load right away.
            runOnUiThread(new Runnable() {
                @SuppressLint("provide_es6")
                @Override
                public void run() {
                    // The page flag is cleared before the request so the page never sees loaded as
                    // true while a replacement is being fetched; onAdLoaded sets it again.
                    webView.evaluateJavascript("app.admob.loaded = false;", null);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                }
            });
        }

        @SuppressLint("provide_es6")
        @JavascriptInterface
        public void showInterstitial(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows only a loaded ad; otherwise a load is started unless one is already in
                    // progress, and nothing is shown for this call, so the page must call again
                    // after 'admob.interstitial.loaded'.
                    if(interstitial.isLoaded()) {
                        interstitial.show();
                    }else{
                        if(!interstitial.isLoading()) {
                            loadNewInterstitial();
                        }
                    }
                }
            });

        }

        @SuppressLint("provide_es6")
        @JavascriptInterface
        public void setReward(final String rewardId) {

            runOnUiThread(new Runnable() {
                @SuppressLint("provide_es6")
                @Override
                public void run() {
                    // Only the first call takes effect: it stores the unit suffix, fetches the
                    // rewarded video instance for the activity, attaches a listener that relays
                    // each callback as an 'admob.reward.*' event, and starts the first load.
                    if (!rewardInited) {
                        rewardInited = true;

                        rewardVideoId = rewardId;
                        rewardVideo = MobileAds.getRewardedVideoAdInstance(activity);

                        rewardVideo.setRewardedVideoAdListener(new RewardAdListener() {

                            @SuppressLint("provide_es6")
                            @Override
                            public void onRewardedVideoAdOpened() {

                                webView.evaluateJavascript("app.triggerEvent('admob.reward.open');", null);
                            }

                            @SuppressLint("provide_es6")
                            @Override
                            public void onRewardedVideoStarted() {

                                webView.evaluateJavascript("app.triggerEvent('admob.reward.start');", null);
                            }

                            @SuppressLint("provide_es6")
                            @Override
                            public void onRewarded(RewardItem reward) {

                                webView.evaluateJavascript("app.triggerEvent('admob.reward.rewarded');", null);
                            }

                            @SuppressLint("provide_es6")
                            @Override
                            public void onRewardedVideoAdLeftApplication() {

                                webView.evaluateJavascript("app.triggerEvent('admob.reward.left');", null);
                            }

                            @SuppressLint("provide_es6")
                            @Override
                            public void onRewardedVideoAdClosed() {

                                webView.evaluateJavascript("app.triggerEvent('admob.reward.closed');", null);
                                // After the ad closes a new one is requested right away, so
                                // another reward can be shown later.
                                loadNewReward();
                            }


                            @SuppressLint("provide_es6")
                            @Override
                            public void onRewardedVideoAdFailedToLoad(int errorCode) {

                                // A failed load requests another load at once and only then tells
                                // the page about the failure.
                                loadNewReward();
                                webView.evaluateJavascript("app.triggerEvent('admob.reward.failed');", null);
                            }

                            @SuppressLint("provide_es6")
                            @Override
                            public void onRewardedVideoAdLoaded() {

                                webView.evaluateJavascript("app.admob.rewardloaded = true;", null);
                            }
                        });

                        loadNewReward();
                    }
                }
            });
        }

        @SuppressLint("provide_es6")
        @JavascriptInterface
        public void loadNewReward() {
            // Needs rewardVideo and rewardVideoId from setReward, which must run first; the page
            // can also call this directly to request a new ad.
            runOnUiThread(new Runnable() {
                @SuppressLint("provide_es6")
                @Override
                public void run() {

                    // The flag is cleared before the request, set again in
                    // onRewardedVideoAdLoaded, and followed by a 'admob.reward.loading' event.
                    webView.evaluateJavascript("app.admob.rewardloaded = false;", null);

                    rewardVideo.loadAd(context.getString(R.string.admob_account) + "/" + rewardVideoId, new AdRequest.Builder().build());

                    webView.evaluateJavascript("app.triggerEvent('admob.reward.loading');", null);
                }
            });
        }



        @SuppressLint("provide_es6")
        @JavascriptInterface
        public void shwoReward(){
            runOnUiThread(new Runnable() {
                @SuppressLint("provide_es6")
                @Override
                public void run() {
                    // Shows only when an ad is loaded; unlike showInterstitial, nothing is
                    // requested when none is ready.
                    if(rewardVideo.isLoaded()) {
                        rewardVideo.show();
                    }
                }
            });
        }

        public AdSize getBannerSize(String bannerSize) {
            // Names match without regard to case; any unmatched name falls back to SMART_BANNER,
            // so "large_banner" gives LARGE_BANNER while "WIDE" gives SMART_BANNER, and the
            // starting BANNER value is always replaced.
            AdSize size = AdSize.BANNER;
            if(bannerSize.equalsIgnoreCase("BANNER")){
                size = AdSize.BANNER;
            }else if(bannerSize.equalsIgnoreCase("SMART_BANNER")){
                size = AdSize.SMART_BANNER;
            }else if(bannerSize.equalsIgnoreCase("LARGE_BANNER")){
                size = AdSize.LARGE_BANNER;
            }else if(bannerSize.equalsIgnoreCase("MEDIUM_RECTANGLE")){
                size = AdSize.MEDIUM_RECTANGLE;
            }else if(bannerSize.equalsIgnoreCase("FULL_BANNER")){
                size = AdSize.FULL_BANNER;
            }else if(bannerSize.equalsIgnoreCase("LEADERBOARD")){
                size = AdSize.LEADERBOARD;
            }else{
                size = AdSize.SMART_BANNER;
            }

            return size;
        }

        // unity ads
        @JavascriptInterface
        public void setUnity(final String unityGameId) {
            // Initializes the SDK once: later calls see isInitialized and do nothing, and a null
            // or empty game id is ignored; the final false argument is the SDK's test-mode flag.
            runOnUiThread(new Runnable() {
                @SuppressLint("provide_es6")
                @Override
                public void run() {
                    if(!UnityAds.isInitialized() && unityGameId!= null && !unityGameId.isEmpty()) {
                        unityAdsListener = new UnityAdsListener();
                        UnityAds.setListener(unityAdsListener);
                        UnityAds.initialize(activity, unityGameId, unityAdsListener, false);
                    }
                }
            });
        }

        @SuppressLint("provide_es6")
        @JavascriptInterface
        public void showUnityInterstitial() {
            runOnUiThread(new Runnable() {
                @SuppressLint("provide_es6")
                @Override
                public void run() {
                    // isReady is called with no placement, so readiness is checked without naming
                    // interstitialPlacementId.
                    if(UnityAds.isInitialized() && UnityAds.isReady()) {
                        UnityAds.show(activity, interstitialPlacementId);
                    }
                }
            });
        }

        @SuppressLint("provide_es6")
        @JavascriptInterface
        public void showUnityReward() {
            runOnUiThread(new Runnable() {
                @SuppressLint("provide_es6")
                @Override
                public void run() {
                    // Uses the same unnamed readiness check as showUnityInterstitial, but shows
                    // incentivizedPlacementId.
                    if(UnityAds.isInitialized() && UnityAds.isReady()) {
                        UnityAds.show(activity, incentivizedPlacementId);
                    }
                }
            });
        }

        @SuppressLint("provide_es6")
        @JavascriptInterface
        public void setUnityLoaded() {
            runOnUiThread(new Runnable() {
                @SuppressLint("provide_es6")
                @Override
                public void run() {
                    // Lets the page refresh app.unity.loaded on demand with the same readiness
                    // check the show methods use.
                    if(UnityAds.isInitialized() && UnityAds.isReady()) {
                        webView.evaluateJavascript("app.unity.loaded = true;", null);
                    }else{
                        webView.evaluateJavascript("app.unity.loaded = false;", null);
                    }
                }
            });
        }

        // analytics
        @SuppressLint("provide_es6")
        @JavascriptInterface
        public void analyticsEvent(String category, String action, String label) {
            // Runs on the thread that calls the bridge, without runOnUiThread, and sends one event
            // hit on the shared tracker.
            mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }

        @SuppressLint("provide_es6")
        @JavascriptInterface
        public void analyticsScreen(String screenName) {
            // Routes page screen names through the same set-then-send path used at startup.
            setAnalyticsScreen(screenName);
        }



        @JavascriptInterface
        public boolean isInstalled(String uri) {
            PackageManager pm = getPackageManager();
            boolean isInstalled = false;
            try {
                // The argument is looked up as a package name; NameNotFoundException means it is
                // not installed and yields false.
                pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                isInstalled = false;
            }
            return isInstalled;
        }

        @JavascriptInterface
        public String gamename() {
            // Returns a fixed string, while appPackage reports the name read at runtime.
            return "net.solranor.candyfashion";
        }

        @JavascriptInterface
        public void runapp(String uri) {
            PackageManager manager = getPackageManager();
            try {
                // A null launch intent, meaning the package has no launcher activity or is absent,
                // ends the call quietly, and ActivityNotFoundException is swallowed as well.
                Intent i = manager.getLaunchIntentForPackage(uri);
                if (i == null) {
                    return;
                }
                startActivity(i);
            }
            catch (ActivityNotFoundException e) {}
        }

        @JavascriptInterface
        public String appPackage() {
            return packageName;
        }

        @JavascriptInterface
        public String appName() {
            // Reads the app_name string resource through the activity.
            return activity.getString(R.string.app_name);
        }

        @JavascriptInterface
        @SuppressLint("provide_es6")
        public void actionBackPress() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sends the user to the home screen instead of finishing the activity, which
                    // stays alive in the background.
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            });
        }

        @JavascriptInterface
        @SuppressLint("provide_es6")
        public void actionExit() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds the same home-screen intent as actionBackPress, so the activity is
                    // not finished here either.
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            });
        }
    }


}
