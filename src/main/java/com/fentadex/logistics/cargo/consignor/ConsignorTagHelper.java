/*
 * Shows a labelled tag with its own background for the trade or contact codes, and hides the view
 * for any other code, including TAG_NONE.
 */
package com.fentadex.logistics.cargo.consignor;

import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.R;

public class ConsignorTagHelper {
    public static void bindTag(int tagType, TextView tagView) {
        // Visibility and white text are reset first because the same view is bound again on each
        // profile reload.
        tagView.setVisibility(View.VISIBLE);
        tagView.setTextColor(0xffffffff);
        if (tagType == ConsignorTagConstants.TAG_TRADE) {
            tagView.setText("交易过");
            tagView.setBackgroundResource(R.drawable.icon_consignor_tag_trade);
        } else if (tagType == ConsignorTagConstants.TAG_CONTACT) {
            tagView.setText("常联系");
            tagView.setBackgroundResource(R.drawable.icon_consignor_tag_contact);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }
}
