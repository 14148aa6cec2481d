/*
 * Click handler for a dialog's negative button. It runs the validator if one is set. Only when the
 * validator is absent or returns true does it dismiss the dialog and then report BUTTON_NEGATIVE
 * to the optional listener; a false result keeps the dialog open.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonListener implements View.OnClickListener
{
    
    final DialogHost dialog;
    
    final DialogHost.ButtonValidator validator;
    
    final DialogInterface.OnClickListener clickListener;
    
    NegativeButtonListener(DialogHost dialog, DialogHost.ButtonValidator validator, DialogInterface.OnClickListener clickListener)
    {
        this.dialog = dialog;
        this.validator = validator;
        this.clickListener = clickListener;
    }
    
    @Override
    public void onClick(View v)
    {
        if (validator == null || validator.onConfirm(dialog)) {
            dialog.dismiss();
            if (clickListener != null) clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
