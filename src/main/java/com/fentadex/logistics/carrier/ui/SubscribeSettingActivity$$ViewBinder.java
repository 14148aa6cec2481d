/*
 * Binds the notification switch TextView and the delete Button of SubscribeSettingActivity by
 * resource id. It returns an Unbinder that later sets those two fields back to null. bind needs
 * the layout already set, because findRequiredView looks the views up in source. Each unbinder can
 * be used only once.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.R;

public class SubscribeSettingActivity$$ViewBinder<T extends SubscribeSettingActivity> implements ViewBinder<T> {
    /**
     * Holds the bound activity until unbind; releaseViews clears only the two bound fields.
     */
    protected static class SubscribeSettingUnbinder<T extends SubscribeSettingActivity> implements Unbinder {
        private T target;

        protected void releaseViews(T target) {
            target.mCheckBox = null;
            target.mDeleteSubscribeBtn = null;
        }

        protected SubscribeSettingUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because the first one cleared target.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(this.target);
            this.target = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before the lookups. If a required view is missing,
        // findRequiredView throws and bind returns nothing.
        SubscribeSettingUnbinder<T> unbinder = createUnbinder(target);
        target.mCheckBox = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cb_close_notification, "field 'mCheckBox'"), R.id.cb_close_notification, "field 'mCheckBox'");
        target.mDeleteSubscribeBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_delete_subscribe, "field 'mDeleteSubscribeBtn'"), R.id.btn_delete_subscribe, "field 'mDeleteSubscribeBtn'");
        return unbinder;
    }

    /**
     * Protected so a subclass can return an unbinder that releases more fields.
     */
    protected SubscribeSettingUnbinder<T> createUnbinder(T target) {
        return new SubscribeSettingUnbinder<>(target);
    }
}
