/*
 * Wires three clickable views of ChooseEditPhoneTypeActivity to its onClick through debouncing
 * listeners. No activity fields are set; the views are kept in Bindings so that unbinding can
 * detach their listeners.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.R;

public class ChooseEditPhoneTypeActivity$$ViewBinder<T extends ChooseEditPhoneTypeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        Bindings<T> unbinder = createBindings(target);

        // One local is reused for every lookup. Each view is saved into its Bindings field before
        // its listener is set, so unbindViews can reach it.
        View view;
        view = finder.findRequiredView(source, R.id.tv_use_old_phone, "method 'onClick'");
        unbinder.useOldPhoneView = view;
        // Butter Knife's DebouncingOnClickListener ignores rapid repeat clicks before forwarding
        // to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_use_new_phone, "method 'onClick'");
        unbinder.useNewPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_title_left_img, "method 'onClick'");
        unbinder.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        return unbinder;
    }

    protected Bindings<T> createBindings(T target) {
        return new Bindings<T>(target);
    }

    protected static class Bindings<T extends ChooseEditPhoneTypeActivity> implements Unbinder {
        /**
         * Held only so unbindViews can remove the listeners.
         */
        View useOldPhoneView;
        View useNewPhoneView;
        View backView;

        private T target;

        protected Bindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        /**
         * Removing the listeners drops the anonymous classes that capture the target.
         */
        protected void unbindViews(T target) {
            useOldPhoneView.setOnClickListener(null);
            useNewPhoneView.setOnClickListener(null);
            backView.setOnClickListener(null);
        }
    }
}
