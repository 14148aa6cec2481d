/*
 * The MVP contract for inbox lists: the base list contracts, plus a view method for setting the
 * screen title.
 */
package com.lorvonix.lib.inbox;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.BaseListContract;

public interface InboxContract {
    interface Presenter extends BaseListContract.Presenter {

    }

    interface View extends BaseListContract.View {
        void setTitle(String title);
    }
}
