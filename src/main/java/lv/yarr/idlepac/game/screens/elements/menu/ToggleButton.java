/*
 * A MenuButton that flips between two states on each click, swapping between two icons at the same
 * spot and between two action texts. Subclasses apply the state in onActiveChanged.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public abstract class ToggleButton extends MenuButton {
    private Image inactiveIcon;
    private final String activeActionText;
    private final String inactiveActionText;
    private boolean active;

    public ToggleButton(String title, String activeActionText, String inactiveActionText,  String activeIcon,
                        String inactiveIcon, float buttonWidth, float buttonHeight) {
        super(title, activeIcon, activeActionText, buttonWidth, buttonHeight);
        this.activeActionText = activeActionText;
        this.inactiveActionText = inactiveActionText;

        // Built with the same setupIcon geometry as the active icon, so the two icons overlap and
        // only their visibility switches.
        this.inactiveIcon = setupIcon(inactiveIcon);
        this.inactiveIcon.setVisible(false);
        addActor(this.inactiveIcon);
        // The constructor starts active without calling onActiveChanged, so nothing is applied
        // until setActive is called.
        this.active = true;
    }

    @Override
    protected void onClick() {
        super.onClick();
        setActive(!active);
    }

    /**
     * Calls onActiveChanged on every call, including calls from code, not only on clicks.
     */
    public void setActive(boolean active) {
        this.active = active;
        icon.setVisible(active);
        inactiveIcon.setVisible(!active);
        actionButton.actionLabel.setText(active ? activeActionText : inactiveActionText);
        onActiveChanged(active);
    }

    protected abstract void onActiveChanged(boolean active);
}
