package imageloader;

/**
 * The receiver of one load of ImageLoader (LoadableImageView and its subclasses). Every call but
 * decodeThumbnail comes on the main thread.
 */
public interface ImageLoadCallback<T> {

    void onLoadStart(String url);

    /** Download progress in percent. */
    void onLoadProgress(String url, int progress);

    /** Shows the result if url is still the one wanted; false when it came too late. */
    boolean setBitmapIfUrlMatches(String url, T result);

    void onLoadError(String url, Exception exception);

    /** Decodes the fetched picture, given as a local URI, for display; runs on a worker thread. */
    T decodeThumbnail(String localUrl) throws Exception;
}
