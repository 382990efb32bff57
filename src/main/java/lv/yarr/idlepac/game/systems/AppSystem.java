/*
 * Lifecycle callbacks for an app-level system: resume, pause, per-frame update and disposal.
 */
package lv.yarr.idlepac.game.systems;

public interface AppSystem {
    void onResume();
    void onPause();
    void update(float delta);
    void dispose();
}
