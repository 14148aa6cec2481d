/*
 * Describes one share. Every field except the channel code is fixed at construction. ShareManager
 * sets that code on the chosen info just before the channel shares it, so the object records where
 * it went.
 */
package com.lorvonix.lib.share;

/** What to share: title, text, image and link; the channel it went to is set when it is shared. */
public class ShareInfo {

    private final String title;
    private final String content;
    private final String imageUrl;
    private final String link;
    private final int scene;
    /**
     * Stays 0 until ShareManager picks a channel.
     */
    private int channelCode;

    public ShareInfo(String title, String content, String imageUrl, String link) {
        // The four-argument form leaves scene at 0.
        this(title, content, imageUrl, link, 0);
    }

    public ShareInfo(String title, String content, String imageUrl, String link, int scene) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.link = link;
        this.scene = scene;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public int getScene() {
        return scene;
    }

    public int getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(int channelCode) {
        this.channelCode = channelCode;
    }
}
