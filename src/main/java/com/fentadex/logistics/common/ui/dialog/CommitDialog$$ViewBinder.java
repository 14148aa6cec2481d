/*
 * Binds a CommitDialog's button. bind looks up the required tv_button view and stores it in the
 * holder from createHolder. It then attaches a CommitClickListener that calls the dialog's
 * onClick. The returned holder's unbind removes that listener and drops its target, so unbind
 * works once; a second call throws IllegalStateException.
 */
package com.fentadex.logistics.common.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.R;

public class CommitDialog$$ViewBinder<T extends CommitDialog> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> holder = createHolder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_button, "method 'onClick'");
        holder.button = view;
        view.setOnClickListener(new CommitClickListener(CommitDialog$$ViewBinder.this, target));
        return holder;
    }

    protected InnerUnbinder<T> createHolder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends CommitDialog> implements Unbinder {
        private T target;
        View button;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run, because the else branch clears it.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                clearListeners(target);
                target = null;
            }
        }

        protected void clearListeners(T target){
            button.setOnClickListener(null);
        }
    }
}
