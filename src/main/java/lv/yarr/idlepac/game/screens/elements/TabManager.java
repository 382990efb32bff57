/*
 * Lays out tab buttons left to right through addIconTab and addTextTab. A single build call then
 * attaches the buttons to a new group at 82% of the parent's height and selects the first tab,
 * after which any add or build call throws. Clicks arrive through onClick, and enableTab presses
 * the clicked tab, shows its content and clears its badge, while unpressing and hiding all other
 * tabs. Content groups are only shown and hidden here and are not added to the parent.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

public class TabManager implements TabButton.Listener {
    private static final float TAB_BUTTON_HEIGHT_RATIO = 0.18f;

    private final float textTabWidth;
    private final float iconTabWidth;
    private final float tabButtonHeight;

    private final Group parent;
    private Group tabsActor;

    private TabEntity enabledTab;
    private final Array<TabEntity> tabs;
    private final Map<TabCategory, TabEntity> tabsIndex;
    private final int delimiterSize;

    private float lastTabX;

    public TabManager(Group parent) {
        tabs = new Array<>();
        tabsIndex = new HashMap<>();
        delimiterSize = 0;
        lastTabX = 0f;

        this.parent = parent;
        // Tab sizes are fractions of the parent. For a parent 1000 wide, a text tab is 230 and an
        // icon tab 155.
        textTabWidth = parent.getWidth() * 0.23f;
        iconTabWidth = parent.getWidth() * 0.155f;
        tabButtonHeight = parent.getHeight() * TAB_BUTTON_HEIGHT_RATIO;
    }

    public TabManager addIconTab(TabCategory category, String tabIcon, Group content) {
        checkNotBuilt();
        TabButton button = createButton(iconTabWidth);
        button.setIcon(tabIcon);
        return addTab(button, category, content);
    }

    public TabManager addTextTab(TabCategory category, String tabTitle, Group content) {
        checkNotBuilt();
        TabButton button = createButton(textTabWidth);
        button.setTitle(tabTitle);
        return addTab(button, category, content);
    }

    private TabButton createButton(float width) {
        // lastTabX accumulates widths, and delimiterSize is 0, so tabs touch. For example, at
        // parent width 1000, a text tab then an icon tab are placed at x 0 and 230, leaving
        // lastTabX at 385.
        TabButton button = new TabButton(this, lastTabX + delimiterSize, 0f, width, tabButtonHeight);
        lastTabX += delimiterSize + width;
        return button;
    }

    private TabManager addTab(TabButton button, TabCategory category, Group content) {
        TabEntity tab = new TabEntity(button, content);
        tabs.add(tab);
        // Reusing a category replaces its index entry, but both tabs stay in the list and both
        // buttons are shown. getTab then returns the later one.
        tabsIndex.put(category, tab);
        return this;
    }

    public TabEntity getTab(TabCategory category) {
        return tabsIndex.get(category);
    }

    public TabEntity getEnabledTab() {
        return enabledTab;
    }

    public TabManager build() {
        checkNotBuilt();

        tabsActor = new Group();
        for (TabEntity tab : tabs) {
            tabsActor.addActor(tab.getButton());
        }

        // The strip's width comes from the screen width rather than the parent's width.
        tabsActor.setSize(Gdx.graphics.getWidth(), tabButtonHeight);
        float tabButtonsY = parent.getHeight() * 0.82f;
        tabsActor.setPosition(0, tabButtonsY);
        parent.addActor(tabsActor);

        // With no tabs registered, nothing is selected and getEnabledTab stays null.
        if(tabs.size > 0) {
            enableTab(tabs.first().getButton());
        }

        return this;
    }

    /**
     * A non-null tabsActor marks the manager as built.
     */
    private void checkNotBuilt() {
        if(tabsActor != null) {
            throw new IllegalStateException("Invalid usage of tab manager");
        }
    }

    /**
     * Walks every tab. A button that belongs to none of them unpresses and hides all tabs and
     * leaves enabledTab unchanged.
     */
    private void enableTab(TabButton button) {
        for (TabEntity tab : tabs) {
            if(tab.getButton() == button) {
                tab.getButton().setPressed();
                tab.getContent().setVisible(true);
                tab.setNotificationVisible(false);
                enabledTab = tab;
            } else {
                tab.getButton().setUnpressed();
                tab.getContent().setVisible(false);
            }
        }
    }

    @Override
    public void onClick(TabButton button) {
        enableTab(button);
    }
}
