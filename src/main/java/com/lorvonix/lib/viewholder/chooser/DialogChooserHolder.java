package com.lorvonix.lib.viewholder.chooser;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lorvonix.lib.viewholder.ViewHolder;

/** A chooser shown in a dialog made by the subclass; setChosen reports the choice to the listener. */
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
        if (dialog == null) {
            dialog = onCreateDialog(getContext());
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void setChosen(T chosen) {
        this.chosen = chosen;
        if (listener != null) {
            listener.onChoose(this, chosen);
        }
    }

    @Override
    public T getChosen() {
        return chosen;
    }
}
