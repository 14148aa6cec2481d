/*
 * Carries one decoded tile from a decoder task to the handler's thread and hands it to the task's
 * listener there, skipping delivery when no listener is set.
 */
package com.fentadex.ymm.widget;

import android.graphics.Bitmap;

class TileLoadedRunnable implements Runnable {
  final LargeImageView.TileDecoderTask task;
  final LargeImageView.Tile tile;
  final Bitmap bitmap;

  TileLoadedRunnable(final LargeImageView.TileDecoderTask task, final LargeImageView.Tile tile, final Bitmap bitmap) {
    this.task = task;
    this.tile = tile;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    if (task.listener != null) {
      task.listener.onTileLoaded(tile, bitmap);
    }
  }
}
