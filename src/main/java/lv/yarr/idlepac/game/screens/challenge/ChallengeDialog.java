/*
 * Shows the challenge popup: a rounded background centred on the popup, a close button that hides
 * it, a title and a ChallengeInner panel holding the challenge content. The constructor builds all
 * of this and reports a screen view.
 */
package lv.yarr.idlepac.game.screens.challenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.screens.popups.ShadowPopup;
import lv.yarr.idlepac.game.services.GameLogic;

public class ChallengeDialog extends ShadowPopup {

    /**
     * Fractions of the popup's width and height that the background occupies, not gaps left around
     * it.
     */
    private static float WIDTH_MARGIN = 0.7f;
    private static float HEIGHT_MARGIN = 0.5f;

    private final GameLogic gameLogic;

    private ChallengeInner elements;

    public ChallengeDialog(GameLogic gameLogic) {
        super(0.82f, true);
        this.gameLogic = gameLogic;
        setupBackground();

        IdlePac.getGameEvents().sendScreenView("ChallengeDialog");
    }

    private void setupBackground() {
        Image bg = IdlePac.game.atlases().getNinePatchImage("main", "bg_popup", 22, 22, 22, 22);
        // Sets the pivot for any scaling or rotation of the background to its bottom centre.
        bg.setOrigin(Align.center | Align.bottom);
        bg.setSize(getWidth() * WIDTH_MARGIN, getHeight() * HEIGHT_MARGIN);
        // Centres the background; with a popup 1080 wide, x = 1080 * 0.3 / 2 = 162 and the
        // background is 756 wide.
        bg.setPosition((getWidth() * (1 - WIDTH_MARGIN)) / 2, (getHeight() * (1 - HEIGHT_MARGIN)) / 2);

        Image close = IdlePac.game.atlases().getImage("main", "icon_close");
        // Both sides come from the popup width, so the icon stays square whatever the screen's
        // aspect ratio.
        close.setSize(getWidth() * 0.07f, getWidth() * 0.07f);
        // Keeps the close icon inside the top-right corner of the background, inset from both
        // edges by 40% of its own size.
        close.setPosition(bg.getX() + bg.getWidth() - close.getWidth() - close.getWidth() * 0.4f, bg.getY() + bg.getHeight() - close.getHeight() - close.getHeight() * 0.4f);
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        Label duel = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 14, "CHALLENGE");
        duel.setAlignment(Align.center);
        duel.setPosition((getWidth() - duel.getWidth()) / 2, bg.getY() + bg.getHeight() * 0.87f);
        duel.setColor(Color.valueOf("cdb9e8"));

        // The inner panel takes 95% by 85% of the background, centred horizontally and raised 3%
        // of the background height above its bottom edge.
        elements = new ChallengeInner(gameLogic, bg.getWidth() * 0.95f, bg.getHeight() * 0.85f);
        elements.setPosition(bg.getX() + (bg.getWidth() - elements.getWidth()) / 2, bg.getY() + bg.getHeight() * 0.03f);

        // Added after the inner panel, the close button and title draw on top of it.
        addActor(bg);
        addActor(elements);
        addActor(close);
        addActor(duel);
    }
}
