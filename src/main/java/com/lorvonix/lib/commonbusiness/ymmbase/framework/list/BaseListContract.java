/*
 * Pairs a paged list view, which switches among content, error, loading and empty states, with a
 * presenter that starts loading and exposes a Refresher and a PageRetriever.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import java.util.List;

/** A paged, refreshable list screen and its presenter. */
public interface BaseListContract {

    interface View {
        void setContent(List data);

        void addContent(List data);

        void showContentView();

        void showErrorView(String descr);

        void showLoadingView();

        void showEmptyView();

        void setPresenter(Presenter presenter);

        /** False once the screen is gone, so late results are dropped. */
        boolean isActive();
    }

    interface Presenter {
        void start();

        Refresher getRefresher();

        PageRetriever getPageRetriever();
    }
}
