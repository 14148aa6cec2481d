/*
 * Wraps an AlertDialog list. The constructor only stores the title and rows, and setListeners
 * builds and shows the dialog, forwarding a row tap or a cancel to the listeners given. Either
 * listener may be null.
 */
package com.fentadex.logistics.common.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Titled single-choice list; setListeners shows it. The chosen row's index (in the given list and
 * in the shown list, which are the same) and text go to the select listener.
 */
public class ListPickerDialog {

    public interface OnItemSelectListener {
        void onItemSelect(int realIndex, int listIndex, String text);
    }

    public interface OnCancelListener {
        void onCancel(DialogInterface dialog);
    }

    private final Context context;
    private final String title;
    private final List<String> items;

    public ListPickerDialog(Context context, String title, List<String> items) {
        this.context = context;
        this.title = title;
        this.items = items;
    }

    public void setListeners(final OnItemSelectListener selectListener, final OnCancelListener cancelListener) {
        // The rows are copied into an array when the dialog is shown, but the tap handler reads
        // the text from items, so items should not change while the dialog is open.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selectListener != null) {
                            // Both indices are the same value, which, because the rows are shown
                            // unfiltered and in order.
                            selectListener.onItemSelect(which, which, items.get(which));
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Cancel fires on the back key or a tap outside, not after a row is picked, so
                    // a single close never runs both listeners.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelListener != null) {
                            cancelListener.onCancel(dialog);
                        }
                    }
                })
                .show();
    }
}
