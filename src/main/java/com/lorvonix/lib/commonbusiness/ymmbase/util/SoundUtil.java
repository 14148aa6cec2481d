/*
 * Plays a raw sound resource once and frees the player when playback ends.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.media.MediaPlayer;

public final class SoundUtil {

    private SoundUtil() {
    }

    /** Plays the raw sound once. */
    public static void playFinishSound(Context context, int rawId) {
        if (context == null) {
            return;
        }
        // MediaPlayer.create returns an already prepared player, or null when it fails; on null
        // nothing plays.
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released on completion. Each call makes its own player, so
                    // calls made close together play over each other.
                    mp.release();
                }
            });
            player.start();
        }
    }
}
