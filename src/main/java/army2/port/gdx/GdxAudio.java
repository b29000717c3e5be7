package army2.port.gdx;

import army2.port.Audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/**
 * Nghe bang libGDX. Du lieu am thanh duoc ghi ra file tam trong thu muc cache
 * roi nap cho backend:
 *   - streaming -> Music;
 *   - con lai -> Sound, nap het vao bo nho.
 */
public class GdxAudio implements Audio {

	private final FileHandle cacheDir;
	private int counter;

	public GdxAudio(String storageDir) {
		cacheDir = Gdx.files.absolute(storageDir + "/audio-cache");
		try {
			cacheDir.mkdirs();
		} catch (Throwable t) {
			Gdx.app.error("army2", "khong tao duoc thu muc am thanh " + cacheDir, t);
		}
	}

	@Override
	public Clip load(byte[] data, String ext, boolean streaming) {
		// Empty or null data, a failed write and a failed load all return null, so callers must
		// accept a null clip.
		if (data == null || data.length == 0) {
			return null;
		}
		// WAV data is passed through WavPcm.to16Bit before writing; every other format is written
		// unchanged.
		byte[] payload = "wav".equals(ext) ? WavPcm.to16Bit(data) : data;
		FileHandle file;
		try {
			// Each load gets a new name (clip0.wav, clip1.ogg, ...), so a Music still streaming
			// from an earlier file is never overwritten. Files are not deleted in this class.
			file = cacheDir.child("clip" + (counter++) + "." + ext);
			file.writeBytes(payload, false);
		} catch (Throwable t) {
			Gdx.app.error("army2", "khong ghi duoc file am thanh tam", t);
			return null;
		}
		try {
			if (streaming) {
				return new MusicClip(Gdx.audio.newMusic(file));
			}
			return new SoundClip(Gdx.audio.newSound(file));
		} catch (Throwable t) {
			Gdx.app.error("army2", "khong nap duoc am thanh " + file.name(), t);
			return null;
		}
	}

	private static final class MusicClip implements Clip {

		private final Music music;

		MusicClip(Music music) {
			this.music = music;
		}

		/**
		 * Only a negative count loops forever; any count of zero or more plays once.
		 */
		public void setLoopCount(int count) {
			try {
				music.setLooping(count < 0);
			} catch (Throwable t) {
				// khong sao
			}
		}

		public void setVolume(float volume) {
			try {
				music.setVolume(clamp(volume));
			} catch (Throwable t) {
				// khong lien quan
			}
		}

		public void start() {
			try {
				music.play();
			} catch (Throwable t) {
				// khong lien quan
			}
		}

		/**
		 * pause() keeps the position, so start() resumes; rewind() is needed to play from the
		 * start.
		 */
		public void stop() {
			try {
				music.pause();
			} catch (Throwable t) {
				// khong lien quan
			}
		}

		public void rewind() {
			try {
				music.setPosition(0f);
			} catch (Throwable t) {
				// khong lien quan
			}
		}

		/**
		 * Stop before dispose; the clip cannot be used after close.
		 */
		public void close() {
			try {
				music.stop();
			} catch (Throwable t) {
				// khong lien quan
			}
			try {
				music.dispose();
			} catch (Throwable t) {
				// khong lien quan
			}
		}
	}

	private static final class SoundClip implements Clip {

		private final Sound sound;
		private boolean loop;
		private float volume = 1f;
		/**
		 * -1 means no instance is playing. setVolume before start only stores the volume, which
		 * start then applies.
		 */
		private long id = -1;

		SoundClip(Sound sound) {
			this.sound = sound;
		}

		/**
		 * Same rule as MusicClip; it applies only at the next start().
		 */
		public void setLoopCount(int count) {
			loop = count < 0;
		}

		public void setVolume(float volume) {
			this.volume = clamp(volume);
			if (id >= 0) {
				try {
					sound.setVolume(id, this.volume);
				} catch (Throwable t) {
					// khong lien quan
				}
			}
		}

		public void start() {
			try {
				id = loop ? sound.loop(volume) : sound.play(volume);
			} catch (Throwable t) {
				// khong lien quan
			}
		}

		/**
		 * Sound.stop() without an id stops every playing instance of this sound.
		 */
		public void stop() {
			try {
				sound.stop();
			} catch (Throwable t) {
				// khong lien quan
			}
			id = -1;
		}

		public void rewind() {
			// Sound khong giu vi tri choi; lan sau play lai tu dau.
		}

		public void close() {
			stop();
			try {
				sound.dispose();
			} catch (Throwable t) {
				// khong lien quan
			}
		}
	}

	private static float clamp(float volume) {
		if (volume < 0f) {
			return 0f;
		}
		if (volume > 1f) {
			return 1f;
		}
		return volume;
	}
}
