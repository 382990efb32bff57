/*
 * Plays named sounds through a lazy cache, honoring the sound-enabled flag stored in Settings.
 * Each name maps to the first file found under the sound path, trying .mp3, .ogg and .wav in that
 * order. The eat sound is loaded once up front, so playEat needs no lookup.
 */
package lv.yarr.idlepac.game.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;

import lv.yarr.idlepac.game.services.Settings;

public class SoundManager {

	public static final String[] SOUND_EXTENSIONS = new String[]{".mp3", ".ogg", ".wav" };


	private ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
	private String soundPath;
	private final Settings settings;
	private Sound eatSound;
	private long lastEatPlay = 0L;

	public SoundManager(String soundPath, Settings settings) {
		this.soundPath = soundPath;
		this.settings = settings;
		// Normalizes the path so that, for example, sounds becomes sounds/ before names are
		// appended.
		if(!this.soundPath.endsWith("/")) {
			this.soundPath += "/";
		}
		eatSound = get("eat");
	}

	public void setSoundEnabled(boolean enabled) {
		settings.setSoundEnabled(enabled);
	}

	public void play(String name) {
		if(isSoundEnabled()) {
			get(name).play();
		}
	}

	public void playEat(float soundVolume) {
		if(isSoundEnabled()) {
			eatSound.play(soundVolume);
		}
	}

	public void play(String name, float soundVolume) {
		if(isSoundEnabled()) {
			Sound sound = get(name);
			// The volume is applied to the instance id returned by play, so only this playback is
			// affected.
			long id = sound.play();
			sound.setVolume(id, soundVolume);
		}
	}

	private Sound get(String name) {
		Sound sound = sounds.get(name);
		if (sound == null) {
			sound = load(name);
		}
		return sound;
	}

	public boolean isSoundEnabled() {
		return settings.isSoundEnabled();
	}

	/**
	 * Returns null when no file with any of the extensions exists; nothing is cached in that case,
	 * so the next call searches again.
	 */
	public Sound load(String name) {
		Sound current = sounds.get(name);
		if (current == null) {
			for(String extension : SOUND_EXTENSIONS) {
				String fullPathToLoad = soundPath + name + extension;
				FileHandle handle = Gdx.files.internal(fullPathToLoad);
				if (handle.exists()) {
					Sound result = Gdx.audio.newSound(handle);
					result.stop();
					sounds.put(name, result);
					current = result;
					break;
				}

			}
		}
		return current;
	}

	public void unloadAll() {
		for (Sound sound : sounds.values()) {
			sound.dispose();
		}
		sounds.clear();
	}

}
