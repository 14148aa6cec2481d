/*
 * Runnable that loads the JsInterface's content string into its web view as HTML with UTF-8
 * encoding.
 */
package com.fentadex.logistics.common.uis.widgets;

class LoadDataRunnable implements Runnable {
    final XWWebShow.JsInterface jsInterface;

    LoadDataRunnable(XWWebShow.JsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        this.jsInterface.wv.loadData(this.jsInterface.content, "text/html", "UTF-8");
    }
}
