/*
 * Registers itself with the loader pool in the constructor. When a sample finishes loading, it
 * plays that sample on the player pool if the load succeeded and the id matches the one set
 * through setSoundId.
 */
package com.fentadex.logistics.common.ui;

import android.media.SoundPool;

/**
 * Plays the shake sound once the pool has loaded it, then frees the pool.
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final ShakeActivity activity;
    private final SoundPool player;
    private int soundId;

    SoundLoadListener(ShakeActivity activity, SoundPool loader, SoundPool player) {
        this.activity = activity;
        this.player = player;
        loader.setOnLoadCompleteListener(this);
    }

    /**
     * Must hold the id the loader's load call returned before loading completes; until then
     * soundId is 0.
     */
    void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0 && sampleId == soundId) {
            // Plays at full left and right volume, priority 1, no loop (0) and normal rate (1).
            player.play(sampleId, 1f, 1f, 1, 0, 1f);
        }
    }
}
