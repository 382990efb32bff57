/*
 * A popup that frames a content actor in a nine-patch background, with a title at the top and a
 * close button in the top-right corner. The title font size is derived from the stage width, and
 * it also sets the close button's size. The padding around the content is computed from the stage
 * size, the content size and the title height. The popup is then centered inside the screen-sized
 * ShadowPopup layer above its dark backdrop.
 */
package lv.yarr.idlepac.game.screens.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.screens.common.ScaleActorListener;

public class ContentPopup extends ShadowPopup {
    private static final float TITLE_W_RATE = 0.055555556f;
    private static final float PAD_W_RATE = 0.14285715f;

    private final Group popupRoot = new Group();
    private final Label title;
    private final Image closeBtn;

    public ContentPopup(Stage stage, Actor content, String titleText, float darkBackAlpha,
                        boolean closeOnDarkBackClick) {
        super(darkBackAlpha, closeOnDarkBackClick);
        float stageW = stage.getWidth();
        float stageH = stage.getHeight();
        float contentW = content.getWidth();
        float contentH = content.getHeight();

        // Example: a stage 720 wide gives (int) 40.0000003 = 40, and 40 is also used as the close
        // button's side.
        int titleFontSize = ((int) (TITLE_W_RATE * stageW));
        title = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", titleFontSize, titleText);
        title.setColor(Color.valueOf("9e84c1ff"));

        // The title label must already exist here, because calculatePad reads its height.
        float contentPad = calculatePad(stageW, stageH, contentW, contentH);
        float popupW = contentW + 2f * contentPad;
        float popupH = contentH + 2f * contentPad;
        popupRoot.setSize(popupW, popupH);

        setupBackground(popupW, popupH);

        // Example: contentPad 60 and title height 40 leave (60 - 40) / 3 ≈ 6.7 of padding around
        // the title and the close button.
        float pad = (contentPad - title.getHeight()) / 3f;

        Container<Label> titleContainer = new Container<Label>(title);
        titleContainer.top().pad(pad).setFillParent(true);
        // Children are added in drawing order: background first, then title, content and close
        // button on top.
        popupRoot.addActor(titleContainer);

        Container<Actor> contentContainer = new Container<Actor>(content);
        contentContainer.center().setFillParent(true);
        popupRoot.addActor(contentContainer);

        closeBtn = IdlePac.game.atlases().getImage("main", "icon_close");
        closeBtn.setSize(titleFontSize, titleFontSize);
        closeBtn.addListener(new ScaleActorListener());
        closeBtn.addListener(new HideOnClickListener());
        // This puts the close button pad away from the popup's top-right corner.
        closeBtn.setPosition(popupW - titleFontSize - pad, popupH - titleFontSize - pad);
        popupRoot.addActor(closeBtn);

        Container<Group> popupContainer = new Container<Group>(popupRoot);
        popupContainer.center().setFillParent(true);
        addActor(popupContainer);
    }

    private float calculatePad(float stageW, float stageH, float contentW, float contentH) {
        float pad = stageW * PAD_W_RATE;

        // Half of the free space on the tighter axis. Example: a 720x1280 stage and 600x400
        // content give min(120, 880) / 2 = 60.
        float availablePad = Math.min(stageW - contentW, stageH - contentH) / 2f;
        // A title taller than the free space still wins, so the popup may then be larger than the
        // stage.
        if (title.getHeight() > availablePad) {
            pad = title.getHeight();
        } else {
            // Example: 720 * PAD_W_RATE ≈ 102.9 is clamped into [title height, 60], which gives 60
            // for a 40-high title.
            pad = MathUtils.clamp(pad, title.getHeight(), availablePad);
        }

        return pad;
    }

    private void setupBackground(float width, float height) {
        // The 22-pixel borders on each side keep the corners from stretching when the image is
        // sized to the popup.
        Image background = IdlePac.game.atlases().getNinePatchImage("main", "bg_popup", 22, 22, 22, 22);
        background.setOrigin(Align.center);
        background.setSize(width, height);
        popupRoot.addActor(background);
    }
}
