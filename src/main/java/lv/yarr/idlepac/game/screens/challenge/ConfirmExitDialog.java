/*
 * Shows a modal confirmation before leaving the challenge: YES switches straight to the main game
 * screen without calling the reward code, while NO and the close icon only hide the popup. The box
 * is 90% of the popup's width and 25% of its height and is centered; the title, message and two
 * buttons are placed relative to it.
 */
package lv.yarr.idlepac.game.screens.challenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.screens.popups.ShadowPopup;

public class ConfirmExitDialog extends ShadowPopup {

    /**
     * These initializers run after ShadowPopup's constructor, so they use the popup size it has
     * already set.
     */
    private final float height = getHeight() * 0.25f;
    private final float width = getWidth() * 0.9f;
    /**
     * Left margin of 5% of the width, which centers the 90%-wide box horizontally.
     */
    private final float x = getWidth() * (1 - 0.9f) / 2;
    /**
     * (1 - 0.25) / 2 = 0.375 of the height, which centers the 25%-tall box vertically.
     */
    private final float y = getHeight() * 0.75f / 2;

    public ConfirmExitDialog() {
        super(0.9f, true);

        setupBackground();
        setupContent();
        setupButtonsYes();
        setupButtonsNo();
    }

    private void setupBackground() {
        Image bg = IdlePac.game.atlases().getNinePatchImage("main", "bg_popup", 22, 22, 22, 22);
        bg.setOrigin(Align.center | Align.bottom);
        bg.setSize(width, height);
        bg.setPosition(x, y);

        Image close = IdlePac.game.atlases().getImage("main", "icon_close");
        // Square close icon sized 5% of the popup width, inset from the box's top-right corner by
        // 40% of its own size.
        close.setSize(getWidth() * 0.05f, getWidth() * 0.05f);
        close.setPosition(bg.getX() + bg.getWidth() - close.getWidth() - close.getWidth() * 0.4f, bg.getY() + bg.getHeight() - close.getHeight() - close.getHeight() * 0.4f);

        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        Label title = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 13, "CONFIRM");
        title.setAlignment(Align.center);
        // Centers the title horizontally in the box and drops it 1.6 title heights from the box's
        // top edge.
        title.setPosition(x + (width - title.getWidth()) / 2, y + height - title.getHeight() - title.getHeight() * 0.6f);
        title.setColor(Color.valueOf("C2BDCD"));

        addActor(bg);
        addActor(close);
        addActor(title);
    }

    private void setupContent() {
        Label message = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 27, "Are you sure you want to quit the challenge and loose your reward?");
        message.setWrap(true);
        // The message wraps inside 90% of the box width and sits in the band from 40% to 80% of
        // the box height.
        message.setSize(width * 0.9f, height * 0.4f);
        message.setPosition(x + (width * 0.05f), y + height * 0.4f);
        addActor(message);
    }

    private void setupButtonsYes() {
        final Group buttonYes = new Group();
        buttonYes.setSize(width * 0.2f, height * 0.2f);
        // The YES button spans 20%–40% of the box width; NO spans 60%–80%, both 20% above the
        // bottom.
        buttonYes.setPosition(x + width * 0.2f, y + height * 0.2f);

        addActor(buttonYes);

        Image buttonImg = IdlePac.game.atlases().getNinePatchImage("main", "btn_upgrade", 13, 13, 13, 13);
        buttonImg.setSize(buttonYes.getWidth(), buttonYes.getHeight());
        buttonImg.setPosition(0, 0);

        buttonYes.addActor(buttonImg);

        // The pressed look is a second image stacked on the normal one and hidden until a touch
        // starts.
        final Image buttonOnClick = IdlePac.game.atlases().getNinePatchImage("main", "btn_upgrade_onclick", 13, 13, 13, 13);
        buttonOnClick.setSize(buttonYes.getWidth(), buttonYes.getHeight());
        buttonOnClick.setPosition(0, 0);
        buttonOnClick.setVisible(false);

        buttonYes.addActor(buttonOnClick);

        Label buttonText = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 20, "YES");
        buttonText.setPosition(0, 0);
        buttonText.setSize(buttonYes.getWidth(), buttonYes.getHeight());
        buttonText.setAlignment(Align.center);
        buttonYes.addActor(buttonText);

        buttonYes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                IdlePac.game.setGameScreen();
            }


            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buttonOnClick.setVisible(true);
                // The touch must be accepted here so that the matching touchUp arrives and hides
                // the pressed image again.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                buttonOnClick.setVisible(false);
            }
        });
    }

    private void setupButtonsNo() {
        Group buttonNo = new Group();
        buttonNo.setSize(width * 0.2f, height * 0.2f);
        buttonNo.setPosition(x + width * 0.6f, y + height * 0.2f);

        addActor(buttonNo);

        Image buttonImg = IdlePac.game.atlases().getNinePatchImage("main", "btn_upgrade_no", 13, 13, 13, 13);
        buttonImg.setSize(buttonNo.getWidth(), buttonNo.getHeight());
        buttonImg.setPosition(0, 0);

        buttonNo.addActor(buttonImg);

        Label buttonText = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 20, "NO");
        buttonText.setPosition(0, 0);
        buttonText.setSize(buttonNo.getWidth(), buttonNo.getHeight());
        buttonText.setAlignment(Align.center);
        buttonNo.addActor(buttonText);

        buttonNo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
    }
}
