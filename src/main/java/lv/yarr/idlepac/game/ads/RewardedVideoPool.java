/*
 * Rotates through a fixed list of rewarded-video ids, tracking a loaded flag per id and one active
 * entry. Callers add ids and call init once. They then mark the active video loaded when its load
 * reports back, and call onActiveVideoStarted when it plays, which clears the flag and moves to
 * the next id.
 */
package lv.yarr.idlepac.game.ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

public class RewardedVideoPool {
    private static final String TAG = RewardedVideoPool.class.getSimpleName();
    private final Array<RewardedVideoState> videos = new Array<>();
    private final Map<String, RewardedVideoState> videosIndex = new HashMap<>();

    private RewardedVideoState activeVideo;

    public RewardedVideoPool addVideo(String id) {
        final RewardedVideoState rewardedVideoState = new RewardedVideoState(id);
        videos.add(rewardedVideoState);
        videosIndex.put(id, rewardedVideoState);
        return this;
    }

    /**
     * Must run after the last addVideo and before any other method, since those read activeVideo.
     */
    public RewardedVideoPool init() {
        if(videos.size == 0) {
            throw new IllegalStateException("You must add at least one video");
        }
        activeVideo = videos.first();
        return this;
    }

    public boolean isActiveVideoLoaded() {
        return activeVideo.isLoaded();
    }

    public String getActiveVideoId() {
        return activeVideo.getId();
    }



    /**
     * A load report for any other id is only logged, so a late callback for a previous video
     * cannot mark the current one ready.
     */
    public void setActiveVideoLoaded(String id) {
        if(!activeVideo.getId().equals(id)) {
            Gdx.app.error(TAG, "Active video id " + activeVideo.getId() + " loaded video id " + id);
        } else {
            activeVideo.setLoaded(true);
        }
    }

    /**
     * Identity lookup then wrap-around: with three videos, active index 2 becomes 3, which equals
     * size, so it resets to 0.
     */
    public void onActiveVideoStarted() {
        activeVideo.setLoaded(false);
        int index = videos.indexOf(activeVideo, true);
        index++;
        if(index == videos.size) {
            index = 0;
        }
        activeVideo = videos.get(index);
    }

    public void resetActiveVideoLoaded() {
        if(!activeVideo.isLoaded()) {
            Gdx.app.error(TAG, "Active video not loaded");
        } else {
            activeVideo.setLoaded(false);
        }
    }

}
