/*
 * Holds a chosen value and shows a dialog built by onCreateDialog. The dialog is created on the
 * first show and reused afterwards, and the listener passed to show(listener) is kept for later
 * setChosen calls.
 */
package com.lorvonix.lib.viewholder.chooser;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lorvonix.lib.viewholder.ViewHolder;

/**
 * A chooser shown in a dialog made by the subclass. setChosen stores the choice and calls
 * onChosenChanged, whose default reports it to the listener given to show.
 */
public abstract class DialogChooserHolder<T> extends ViewHolder implements IChooser<T> {

    private Dialog dialog;
    private OnChooseListener<T> listener;
    private T chosen;

    protected DialogChooserHolder(View view) {
        super(view);
    }

    protected abstract Dialog onCreateDialog(Context context);

    @Override
    public void show(OnChooseListener<T> listener) {
        this.listener = listener;
        // show() alone keeps the previous listener, which is null if show(listener) was never
        // called.
        show();
    }

    public void show() {
        if (dialog == null) {
            dialog = onCreateDialog(getContext());
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void setChosen(T chosen) {
        T old = this.chosen;
        this.chosen = chosen;
        // Called even when the new value equals the old one, so the listener hears every
        // setChosen.
        onChosenChanged(chosen, old);
    }

    /** Subclasses that override this call super, which tells the listener. */
    protected void onChosenChanged(T newValue, T oldValue) {
        if (listener != null) {
            listener.onChoose(this, newValue);
        }
    }

    @Override
    public T getChosen() {
        return chosen;
    }
}
