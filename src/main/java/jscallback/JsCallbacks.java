/*
 * Groups the contracts an H5 container implements for the JS bridge. The two callback types only
 * extend ShareSdk's and add nothing.
 */
package jscallback;

import share2.ShareSdk;

/**
 * What an H5 container gives the JS bridge: the page UI the "ymm_ui" calls drive, and the storage
 * status and payment result callbacks.
 */
public interface JsCallbacks {

    /**
     * Arguments named callback or action are JS function names, through which results and taps go
     * back to the page.
     */
    interface WebUi {
        void showTitle(String title);

        /** A right-hand title button; tapping it calls the JS function named by action. */
        void setButton(String text, String action);

        /** Names the JS function the back button calls. */
        void setBackButtonCallback(String callback);

        /** Closes the page. */
        void hide();

        /** Picks one picture (size, topSizeInByte); the result goes to the JS callback. */
        void pickPicture(int size, int topSizeInByte, String callback);

        /** Picks several pictures; the result goes to the JS callback. */
        void pickPictures(int size, int topSizeInByte, boolean crop, int count, String callback);

        /** Base64 of the last picked picture. */
        String getSelectedImage();

        /** Base64 of the picture at the given path. */
        String getBase64Picture(String filePath);
    }

    /**
     * Same methods as ShareSdk.StorageStatusCallback, under a name in this package.
     */
    interface StorageStatusCallback extends ShareSdk.StorageStatusCallback {
    }

    /**
     * Same methods as ShareSdk.PaymentCallback, under a name in this package.
     */
    interface PaymentCallback extends ShareSdk.PaymentCallback {
    }
}
