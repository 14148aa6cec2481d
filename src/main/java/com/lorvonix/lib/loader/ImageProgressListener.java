/*
 * Reports download progress as the bytes read so far against the total content length.
 */
package com.lorvonix.lib.loader;

public interface ImageProgressListener {
    void onProgress(long bytesRead, long contentLength);
}
