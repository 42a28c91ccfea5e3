/*
 * Plays short sound effects from app assets through one SoundPool that allows at most five streams
 * at once. loadSound reads an asset and stores the pool's sound id under a key the caller chooses.
 * playSound looks that key up and plays the sound once at full volume. release frees the pool and
 * nulls it, so call it last.
 */
package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

public class SoundPlayer {

        private SoundPool soundPool;
        private HashMap<String, Integer> soundMap;
        private Context context;
        private static final String TAG = "SoundPlayer";

        public SoundPlayer(Context context) {
            this.context = context;
            this.soundMap = new HashMap<>();

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            this.soundPool = new SoundPool.Builder()
                    .setMaxStreams(5)
                    .setAudioAttributes(audioAttributes)
                    .build();
        }

        public void loadSound(String key, String assetPath) {
            // SoundPool keeps its own copy of the descriptor, so this one is closed after the load.
            try (AssetFileDescriptor fd = context.getAssets().openFd(assetPath)) {
                int soundId = soundPool.load(fd, 1);
                // Loading under an existing key replaces the id stored for it.
                soundMap.put(key, soundId);
            } catch (IOException e) {
                Log.e(TAG, "Error loading sound: " + key, e);
            }
        }

        public void playSound(String key) {
            Integer soundId = soundMap.get(key);
            if (soundId != null) {
                // The arguments are left and right volume 1, priority 0, loop 0 (play once) and
                // rate 1 (normal speed). SoundPool loads asynchronously, so a sound played right
                // after loadSound may stay silent.
                soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
            } else {
                // A key whose load failed, or was never loaded, is only logged.
                Log.w(TAG, "Sound not found: " + key);
            }
        }

        public void release() {
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
        }
}
