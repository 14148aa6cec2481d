/*
 * Three event types, one for each outcome of a pick. The album and camera events carry the picked
 * files and the cancel event carries nothing, so a subscriber tells the outcomes apart by event
 * class.
 */
package com.fentadex.logistics.pic;

import java.io.File;
import java.util.List;

/**
 * Events {@link PicChooseActivity} posts on the EventBus for {@link PickPic}.
 */
public class PickEvents {

    public static class PickAlbumEvent {
        /**
         * The list is stored as passed, not copied, so the poster's list and getFiles share one
         * instance.
         */
        private final List<? extends File> files;

        public PickAlbumEvent(List<? extends File> files) {
            this.files = files;
        }

        public List<? extends File> getFiles() {
            return files;
        }
    }

    public static class PickCameraEvent {
        private final List<? extends File> files;

        public PickCameraEvent(List<? extends File> files) {
            this.files = files;
        }

        public List<? extends File> getFiles() {
            return files;
        }
    }

    public static class PickCancelEvent {
    }
}
