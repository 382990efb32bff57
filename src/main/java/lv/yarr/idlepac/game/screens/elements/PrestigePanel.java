/*
 * Builds a fixed-size panel for one prestige, made of a background, an icon banner, a stage
 * button, an optional progress bar and texts, all sized as fractions of the panel's width and
 * height. The constructor runs addUI, which creates the child actors and keeps references to the
 * ones whose visibility changes, and then updateState, which shows either the default or the
 * "done" variants depending on whether the prestige is owned. Clicking a purchasable button puts a
 * confirm dialog, given the prestige and this panel, on the current GameScreen's stage. updateUI
 * drops every child and rebuilds them, replacing the stored references.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.screens.GameScreen;
import lv.yarr.idlepac.game.screens.PrestigeConfirmDialog;

public class PrestigePanel extends Group {
    private Prestige prestige;
    private PrestigeBuyListener prestigeBuyListener;

    private Image outer, outerDone;
    private Group button;
    private Image bannerBg, bannerBgDone;
    private Label owned;
    private Image buttonOnClick;

    public PrestigePanel(Prestige prestige, PrestigeBuyListener listener, float width, float height) {
        setSize(width, height);

        this.prestige = prestige;
        prestigeBuyListener = listener;

        addUI();

        updateState(false);
    }

    /**
     * The order of steps matters. The background is added first so it draws beneath everything
     * else, and setupTexts reads the button's height and the banner's width, so setupButton and
     * setupBanner must run before it. The progress bar is added only while the prestige is unowned
     * and progress is below 1.
     */
    private void addUI() {
        float progress = getPrestigeProgress();
        setupBackground();
        setupBanner();
        setupButton();
        if(progress < 1f && !prestige.isOwned()) setupProgressBar(progress);
        setupTexts();
    }

    private void setupProgressBar(float progress) {
        float progressBarMaxWidth = getWidth() * 0.37f;
        Image progressBarFrame = IdlePac.game.atlases().getNinePatchImage("main", "progress-bar-back", 5, 5, 7, 7);
        float height = getHeight() * 0.11f;
        progressBarFrame.setSize(progressBarMaxWidth, height);
        progressBarFrame.setPosition(getWidth() * 0.27f, getHeight() * 0.10f);

        // The bar never gets narrower than 5% of the frame, so some fill always shows. For
        // example, progress 0.02 with a 100-wide frame gives 2, which is clamped up to 5.
        float progressBarWidth = MathUtils.clamp(progress * progressBarMaxWidth, 0.05f * progressBarMaxWidth, progressBarMaxWidth);
        Image progressBar = IdlePac.game.atlases().getNinePatchImage("main", "progress-bar", 5, 5, 7, 7);
        progressBar.setSize(progressBarWidth, height);
        progressBar.setPosition(getWidth() * 0.27f, getHeight() * 0.10f);

        addActor(progressBarFrame);
        addActor(progressBar);
    }

    /**
     * Returns the ratio of the account's money level to the prestige level, computed in float. For
     * example, money level 30 against prestige level 40 gives 0.75. A prestige level of zero
     * yields Infinity or NaN, and both fail addUI's "< 1" check, so no bar is added.
     */
    private float getPrestigeProgress() {
        float prestigeLevel = prestige.getLevel();
        return IdlePac.game.accountService().getMoneyLevel() / prestigeLevel;
    }

    private void setupTexts() {
        // dm is a margin unit of about 7.5% of the panel height. The banner and button use the
        // same value, so the texts line up with them.
        float dm = getHeight() * 0.07499999f;

        owned = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 24, "Owned");
        owned.setAlignment(Align.center);
        // The "Owned" label sits in the button's bottom-right area and takes the button's height,
        // so its centred text falls where the button was. updateState shows it only once the
        // button is hidden.
        owned.setPosition(getWidth() - owned.getWidth() - 7 * dm / 2, dm);
        owned.setHeight(button.getHeight());
        owned.setColor(Color.valueOf("88d1fe"));
        addActor(owned);

        Label description = IdlePac.game.fonts().createLabel("SF-UI-Display-Semibold", Gdx.graphics.getWidth() / 30, prestige.getDescription());
        description.setAlignment(Align.topLeft);
        description.setWrap(true);
        // The description fills the space to the right of the banner, in the upper half of the
        // panel, and wraps inside that width.
        description.setSize(getWidth() - bannerBg.getWidth() - 3 * dm ,getHeight() / 2);
        description.setColor(Color.valueOf("D7D7D7"));
        description.setPosition(bannerBg.getWidth() + 4 * dm, getHeight() - description.getHeight() - dm - dm / 2);
        addActor(description);
    }

    private void setupButton() {
        float dm = getHeight() * 0.07499999f;

        float width = getWidth() * 0.3f;
        float height = getHeight() * 0.35f;

        button = new Group();
        button.setSize(width, height);
        button.setPosition(getWidth() - dm - button.getWidth(), dm);
        addActor(button);

        String buttonImageName;
        // The button image, the label colour, the lock icon and the click listener all depend on
        // isEnoughLevelToPurchase as read at build time. A later change shows only after updateUI
        // rebuilds the panel.
        if(prestige.isEnoughLevelToPurchase()) buttonImageName = "btn_upgrade";
        else buttonImageName = "btn_locked";
        Image buttonImage = IdlePac.game.atlases().getNinePatchImage("main", buttonImageName, 13, 13, 13, 13);
        buttonImage.setSize(width, height);
        buttonImage.setPosition(0, 0);
        button.addActor(buttonImage);

        // A pressed-state overlay that stays hidden until touchDown shows it.
        buttonOnClick = IdlePac.game.atlases().getNinePatchImage("main", "btn_upgrade_onclick", 13, 13, 13, 13);
        buttonOnClick.setSize(width, height);
        buttonOnClick.setPosition(0, 0);
        buttonOnClick.setVisible(false);
        button.addActor(buttonOnClick);

        Label buttonLabel = IdlePac.game.fonts().createLabel("SF-UI-Display-Semibold", Gdx.graphics.getWidth() / 24, "Stg " + prestige.getLevel());
        if(!prestige.isEnoughLevelToPurchase()) buttonLabel.setColor(Color.valueOf("E4E4E4"));
        buttonLabel.setPosition(0,0);
        buttonLabel.setSize(button.getWidth(), button.getHeight());
        buttonLabel.setAlignment(Align.center);

        if(!prestige.isEnoughLevelToPurchase()){
            Image icon = IdlePac.game.atlases().getImage("main", "icon_lock");
            icon.setHeight(button.getHeight() * 0.35f);
            icon.setPosition(button.getWidth() * 0.05f, (button.getHeight() - icon.getHeight())/2);
            button.addActor(icon);
        }

        // The listener is attached only when the prestige is purchasable, so a locked button
        // ignores clicks.
        if(prestige.isEnoughLevelToPurchase()) {
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    purchaseClicked();
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if(prestige.isEnoughLevelToPurchase()) buttonOnClick.setVisible(true);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // The overlay is hidden on every touchUp, whether or not a click fired.
                    buttonOnClick.setVisible(false);
                }
            });
        }

        // The label is added last so it draws above the button images and the pressed overlay.
        button.addActor(buttonLabel);
    }

    /**
     * The dialog receives this panel. The cast throws ClassCastException if the current screen is
     * not a GameScreen.
     */
    private void purchaseClicked() {
        PrestigeConfirmDialog prestigeConfirmDialog = new PrestigeConfirmDialog(prestige, this);
        ((GameScreen)IdlePac.game.getScreen()).getStage().addActor(prestigeConfirmDialog);
    }

    private void setupBanner() {
        float dm = getHeight() * 0.07499999f;

        // The default and done backgrounds share one position and size. Both stay in the tree, and
        // updateState makes exactly one of them visible.
        bannerBg = IdlePac.game.atlases().getNinePatchImage("main", "bg_icon_default", 13, 13, 13, 13);
        bannerBg.setSize(getHeight() * 0.85f, getHeight() * 0.85f);
        bannerBg.setPosition(dm, dm);
        addActor(bannerBg);

        bannerBgDone = IdlePac.game.atlases().getNinePatchImage("main", "bg_icon_done", 13, 13, 13, 13);
        bannerBgDone.setSize(getHeight() * 0.85f, getHeight() * 0.85f);
        bannerBgDone.setPosition(dm, dm);
        addActor(bannerBgDone);

        Image image = IdlePac.game.atlases().getImage("main", prestige.getImage());
        image.setSize(getHeight() * 0.7f, getHeight() * 0.7f);
        image.setPosition(getHeight() * 0.15f , getHeight() * 0.17500001f);
        addActor(image);
    }

    private void setupBackground() {
        // Both background variants fill the whole panel, and updateState shows only one of them.
        outer = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_default", 13, 13, 13, 13);
        outer.setSize(getWidth(), getHeight());
        addActor(outer);

        outerDone = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_done", 13, 13, 13, 13);
        outerDone.setSize(getWidth(), getHeight());
        addActor(outerDone);

    }

    /**
     * The listener is called only when notifyListener is true and the prestige is owned. The
     * constructor and updateUI pass false, so only an explicit true call reports a purchase, and
     * each such call reports it again.
     */
    public void updateState(boolean notifyListener) {
        if(prestige.isOwned()){
            bannerBg.setVisible(false);
            bannerBgDone.setVisible(true);

            outer.setVisible(false);
            outerDone.setVisible(true);

            button.setVisible(false);

            owned.setVisible(true);

            if(notifyListener) prestigeBuyListener.prestigeBought(prestige);
        } else {
            bannerBg.setVisible(true);
            bannerBgDone.setVisible(false);

            outer.setVisible(true);
            outerDone.setVisible(false);

            button.setVisible(true);

            owned.setVisible(false);
        }
    }

    /**
     * clear() removes all children before addUI rebuilds them, so the progress bar, lock state and
     * button art reflect current values rather than those from construction.
     */
    public void updateUI() {
        this.clear();
        addUI();
        updateState(false);
    }

    public interface PrestigeBuyListener {
        void prestigeBought(Prestige prestige);
    }
}
