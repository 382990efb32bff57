package lv.yarr.idlepac.game.systems;

/**
 * AppSystem with empty bodies; systems override only the hooks they need.
 */
public abstract class AppSystemAdapter implements AppSystem {
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public void dispose() {
    }
}
