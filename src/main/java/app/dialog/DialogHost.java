package app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog whose buttons may be held back by a validator: the button's click goes on (and the
 * dialog closes) only when the validator's onConfirm returns true.
 */
public class DialogHost extends Dialog {

    public DialogHost(Context context) {
        super(context);
    }

    public DialogHost(Context context, int theme) {
        super(context, theme);
    }

    public interface ButtonValidator<D> {
        boolean onConfirm(D dialog);
    }
}
