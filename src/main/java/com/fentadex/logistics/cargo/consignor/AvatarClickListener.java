/*
 * Click listener on a consignor avatar that opens the avatar URL full screen in AvatarActivity.
 */
package com.fentadex.logistics.cargo.consignor;

import android.text.TextUtils;
import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final ConsignorIntroBlock block;
    final ConsignorInfo info;

    AvatarClickListener(ConsignorIntroBlock block, ConsignorInfo info) {
        this.block = block;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing when the info has no avatar URL, so an empty image screen is never
        // opened from here.
        if (!TextUtils.isEmpty(info.getAvatarUrl())) {
            v.getContext().startActivity(AvatarActivity.createIntent(v.getContext(), info.getAvatarUrl()));
        }
    }
}
