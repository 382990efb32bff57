/*
 * Runs AndroidAdsManager under Robolectric on a real RelativeLayout root, with libGDX's
 * Application and Graphics mocked and IdlePac built over a mocked ActionResolver that returns this
 * manager and a mocked GameEvents. The tests cover a rewarded video that loads, pays and closes,
 * then one the network can no longer play; the banner's placement and hiding with the
 * interstitial's load and show; the no-ads path; and GDPR consent reaching MoPub's
 * PersonalInfoManager. Ad results arrive through the main looper, so each step runs the looper
 * before asserting.
 */
package lv.yarr.idlepac.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.soldatix.common.eventmanager.EventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Set;

import lv.yarr.idlepac.game.ActionResolver;
import lv.yarr.idlepac.game.GameEvents;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.RewardedVideoResultListener;
import lv.yarr.idlepac.game.ads.AdAction;
import lv.yarr.idlepac.game.ads.AdType;
import lv.yarr.idlepac.game.events.AdRewardedLoadedEvent;

/**
 * The ads manager as the Android start joins it, over the MoPub stand-in. A Mockito Application
 * serves the handlers' logging, so no libGDX natives load.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidAdsManagerTest {
    private RelativeLayout root;
    private AndroidAdsManager ads;
    private GameEvents gameEvents;

    @Before
    public void setUp() {
        Gdx.app = mock(Application.class);
        Gdx.graphics = mock(Graphics.class);
        // The screen size matches the 1080 by 1920 px root that the banner test measures.
        when(Gdx.graphics.getWidth()).thenReturn(1080);
        when(Gdx.graphics.getHeight()).thenReturn(1920);
        when(Gdx.graphics.getDensity()).thenReturn(2f);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new RelativeLayout(activity);
        activity.setContentView(root);
        ads = new AndroidAdsManager(activity, root);

        gameEvents = mock(GameEvents.class);
        ActionResolver resolver = mock(ActionResolver.class);
        when(resolver.getGameEvents()).thenReturn(gameEvents);
        when(resolver.getNativeAds()).thenReturn(ads);
        // The tests reach the event manager through this static game, and GameEvents calls land on
        // the mock they verify.
        IdlePac.game = new IdlePac(resolver);
    }

    /**
     * Runs every task waiting on the main looper, which is where the ad callbacks queued by load
     * and show calls arrive.
     */
    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedVideoLoadsPlaysPaysAndCloses() throws Exception {
        EventHandler loadedHandler = mock(EventHandler.class);
        // The handler is registered before caching so that the loaded event is caught.
        IdlePac.game.getEventManager().addHandler(loadedHandler, AdRewardedLoadedEvent.class);

        ads.cacheRewardedVideo();
        runMainLooper();
        verify(loadedHandler).handle(any(AdRewardedLoadedEvent.class), any());
        assertTrue(ads.isRewardedLoaded());

        RewardedVideoResultListener listener = mock(RewardedVideoResultListener.class);
        ads.setRewardedListener(listener);
        ads.showRewardedVideo();
        runMainLooper();

        InOrder order = inOrder(listener);
        order.verify(listener).rewardReceived();
        order.verify(listener).rewardVideoClosed();
        // Playing the video is also reported to analytics as a rewarded view.
        verify(gameEvents).sendAdEvent(AdType.REWARDED, AdAction.VIEW);

        // The next video is loaded, but the network can no longer play it: the game stops
        // waiting, unpaid, and the video is loaded again.
        assertTrue(ads.isRewardedLoaded());
        ((Set<?>) staticField(MoPubRewardedVideos.class, "loadedAdUnits").get(null)).clear();
        RewardedVideoResultListener failed = mock(RewardedVideoResultListener.class);
        ads.setRewardedListener(failed);
        ads.showRewardedVideo();
        runMainLooper();
        verify(failed).rewardVideoClosed();
        verify(failed, never()).rewardReceived();
        assertTrue(ads.isRewardedLoaded());
    }

    /** On a phone 360 dp wide the banner is a strip of 50 dp at the top, the game showing below it. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void bannerIsAddedHiddenThenShownAsAStripAndHiddenAndInterstitialShowsOnceLoaded() {
        // init(false) is the path with ads, and the banner view is added as the root's last child,
        // hidden.
        ads.init(false);
        View banner = root.getChildAt(root.getChildCount() - 1);
        assertTrue(banner instanceof MoPubView);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        ads.showBanner();
        // Measuring and laying out the root gives the banner real bounds; under xxhdpi's factor of
        // 3, 150 px is 50 dp and 1080 px is 360 dp.
        root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, banner.getTop());
        assertEquals(150, banner.getHeight());
        // The banner does not stretch across the full width of the root.
        assertTrue(banner.getWidth() < 1080);
        ads.hideBanner();
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // The interstitial requested by init counts as loaded only after the looper delivers its
        // load result.
        assertFalse(ads.isInterstitialLoaded());
        runMainLooper();
        assertTrue(ads.isInterstitialLoaded());
        ads.showInterstitial();
        runMainLooper();
        verify(gameEvents).sendAdEvent(AdType.INTERSTITIAL, AdAction.VIEW);
    }

    @Test
    public void noAdsBoughtAddsNoBannerAndNoInterstitial() {
        // init(true) is the path taken once no-ads has been bought.
        ads.init(true);
        runMainLooper();
        assertEquals(0, root.getChildCount());
        ads.showBanner();
        ads.showInterstitial();
        runMainLooper();
        assertFalse(ads.isInterstitialLoaded());
        // No interstitial request is reported, so this path never asks the network for one.
        verify(gameEvents, never()).sendAdEvent(AdType.INTERSTITIAL, AdAction.REQUEST);
    }

    @Test
    public void consentReachesPersonalInfoManagerAndGdprAppliesWhenMoPubCannotTell() throws Exception {
        // At this point the test has not set MoPub's static personalInfoManager, and GDPR still
        // counts as applicable.
        assertTrue(ads.isGDPRApplicable());
        PersonalInfoManager consent = mock(PersonalInfoManager.class);
        // MoPub's private static personalInfoManager is replaced through reflection by a mock, so
        // the consent calls can be verified.
        Field started = staticField(MoPub.class, "personalInfoManager");
        started.set(null, consent);
        // true grants consent and false revokes it, in the order of the calls.
        ads.onGdprSettingChanged(true);
        ads.onGdprSettingChanged(false);
        InOrder order = inOrder(consent);
        order.verify(consent).grantConsent();
        order.verify(consent).revokeConsent();
        // Before MoPub has finished starting, GdprUtil's rule decides too.
        started.set(null, null);
        assertTrue(ads.isGDPRApplicable());
    }

    /**
     * Opens a declared field, private ones included, so that its static value can be read or set
     * with null as the target.
     */
    private static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
