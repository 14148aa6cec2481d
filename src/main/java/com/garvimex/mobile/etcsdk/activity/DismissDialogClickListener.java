/*
 * Handles the cancel-order dialog's negative button by only dismissing the dialog, so no cancel
 * request is sent.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

import com.garvimex.mobile.widget.ConfirmDialog;

	class DismissDialogClickListener implements View.OnClickListener {
		final CancelOrderClickListener owner;

		private final ConfirmDialog dialog;

		DismissDialogClickListener(CancelOrderClickListener owner,
				ConfirmDialog dialog) {
			this.owner = owner;
			
			this.dialog = dialog;
		}

		public void onClick(View v) {
			this.dialog.dismiss();
		}
	}
