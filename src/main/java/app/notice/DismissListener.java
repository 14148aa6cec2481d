/*
 * Click listener that closes the NoticeDialog it was built with; the dialog uses it for its exit
 * view.
 */
package app.notice;

import android.view.View;

class DismissListener implements View.OnClickListener {

    final NoticeDialog dialog;

    DismissListener(NoticeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
