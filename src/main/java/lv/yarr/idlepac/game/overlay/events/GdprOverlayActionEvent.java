/*
 * Event sent when the GDPR overlay is shown or hidden; each new instance records which of the two
 * happened.
 */
package lv.yarr.idlepac.game.overlay.events;

import com.soldatix.common.eventmanager.EventInfo;

public class GdprOverlayActionEvent implements EventInfo {

    public static enum Action {SHOWN, HIDDEN}

    private Action action;

    public GdprOverlayActionEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
