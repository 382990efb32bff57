package lv.yarr.idlepac.game.ads;

/**
 * A rewarded video ad unit and whether an ad is loaded for it. It starts not loaded.
 */
public class RewardedVideoState {
    private final String id;
    private boolean loaded;

    public RewardedVideoState(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
