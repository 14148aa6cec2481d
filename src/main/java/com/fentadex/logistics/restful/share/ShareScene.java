package com.fentadex.logistics.restful.share;

/**
 * Marks what carries a share scene: the screen that shares for one scene and the share-docs request
 * sent for it (the scene number picks the server's share texts and is reported with the result).
 */
public interface ShareScene {
}
