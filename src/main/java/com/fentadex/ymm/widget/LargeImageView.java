/*
 * Displays very large images by showing a downsampled thumbnail and decoding full-detail tiles
 * only for the visible region. A TouchGestureHandler drives the image matrix; on every change
 * ImageMatrixListener applies it and passes it to TiledDrawable, which maps the view rectangle
 * back into image pixels and asks TileProvider for the tiles covering it. TileProvider picks a
 * resolution level from the zoom, returns tiles whose bitmaps are still held, and queues the rest
 * on a single background thread; decoded tiles come back through a main-thread handler, are
 * cached, and trigger a redraw. Images enter only through setImageURI, and the other image setters
 * ignore their arguments.
 */
package com.fentadex.ymm.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import app.gesture.TouchGestureHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LargeImageView extends AppCompatImageView {
  /**
   * Zoom state shared with the gesture handler; its callback is matrixListener, so matrix changes
   * reach applyImageMatrix and the tiled drawable.
   */
  private TouchGestureHandler.MatrixZoomController locator;
  private TouchGestureHandler touchListener;
  /**
   * Last image size sent to the locator, used to skip repeated updates with the same size.
   */
  private Rect imageBounds = new Rect();
  /**
   * Padded content size of the view, recomputed on each layout; TiledDrawable copies it rather
   * than keeping this instance.
   */
  private RectF viewRect = new RectF();
  private final TouchGestureHandler.OnMatrixChangeListener matrixListener = new ImageMatrixListener(this);

  public LargeImageView(final Context context) {
    super(context);
    initView();
  }

  public LargeImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public LargeImageView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  private void initView() {
    locator = new TouchGestureHandler.MatrixZoomController();
    locator.setMaxScale(5);
    locator.setCallback(matrixListener);
    touchListener = new TouchGestureHandler(getContext(), locator);
    // Goes through super because this class's own setScaleType and setOnTouchListener overrides
    // ignore calls; matrix scale type is what lets the gesture-driven image matrix take effect.
    super.setScaleType(ScaleType.MATRIX);
    super.setOnTouchListener(touchListener);
  }

  public TouchGestureHandler.MatrixZoomController getLocator() {
    return locator;
  }

  /**
   * Ignoring replacements keeps the gesture handler installed in initView as the only touch
   * listener.
   */
  @Override
  public void setOnTouchListener(final OnTouchListener l) {
    // can't change listener
  }

  @Deprecated
  @Override
  public void setScaleType(final ScaleType scaleType) {
    // can't change scale type
  }

  @Deprecated
  @Override
  public void setImageTintMode(@NonNull final PorterDuff.Mode tintMode) {
    // not supported
  }

  @Deprecated
  @Override
  public void setImageTintList(final ColorStateList tint) {
    // not supported
  }

  @Deprecated
  @Override
  public void setImageState(final int[] state, final boolean merge) {
    // not supported
  }

  @Deprecated
  @Override
  public void setImageMatrix(final Matrix matrix) {
    // matrix is driven by the gesture handler
  }

  @Deprecated
  @Override
  public void setImageDrawable(final Drawable drawable) {
    // image is loaded through setImageURI only
  }

  @Deprecated
  @Override
  public void setImageBitmap(final Bitmap bm) {
    // image is loaded through setImageURI only
  }

  @Deprecated
  @Override
  public void setImageLevel(final int level) {
    // not supported
  }

  @Deprecated
  @Override
  public void setImageResource(final int drawable) {
    // image is loaded through setImageURI only
  }

  // lets the gesture callback bypass the disabled setImageMatrix
  void applyImageMatrix(final Matrix matrix) {
    super.setImageMatrix(matrix);
  }

  /**
   * Cancels the old provider's decoding and recycles its decoder on its own thread; drawables that
   * are not tiled are left alone.
   */
  private void releaseTiles() {
    final Drawable old = getDrawable();
    if (old instanceof TiledDrawable) {
      ((TiledDrawable) old).tileProvider.release();
    }
  }

  @Override
  public void setImageURI(final Uri uri) {
    // The uri is dereferenced directly, so a null uri throws at this call.
    final String scheme = uri.getScheme();
    // Resource URIs go to the stock ImageView loading without tiling, after any tiled image is
    // released.
    if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
      releaseTiles();
      super.setImageURI(uri);
      return;
    }
    InputStream is = null;
    try {
      // Content and file URIs open through the content resolver; any other string is treated as a
      // file-system path.
      if (ContentResolver.SCHEME_CONTENT.equals(scheme)
          || ContentResolver.SCHEME_FILE.equals(scheme)) {
        is = getContext().getContentResolver().openInputStream(uri);
      } else {
        is = new FileInputStream(uri.toString());
      }
      // Reads the image dimensions and decodes the thumbnail synchronously on the calling thread.
      final TileProvider tileProvider = new TileProvider(this, is);
      final TiledDrawable drawable = new TiledDrawable(getResources(), tileProvider);
      drawable.setViewRect(viewRect);
      // Released only after the new provider and drawable exist, so a decoding failure leaves the
      // previous image and its decoder in place.
      releaseTiles();
      // Calls super because this class's setImageDrawable ignores its argument.
      super.setImageDrawable(drawable);
    } catch (final Exception e) {
      e.printStackTrace();
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (final IOException e) {
          // ignore
        }
      }
    }
    // Tells the locator the new image size, which for a tiled drawable is the full image size, not
    // the thumbnail's.
    updateImageBounds();
  }

  @Override
  protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Tiles are chosen against this size, so a view that has not been laid out yet yields no
    // tiles.
    viewRect.set(0, 0,
        getWidth() - getPaddingLeft() - getPaddingRight(),
        getHeight() - getPaddingTop() - getPaddingBottom());
    if (locator != null) {
      locator.setViewRect(viewRect);
    }
    if (getDrawable() != null && getDrawable() instanceof TiledDrawable) {
      ((TiledDrawable) getDrawable()).setViewRect(viewRect);
    }
  }

  /**
   * Reports the drawable's intrinsic size to the locator only when it differs from the last size
   * sent; with no drawable the size is 0 by 0, which equals the initially empty bounds, so nothing
   * is sent until an image arrives.
   */
  private void updateImageBounds() {
    final TouchGestureHandler.MatrixZoomController locator = this.locator;
    final TouchGestureHandler listener = this.touchListener;
    // These fields are null until initView runs, so a call made before that returns early.
    if (locator == null || listener == null) {
      return;
    }
    int width = 0;
    int height = 0;
    final Drawable drawable = getDrawable();
    if (drawable != null) {
      width = drawable.getIntrinsicWidth();
      height = drawable.getIntrinsicHeight();
    }
    if (width != imageBounds.width() || height != imageBounds.height()) {
      imageBounds.set(0, 0, width, height);
      locator.setImageRect(new RectF(imageBounds));
    }
  }

  /**
   * BitmapDrawable of the thumbnail whose intrinsic size is the full image; ImageView in matrix
   * mode sizes its bounds to that, so the thumbnail is stretched over the whole image area and
   * decoded tiles, whose rects are in full-image pixels, are drawn over it.
   */
  static class TiledDrawable extends BitmapDrawable {
    private RectF viewRect = new RectF();
    private RectF mappedRect = new RectF();
    private RectF tileBounds = new RectF();
    private Matrix matrix = new Matrix();
    private Matrix inverseMatrix = new Matrix();
    /**
     * Holds the provider's cache map itself, so tiles the provider adds after decoding show up on
     * the next draw without another call.
     */
    private Map<Tile, Bitmap> visibleTiles;
    private TileProvider tileProvider;
    private Paint borderPaint = new Paint();

    public TiledDrawable(final Resources res, final TileProvider tileProvider) {
      super(res, tileProvider.getThumbnail());
      this.tileProvider = tileProvider;
      borderPaint.setColor(Color.BLUE);
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setStrokeWidth(2);
    }

    public void setViewRect(final RectF viewRect) {
      this.viewRect.set(viewRect);
      updateTiles();
    }

    /**
     * Keeps the inverse so the visible view area can be mapped back into image coordinates in
     * updateTiles.
     */
    public void setTransform(final Matrix matrix) {
      this.matrix.set(matrix);
      this.matrix.invert(inverseMatrix);
      updateTiles();
    }

    @Override
    public void draw(final Canvas canvas) {
      super.draw(canvas);
      if (visibleTiles != null) {
        for (Map.Entry<Tile, Bitmap> entry : visibleTiles.entrySet()) {
          RectF rect = entry.getKey().getRect();
          // A null source draws the whole tile bitmap scaled into its image-space rect; the canvas
          // already carries the image matrix, so a 500 px bitmap of a 1000 px tile fills that tile
          // at any zoom.
          canvas.drawBitmap(entry.getValue(), null, rect, getPaint());
        }
      }
    }

    private void updateTiles() {
      // Before layout the view rect is empty; skipping here also keeps selectLevel from dividing
      // by zero.
      if (viewRect.width() <= 0 || viewRect.height() <= 0) {
        return;
      }
      // mappedRect becomes the part of the image, in image pixels, that is visible in the view.
      inverseMatrix.mapRect(mappedRect, viewRect);
      this.visibleTiles = tileProvider.getVisibleTiles(viewRect, mappedRect);
      invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
      // Returns the full image size rather than the thumbnail's, so the locator and matrix work in
      // original pixels.
      return tileProvider.imageWidth;
    }

    @Override
    public int getIntrinsicHeight() {
      return tileProvider.imageHeight;
    }
  }

  interface TileLoadListener {
    void onTileLoaded(Tile tile, Bitmap bitmap);
  }

  /**
   * Owns the region decoder, the thumbnail, the tile levels and the cache of decoded tiles.
   * getVisibleTiles runs on the caller's thread, decoding runs on a single-thread executor, and
   * results are posted back through mainHandler to onTileLoaded.
   */
  private static class TileProvider implements TileLoadListener {
    private View view;
    private TileDecoderTask currentTask;
    private Handler mainHandler;
    private ExecutorService executor;
    private BitmapRegionDecoder decoder;
    private int imageWidth, imageHeight;
    private int tileSize;
    private int maxSampleSize;
    private Bitmap thumbnail;
    private List<TileLevel> levels;
    private TileLevel currentLevel = null;
    /**
     * Bitmaps of the current level that are ready to draw; rebuilt on each getVisibleTiles call
     * and extended by onTileLoaded.
     */
    private Map<Tile, Bitmap> cache = Collections.synchronizedMap(new HashMap<Tile, Bitmap>());
    /**
     * Scratch list reused and refilled by collectTiles on each call.
     */
    private List<Tile> visibleTiles = new ArrayList<>();

    public TileProvider(final View view, final InputStream is) throws IOException {
      this.levels = new ArrayList<>();
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.executor = Executors.newSingleThreadExecutor();
      this.view = view;
      this.decoder = BitmapRegionDecoder.newInstance(is, false);
      this.imageWidth = decoder.getWidth();
      this.imageHeight = decoder.getHeight();
      // Tiles are half the shorter screen side, e.g. 540 px on a 1080 by 1920 screen.
      this.tileSize = Math.min(
          view.getResources().getDisplayMetrics().widthPixels,
          view.getResources().getDisplayMetrics().heightPixels
      ) / 2;
      // Example: a 4000 by 3000 image with 540 px tiles gives 3000 / 540 ≈ 5.56, which
      // computeSampleSize turns into 4.
      this.maxSampleSize = computeSampleSize(Math.min(imageWidth, imageHeight) / (float) tileSize);
      int sz = 1;
      // Levels stop below maxSampleSize, so with a max of 4 only sample sizes 1 and 2 get tiles
      // and coarser views rely on the thumbnail; an image whose shorter side is at most 1.6 tile
      // sizes gets max 1 and no levels at all.
      while (sz < maxSampleSize) {
        levels.add(new TileLevel(imageWidth, imageHeight, tileSize, sz));
        sz *= 2;
      }
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Decoded at the largest sample size over the whole image, e.g. about 1000 by 750 for the
      // 4000 by 3000 example.
      options.inSampleSize = maxSampleSize;
      this.thumbnail = decoder.decodeRegion(new Rect(0, 0, imageWidth, imageHeight), options);

    }

    public Bitmap getThumbnail() {
      return thumbnail;
    }

    /**
     * Cancelling first stops the running task after its current tile; shutdown still lets the
     * queued recycle run, and afterwards the executor rejects new tasks.
     */
    private void release() {
      if (currentTask != null) {
        currentTask.cancel();
      }
      final BitmapRegionDecoder oldDecoder = decoder;
      // Recycled on the executor so it runs after any decode still in progress.
      executor.execute(new Runnable() {
        @Override
        public void run() {
          oldDecoder.recycle();
        }
      });
      executor.shutdown();
    }

    /**
     * Returns the level with the smallest sample size not below the one the zoom needs, or null
     * when every level is finer than needed. Example with levels 1 and 2: a 4000 px wide image
     * fitted to a 1080 px view gives a ratio of about 3.7, needing 4, so null; zoomed in to show
     * 2000 image pixels, the ratio 1.85 needs 2 and level 2 is chosen.
     */
    public TileLevel selectLevel(final RectF viewRect, final RectF mappedRect) {
      TileLevel result = null;
      // Ratio of image pixels to view pixels along the tighter axis.
      final int sampleSize = computeSampleSize(
          Math.min(
              mappedRect.width() / viewRect.width(),
              mappedRect.height() / viewRect.height()
          )
      );
      if (levels.size() != 0) {
        // Walks from the coarsest level down and stops at the first one that is too fine, relying
        // on levels being stored in ascending sample order.
        for (int i = levels.size() - 1; i >= 0; i--) {
          TileLevel level = levels.get(i);
          if (level.sampleSize >= sampleSize) {
            result = level;
          } else {
            break;
          }
        }
      }
      return result;
    }

    public Map<Tile, Bitmap> getVisibleTiles(final RectF viewRect, final RectF mappedRect) {
      final TileLevel selectedLevel = selectLevel(viewRect, mappedRect);
      // A level change drops all cached bitmaps, so only tiles of the current level are ever
      // drawn.
      if (selectedLevel != currentLevel) {
        cache.clear();
      }
      currentLevel = selectedLevel;
      if (currentLevel == null) {
        // No level means the thumbnail alone is drawn; the cache returned here is empty.
        return cache;
      }
      currentLevel.collectTiles(mappedRect, visibleTiles);

      Map<Tile, Bitmap> result = new HashMap<>();
      List<Tile> loadList = new ArrayList<>();
      Bitmap bitmap;

      //image cache if needed
      for (Tile tile : visibleTiles) {
        bitmap = tile.getBitmap();
        if (bitmap != null) {
          result.put(tile, bitmap);
        } else {
          loadList.add(tile);
        }
      }

      if (loadList.size() != 0) {
        startDecoding(loadList, this);
      }
      // Rebuilt from the visible tiles only, so bitmaps of tiles that left the view lose the
      // cache's strong reference here.
      cache.clear();
      cache.putAll(result);
      return cache;
    }

    /**
     * Only one task is live at a time: the previous one is flagged and stops before its next tile,
     * and because the executor has one thread, the new task starts only after the old one returns.
     */
    private void startDecoding(final List<Tile> loadList, final TileLoadListener listener) {
      TileDecoderTask task = currentTask;
      if (task != null) {
        task.cancel();
      }
      currentTask = new TileDecoderTask(mainHandler, decoder, loadList, listener);
      executor.execute(currentTask);
    }

    @Override
    public void onTileLoaded(final Tile tile, final Bitmap bitmap) {
      // tile.level holds the sample size, so results from a level that is no longer current are
      // dropped; the view is invalidated either way.
      if (currentLevel != null && currentLevel.sampleSize == tile.level) {
        cache.put(tile, bitmap);
      }
      view.invalidate();
    }

    /**
     * Rounds a scale to a power of two: the smallest power at or above it, halved unless the scale
     * exceeds 80% of that power. Examples: 5.56 reaches 8 and drops to 4, 7 stays at 8, 1.5 drops
     * to 1, and anything up to 1 gives 1.
     */
    private static int computeSampleSize(final float scale) {
      if (scale <= 1.0f) {
        return 1;
      } else {
        int sz = 1;
        while (sz < scale) {
          sz *= 2;
        }
        if (!(scale > sz * 0.8f)) {
          sz /= 2;
        }
        return sz;
      }
    }
  }

  /**
   * Decodes a fixed list of tiles in order on the executor thread and posts each result to the
   * handler; cancel only takes effect between tiles.
   */
  static class TileDecoderTask implements Runnable {
    private Handler handler;
    TileLoadListener listener;
    private BitmapRegionDecoder decoder;
    private List<Tile> tiles;
    private boolean cancelled = false;

    public TileDecoderTask(final Handler handler, final BitmapRegionDecoder decoder, final List<Tile> tiles, final TileLoadListener listener) {
      this.handler = handler;
      this.decoder = decoder;
      // Copying keeps the task's list independent of the list the caller passed in.
      this.tiles = new ArrayList<>(tiles);
      this.listener = listener;
    }

    public void cancel() {
      this.cancelled = true;
    }

    @Override
    public void run() {
      BitmapFactory.Options options = new BitmapFactory.Options();
      Rect mapRect = new Rect();
      Bitmap bitmap;
      for (Tile tile : tiles) {
        if (cancelled) {
          return;
        }
        // A tile's level is its sample size, so a level-2 tile covering 1000 by 1000 image pixels
        // decodes to about 500 by 500.
        options.inSampleSize = tile.getLevel();
        tile.getRect().round(mapRect);
        bitmap = decoder.decodeRegion(mapRect, options);
        // Stored on the tile on this background thread before the main-thread callback runs, so a
        // later getVisibleTiles can reuse it while the weak reference lasts.
        tile.setBitmap(bitmap);
        handler.post(new TileLoadedRunnable(this, tile, bitmap));
      }
    }
  }

  /**
   * One resolution level: a grid of tiles in full-image coordinates, each covering roughly
   * tileSize times sampleSize image pixels per side.
   */
  private static class TileLevel {
    int sampleSize;
    int imageWidth, imageHeight;
    int tileSize;
    List<Tile> tiles = new ArrayList<Tile>();

    public TileLevel(final int imageWidth, final int imageHeight, final int tileSize, final int sampleSize) {
      this.imageWidth = imageWidth;
      this.imageHeight = imageHeight;
      this.tileSize = tileSize;
      this.sampleSize = sampleSize;
      // Example: a 4000 by 3000 image, 540 px tiles and sample size 2 give 1080 px cells, hence 4
      // columns and 3 rows, and the image is then split evenly into tiles of 1000 by 1000.
      int widthCount = (int) Math.ceil(imageWidth / (float) (sampleSize * tileSize));
      int heightCount = (int) Math.ceil(imageHeight / (float) (sampleSize * tileSize));
      float tileWidth = imageWidth / (float) widthCount;
      float tileHeight = imageHeight / (float) heightCount;

      if (tileWidth <= 0 || tileHeight <= 0) {
        throw new IllegalArgumentException("region width & height can't be negative.");
      }
      RectF region = new RectF(0, 0, tileWidth, tileHeight);
      // Fills column by column: each column goes top to bottom, then the region returns to the top
      // and moves one tile right.
      for (int i = 0; i < widthCount; i++) {
        for (int j = 0; j < heightCount; j++) {
          tiles.add(new Tile(sampleSize, region));
          region.offset(0, tileHeight);
        }
        region.offsetTo(region.left, 0);
        region.offset(tileWidth, 0);
      }
    }

    public void collectTiles(@NonNull final RectF rectF, @NonNull final List<Tile> result) {
      result.clear();
      for (Tile tile : tiles) {
        // RectF.intersects is strict, so a tile that only touches the edge of the visible area is
        // not collected.
        if (RectF.intersects(tile.getRect(), rectF)) {
          result.add(tile);
        }
      }
    }
  }

  /**
   * A grid cell of one level; its rect is in full-image pixels and its bitmap is held weakly so it
   * can be reclaimed once the cache drops it.
   */
  static class Tile {
    private int level;
    private RectF rect;
    private WeakReference<Bitmap> bitmapRef;

    public Tile(final int level, final RectF rectF) {
      this.level = level;
      // Copied because TileLevel keeps moving the same region object after each tile is created.
      this.rect = new RectF(rectF);
    }

    public int getLevel() {
      return level;
    }

    public RectF getRect() {
      return rect;
    }

    public void setBitmap(final Bitmap bitmap) {
      bitmapRef = new WeakReference<>(bitmap);
    }

    public Bitmap getBitmap() {
      // Null both before the first decode and after the bitmap has been collected.
      return bitmapRef == null ? null : bitmapRef.get();
    }
  }
}
