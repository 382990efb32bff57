/*
 * Pairs a tab button with the content group it reveals. TabManager toggles the content's
 * visibility, and badge changes are forwarded to the button.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.scenes.scene2d.Group;

public class TabEntity {
    private final TabButton button;
    private final Group content;

    public TabEntity(TabButton button, Group content) {
        this.button = button;
        this.content = content;
    }

    public TabButton getButton() {
        return button;
    }

    public Group getContent() {
        return content;
    }

    public void setNotificationVisible(boolean visible) {
        button.setNotificationVisible(visible);
    }
}
