/*
 * Lays MenuButtons out in one horizontal row inside a Group meant for a ScrollPane, with
 * buttonOffsetX as the margin before, between and after them. add places a new button right after
 * the last one and widens the group. remove lays out every remaining button again from the left.
 * Each change invalidates the scroll pane so it picks up the new group width; setScrollPane
 * supplies the pane, and add also works while it is unset.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

public class MenuButtonsHolder {
    private ScrollPane scrollPane;
    private final float buttonOffsetX;
    private final Array<MenuButton> buttons = new Array<>();
    private final Group buttonsGroup = new Group();

    public MenuButtonsHolder(float scrollHeight, float buttonOffsetX) {
        this.buttonOffsetX = buttonOffsetX;
        buttonsGroup.setHeight(scrollHeight);
    }

    public void add(MenuButton button) {
        float buttonPosX = buttonOffsetX;
        if (buttons.size > 0) {
            MenuButton prev = buttons.get(buttons.size - 1);
            // With offset 10 and 200-wide buttons, the first goes at x 10 and the second at 10 +
            // 10 + 200 = 220.
            buttonPosX += prev.getX() + prev.getWidth();
        }
        button.setX(buttonPosX);
        // The group width ends one margin past the last button: 200 + 220 + 10 = 430 after the
        // second.
        buttonsGroup.setWidth(button.getWidth() + buttonPosX + buttonOffsetX);

        buttons.add(button);
        buttonsGroup.addActor(button);

        if (scrollPane != null) {
            scrollPane.invalidate();
        }
    }

    public void remove(MenuButton button) {
        buttons.removeValue(button, true);
        buttonsGroup.removeActor(button);

        float buttonPosX = buttonOffsetX;
        // Recomputes positions from scratch so the gap left by the removed button closes; the
        // final width matches what add would give.
        for (MenuButton btn : buttons) {
            btn.setX(buttonPosX);
            buttonPosX += btn.getWidth() + buttonOffsetX;
        }
        buttonsGroup.setWidth(buttonPosX);
        scrollPane.invalidate();
    }

    public Group getButtonsGroup() {
        return buttonsGroup;
    }

    public void dispose() {
        for (MenuButton button : buttons) {
            // Lets each button unregister its event handlers.
            button.dispose();
        }
        buttons.clear();
    }

    public void setScrollPane(ScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }
}
