/*
 * Runs MainActivity under Robolectric and checks what it does through three channels: the android
 * WebView inside the page view, the bridge object registered on it as framework, and the log lines
 * written by the ad, analytics and web view classes. Each test starts from launch(), which brings
 * the activity up to resumed and fetches the WebView and the bridge. The helpers read ShadowLog
 * messages by tag, pull the evaluated scripts out of the XWalkView log, and drain the queue of
 * started activities. Most tests clear the log first, so that they see only their own effects.
 */
package net.solranor.candyfashion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The tests expect this prefix before every logged ad unit id, joined by a slash, so the
     * page's "inter" is logged as ACCOUNT + "/inter".
     */
    private static final String ACCOUNT = "ca-app-pub-0000000000000000";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    /**
     * The tests call this object's methods directly, the way the page's JavaScript would call them
     * through the bridge.
     */
    private MainActivity.JSInterface framework;

    @Before
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        // This is the intent the package manager gives for this package's launcher, so onCreate
        // sees what a normal launch would pass it.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start, postCreate, resume and visible, so every test begins with a
        // resumed activity and a page that has been asked to load.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        // The view with id webView is a FrameLayout whose child 0 is the WebView that XWalkView
        // creates in its constructor, and every shadow below acts on that WebView.
        webView = (WebView) ((ViewGroup) activity.findViewById(R.id.webView)).getChildAt(0);
        // This is null if nothing was registered under that name, and the first test asserts that
        // it is not.
        framework = (MainActivity.JSInterface) shadowOf(webView).getJavascriptInterface("framework");
    }

    /** The log lines of one tag, less the tag. */
    private static List<String> log(String tag) {
        // Messages keep their log order, so the tests compare whole lists through toString(), for
        // example "[a, b]".
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The scripts the page was told, in order. */
    private static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (String line : log("XWalkView")) {
            // Only evaluateJavascript lines count, and loadUrl lines under the same tag are
            // skipped. The 19-character prefix is cut off, so "evaluateJavascript app.unity.loaded
            // = true;" becomes "app.unity.loaded = true;".
            if (line.startsWith("evaluateJavascript ")) {
                scripts.add(line.substring("evaluateJavascript ".length()));
            }
        }
        return scripts;
    }

    /** Hands the link to the web view's client: whether it took it, and what it started. */
    private String follow(String url) {
        // This reaches the WebViewClient that XWalkView.setResourceClient installed, which hands
        // the URL on to the activity's resource client; true means the activity handled the link
        // itself.
        boolean taken = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return taken + (intent == null ? "" : " " + intent.getAction() + " " + intent.getData() + " " + intent.getFlags());
    }

    private void clearLogAndStarts() {
        ShadowLog.clear();
        // Each getNextStartedActivity call pops one intent, so the empty loop runs until it gets
        // null and the later checks see only intents started after this point.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
    }

    @Test
    public void startLoadsThePageAddsTheBridgeAndSendsTheMainScreen() {
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(framework);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        // The log is not cleared here, because this screen view is the single hit that setup()
        // alone produced.
        assertEquals("[hit UA-00000000-0 screen=Main Screen {type=screenview}]", log("Tracker").toString());
    }

    @Test
    public void linksStayInTheViewOrOpenOutside() {
        String opens = "true " + Intent.ACTION_VIEW + " ";
        String newTask = " " + Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals("false", follow("file:///android_asset/www/b.html"));
        assertEquals("false", follow("chrome://version"));
        assertEquals(opens + "https://example.org/a" + newTask, follow("https://example.org/a"));
        assertEquals(opens + "https://www.youtube.com/channel/x" + newTask, follow("https://www.youtube.com/channel/x"));
        assertEquals(opens + "vnd.youtube://abc" + newTask, follow("https://www.youtube.com/watch?v=abc"));
        assertEquals(opens + "vnd.youtube://def" + newTask, follow("https://www.youtube.com/embed/def?rel=0"));
        // no app takes vnd.youtube://ghi: the browser gets the link
        String videos = "https://www.youtube.com/videos/ghi#t";
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(videos)), new ResolveInfo());
        assertEquals(opens + videos + newTask, follow(videos));
        // The id is the part after /videos/ with the #t fragment removed.
        assertEquals("ghi", activity.getYoutubeId(videos));
        // no app takes the link: it stays unopened, and the app runs on
        assertEquals("true", follow("market://details?id=org.example.none"));
    }

    @Test
    public void pauseAndResumeTellThePageAndDestroyBlanksIt() {
        // Clearing here drops the scripts logged during setup, so the list below holds one entry
        // per pause and per resume.
        ShadowLog.clear();
        controller.pause();
        controller.resume();
        // Each lifecycle step evaluates one script line holding two calls: pause gives mute then
        // paused, and resume gives unmute then resumed.
        assertEquals("[app.triggerEventMute(); app.triggerEventPaused();, "
                + "app.triggerEventUnmute(); app.triggerEventResumed();]", scripts().toString());
        // The steps follow Android's lifecycle order. After destroy, the last URL loaded is
        // about:blank and the WebView has been destroyed.
        controller.pause().stop().destroy();
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void backTellsThePageAndItsAnswersGoHome() {
        // This drains the starts made during setup, so the null check below proves that a back
        // press alone starts nothing.
        clearLogAndStarts();
        activity.onBackPressed();
        assertEquals("[app.triggerEventBackPress();]", scripts().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        framework.actionBackPress();
        framework.actionExit();
        // Each of the two bridge calls starts one home intent, so exactly two are popped and both
        // are checked.
        for (int i = 0; i < 2; i++) {
            Intent home = shadowOf(activity).getNextStartedActivity();
            assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
            assertEquals(Intent.ACTION_MAIN + " " + Intent.FLAG_ACTIVITY_NEW_TASK, home.getAction() + " " + home.getFlags());
        }
    }

    /**
     * This returns null for an empty container. The tests read null as a banner removed from its
     * layout, while an overlay hidden by hideBanners stays as a GONE child.
     */
    private View banner(int layoutId) {
        ViewGroup layout = activity.findViewById(layoutId);
        return layout.getChildCount() == 0 ? null : layout.getChildAt(0);
    }

    @Test
    public void framedBannerShowsAtItsPlaceAndHides() {
        ShadowLog.clear();
        // Hiding before anything is shown must not throw, and it adds no AdView log line.
        framework.hideBannerFramed();
        // Upper-case TOP picks the top framed container, and bottom further down picks
        // adViewFramed.
        framework.showBannerFramed("top1", "large_banner", "TOP");
        assertEquals(View.VISIBLE, banner(R.id.adViewFramedTop).getVisibility());
        assertNull(banner(R.id.adViewFramed));
        framework.hideBannerFramed();
        assertNull(banner(R.id.adViewFramedTop));
        framework.showBannerFramed("bottom1", "odd", "bottom");
        assertEquals(View.VISIBLE, banner(R.id.adViewFramed).getVisibility());
        // Size names ignore case, so large_banner maps to LARGE_BANNER, and an unknown name such
        // as odd falls back to SMART_BANNER. Each show loads one ad, and hides load none.
        assertEquals("[loadAd " + ACCOUNT + "/top1 LARGE_BANNER, loadAd " + ACCOUNT + "/bottom1 SMART_BANNER]",
                log("AdView").toString());
    }

    @Test
    public void overlayBannerShowsAtItsPlaceAndHideBannersHidesBoth() {
        ShadowLog.clear();
        framework.hideBanners();
        // A lower-case top picks adViewOverlayTop.
        framework.showBannerOverlay("over1", "LEADERBOARD", "top");
        assertEquals(View.VISIBLE, banner(R.id.adViewOverlayTop).getVisibility());
        framework.hideBannerOverlay();
        assertNull(banner(R.id.adViewOverlayTop));
        framework.showBannerOverlay("over2", "BANNER", "bottom");
        framework.showBannerFramed("framed", "FULL_BANNER", "bottom");
        View overlay = banner(R.id.adViewOverlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // hideBanners removes the framed banner from its container but only sets the overlay to
        // GONE, which is why the same overlay object is checked afterwards.
        framework.hideBanners();
        assertNull(banner(R.id.adViewFramed));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("[loadAd " + ACCOUNT + "/over1 LEADERBOARD, loadAd " + ACCOUNT + "/over2 BANNER, loadAd "
                + ACCOUNT + "/framed FULL_BANNER]", log("AdView").toString());
    }

    @Test
    public void interstitialIsSetUpOnceShowsAndLoadsAnew() {
        ShadowLog.clear();
        framework.setInterstitial("inter");
        framework.setInterstitial("other");
        // The second setInterstitial, with another id, loads nothing: only the first unit appears
        // in the log.
        assertEquals("[loadAd " + ACCOUNT + "/inter]", log("InterstitialAd").toString());
        // contains rather than equals, because the first load may evaluate other scripts besides
        // this flag.
        assertTrue(scripts().contains("app.admob.loaded = true;"));
        ShadowLog.clear();
        framework.showInterstitial();
        // The interstitial opens and closes synchronously. Opened sends start and mute, closed
        // sends stop and unmute, then the flag drops, a new load raises it again, and the loaded
        // event fires.
        assertEquals("[app.admob.triggerEventStart(); app.triggerEventMute();, "
                + "app.admob.triggerEventStop(); app.triggerEventUnmute();, "
                + "app.admob.loaded = false;, "
                + "app.admob.loaded = true;, "
                + "app.triggerEvent('admob.interstitial.loaded');]", scripts().toString());
        // The reload after closing reuses the first unit, inter, not the other id.
        assertEquals("[loadAd " + ACCOUNT + "/inter]", log("InterstitialAd").toString());
    }

    @Test
    public void rewardIsSetUpOnceShowsAndLoadsAnew() {
        ShadowLog.clear();
        framework.setReward("rew");
        framework.setReward("other");
        assertEquals("[loadAd " + ACCOUNT + "/rew]", log("RewardedVideoAd").toString());
        assertTrue(scripts().contains("app.admob.rewardloaded = true;"));
        ShadowLog.clear();
        framework.shwoReward();
        // The events follow the rewarded video's call order: open, start, rewarded, closed. The
        // flag then drops, and the reload raises it again before reporting loading.
        assertEquals("[app.triggerEvent('admob.reward.open');, "
                + "app.triggerEvent('admob.reward.start');, "
                + "app.triggerEvent('admob.reward.rewarded');, "
                + "app.triggerEvent('admob.reward.closed');, "
                + "app.admob.rewardloaded = false;, "
                + "app.admob.rewardloaded = true;, "
                + "app.triggerEvent('admob.reward.loading');]", scripts().toString());
        assertEquals("[loadAd " + ACCOUNT + "/rew]", log("RewardedVideoAd").toString());
    }

    @Test
    public void unityStartsShowsEachKindAndTellsWhetherReady() {
        ShadowLog.clear();
        framework.setUnity("");
        framework.setUnityLoaded();
        // With an empty game id, setUnityLoaded reports false.
        assertEquals("[app.unity.loaded = false;]", scripts().toString());
        framework.setUnity("game1");
        assertTrue(scripts().contains("app.unity.loaded = true;"));
        ShadowLog.clear();
        framework.showUnityInterstitial();
        framework.showUnityReward();
        // The interstitial show uses the video placement and the reward show uses rewardedVideo,
        // logged in call order.
        assertEquals("[show video, show rewardedVideo]", log("UnityAds").toString());
        String played = "app.unity.triggerEventStart(); app.triggerEventMute();, "
                + "app.unity.triggerEventStop(); app.triggerEventUnmute();";
        // Each show, whatever its kind, evaluates the same start-mute line followed by the same
        // stop-unmute line.
        assertEquals("[" + played + ", " + played + "]", scripts().toString());
        ShadowLog.clear();
        framework.setUnityLoaded();
        assertEquals("[app.unity.loaded = true;]", scripts().toString());
    }

    @Test
    public void analyticsSendsEventsAndScreens() {
        ShadowLog.clear();
        framework.analyticsEvent("shop", "buy", "dress");
        framework.analyticsScreen("Wardrobe");
        // Event fields keep insertion order: type, category, action, label. The event still
        // carries the screen name Main Screen set at launch, and analyticsScreen sets Wardrobe
        // before its own hit.
        assertEquals("[hit UA-00000000-0 screen=Main Screen {type=event, category=shop, action=buy, label=dress}, "
                + "hit UA-00000000-0 screen=Wardrobe {type=screenview}]", log("Tracker").toString());
    }

    @Test
    public void otherAppsAreFoundAndRun() {
        PackageInfo other = new PackageInfo();
        other.packageName = "org.example.other";
        shadowOf(activity.getPackageManager()).installPackage(other);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.example.other");
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "org.example.other";
        launcher.activityInfo.name = "org.example.other.Start";
        // installPackage lets isInstalled find the package. The ResolveInfo lets runapp resolve
        // the MAIN/LAUNCHER intent for that package to its Start class.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, launcher);
        clearLogAndStarts();

        assertTrue(framework.isInstalled("org.example.other"));
        assertFalse(framework.isInstalled("org.example.none"));
        framework.runapp("org.example.none");
        // An uninstalled package starts nothing, and runapp does not throw.
        assertNull(shadowOf(activity).getNextStartedActivity());
        framework.runapp("org.example.other");
        assertEquals("org.example.other.Start", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppTellsItsOwnNames() {
        // gamename and appPackage both give the package name.
        assertEquals("net.solranor.candyfashion", framework.gamename());
        assertEquals("net.solranor.candyfashion", framework.appPackage());
        assertEquals("Web Game", framework.appName());
    }
}
