/*
 * Adapts a StringResultHandler to IShowHolder: show passes the view to the handler's setView,
 * calls show on what that returns, and casts the result to Dlg.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.picker;

import android.app.Dialog;
import android.view.View;

import com.lorvonix.lib.viewholder.IShowHolder;

import dialog.StringResultHandler;

public class ShowOnDlg<Dlg extends Dialog> implements IShowHolder<View, Dlg> {

    private StringResultHandler<? extends Dlg, ?> builder;

    public ShowOnDlg(StringResultHandler<? extends Dlg, ?> builder) {
        this.builder = builder;
    }

    @Override
    public Dlg show(View view) {
        return (Dlg) builder.setView(view).show();
    }
}
