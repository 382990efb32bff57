/*
 * Drives the GDPR consent overlay with taps at real screen positions. A new user is started, each
 * page is found by its actor name inside the overlay's root view, and each button is found by its
 * text within a page. Each test acts inside HeadlessGame.run, advances frames so the overlay can
 * close, and then checks the result. A restart shows whether the choice was stored.
 */
package lv.yarr.idlepac.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.AfterClass;
import org.junit.Test;

import java.util.Collections;

import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlay;
import lv.yarr.idlepac.game.screens.elements.HeaderCollectButton;

import static lv.yarr.idlepac.game.HeadlessGame.account;
import static lv.yarr.idlepac.game.HeadlessGame.field;
import static lv.yarr.idlepac.game.HeadlessGame.click;
import static lv.yarr.idlepac.game.HeadlessGame.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job: the GDPR consent overlay, on the first start (the full flow) and from the Menu's Settings
 * (the options page alone), and what the choice changes. Taps go through the game's input.
 */
public class GdprJobsTest {

    @AfterClass
    public static void close() {
        // Stops the shared headless game once, after every test in the class.
        HeadlessGame.stop();
    }

    @Test
    public void firstStartShowsIntroAndAcceptAllClosesItForGood() {
        startNewUser();
        HeadlessGame.run(() -> {
            assertTrue(page("introPage").isVisible());
            assertFalse(page("overviewPage").isVisible() || page("optionsPage").isVisible());
            // Accept all on the intro page should close the overlay within the two seconds
            // advanced below.
            tap(button("introPage", "Accept all"));
        });
        HeadlessGame.advance(2, 0.1f);
        HeadlessGame.run(() -> assertNull(overlay()));

        // The overlay is still absent after the restart, so the choice was kept.
        HeadlessGame.restart();
        HeadlessGame.run(() -> assertNull(overlay()));
    }

    @Test
    public void refusedAnalyticsStopsEventsAndStaysRefusedAfterRestart() {
        startNewUser();
        HeadlessGame.run(() -> {
            // Learn more, then Manage options, then toggle analytics, then Save; each tap is
            // handled at once within this run.
            tap(button("introPage", "Learn more"));
            tap(button("overviewPage", "Manage options"));
            tap(overlay().getRootView().findActor("analyticsCheckBox"));
            tap(button("optionsPage", "Save"));
        });
        HeadlessGame.advance(2, 0.1f);
        HeadlessGame.run(() -> {
            assertNull(overlay());
            // Refusing analytics still leaves personalised ads allowed.
            assertTrue(HeadlessGame.logged("NativeAds").contains("Personalised ads allowed"));
            assertNoEventOnCollect();
        });

        // At a later start not one event is sent, from the first frame on.
        HeadlessGame.restart();
        HeadlessGame.advance(1, 0.1f);
        HeadlessGame.run(() -> {
            assertNull(overlay());
            assertNoEventOnCollect();
            // After the restart, the only entry in GameEvents is the record that analytics consent
            // is off.
            assertEquals(Collections.singletonList("Analytics consent off"), HeadlessGame.logged("GameEvents"));
        });
    }

    @Test
    public void settingsOpensTheOptionsPageAlone() {
        startNewUser();
        HeadlessGame.run(() -> tap(button("introPage", "Accept all")));
        HeadlessGame.advance(2, 0.1f);
        HeadlessGame.run(() -> {
            // The Settings text is a Label, so the click goes to its parent, which takes the
            // input.
            click(((Label) find(HeadlessGame.stage(), a -> a instanceof Label
                    && "Settings".contentEquals(((Label) a).getText()))).getParent());
        });
        HeadlessGame.advance(0.5f, 0.1f);
        HeadlessGame.run(() -> {
            assertTrue(page("optionsPage").isVisible());
            assertFalse(page("introPage").isVisible() || page("overviewPage").isVisible());
            assertNotNull(button("optionsPage", "Save"));
            // Opened from Settings, the options page has Save but no Back button.
            assertNull(button("optionsPage", "Back"));
        });
    }

    /** A new user's first start, then a few frames, so the overlay is laid out before a tap. */
    private static void startNewUser() {
        HeadlessGame.start();
        HeadlessGame.advance(0.5f, 0.1f);
    }

    /** A tap on the header's collect button sends no analytics event. */
    private static void assertNoEventOnCollect() {
        // The count is taken first; earning 1 makes sure the tap really collects, so an unchanged
        // count proves that the collect sent no event.
        int logged = HeadlessGame.logged("GameEvents").size();
        double money = account().getMoney();
        account().earned(1);
        tap(find(HeadlessGame.stage(), a -> a instanceof HeaderCollectButton));
        assertTrue(account().getMoney() > money);
        assertEquals(logged, HeadlessGame.logged("GameEvents").size());
    }

    private static GdprOverlay overlay() {
        // Reads the overlays' gdprOverlay field, which is null once the overlay has closed.
        return field(IdlePac.game.getOverlays(), "gdprOverlay");
    }

    private static Actor page(String id) {
        return overlay().getRootView().findActor(id);
    }

    private static TextButton button(String pageId, String text) {
        // Null when no button on the page has this text, as the check for the missing Back button
        // relies on.
        return (TextButton) find(page(pageId), a -> a instanceof TextButton
                && text.contentEquals(((TextButton) a).getText()));
    }

    /** A tap on the actor's centre, on the screen, through the game's input. */
    private static void tap(Actor actor) {
        // Stage coordinates have their origin at the bottom left, while screen coordinates start
        // at the top left with y flipped, so the centre is converted before it is sent as a touch
        // down and up with pointer 0.
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(at);
        IdlePac.game.getInput().touchDown((int) at.x, (int) at.y, 0, 0);
        IdlePac.game.getInput().touchUp((int) at.x, (int) at.y, 0, 0);
    }
}
