/*
 * Sends any button of the avatar tip dialog to RegisterThirdActivity.showAvatarSourceDialog, since
 * which is not checked.
 */
package com.fentadex.logistics.common.ui;

import android.content.DialogInterface;

/** OK on the avatar tip goes on to choosing the avatar's source. */
class AvatarTipClickListener implements DialogInterface.OnClickListener {
    /**
     * Screen that shows the source dialog.
     */
    final RegisterThirdActivity owner;

    AvatarTipClickListener(RegisterThirdActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showAvatarSourceDialog();
    }
}
