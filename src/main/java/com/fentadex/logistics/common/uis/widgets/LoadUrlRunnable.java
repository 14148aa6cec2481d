/*
 * Runnable that loads the owning XWWebShow's url into the JsInterface's web view.
 */
package com.fentadex.logistics.common.uis.widgets;

class LoadUrlRunnable implements Runnable {
    final XWWebShow.JsInterface jsInterface;

    LoadUrlRunnable(XWWebShow.JsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        this.jsInterface.wv.loadUrl(this.jsInterface.webShow.url);
    }
}
