/*
 * Static helpers that adapt deposit views to a status code. Only STATUS_OPEN shows the trailing
 * icon or makes a view visible; any other code hides them. The two setDepositTitle overloads build
 * the same label from a DepositInfo or a DepositResponse.
 */
package com.fentadex.commonbusiness.deposit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.YmmItemLayout;

import res.R;

public class DepositViewHelper {

    public static void setIconStyle(TextView textView, int status) {
        if (status == DepositStatus.STATUS_OPEN) {
            showIcon(textView);
        } else {
            hideIcon(textView);
        }
    }

    public static void setVisibleByStatus(View view, int status) {
        if (status == DepositStatus.STATUS_OPEN) {
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }

    public static void setDepositTitle(YmmItemLayout layout, String title, DepositInfo depositInfo) {
        StringBuilder builder = new StringBuilder();
        // An empty or null title falls back to the default deposit label.
        if (!TextUtils.isEmpty(title)) {
            builder.append(title);
        } else {
            builder.append("保证金");
        }
        // A null depositInfo adds no suffix. For example, an empty title with status 0 yields the
        // default label followed by the not-opened suffix.
        if (depositInfo != null && depositInfo.status == DepositStatus.STATUS_NOT_OPEN) {
            builder.append("(未开通)");
        }

        layout.setItemText(builder.toString());
    }

    public static void setDepositTitle(YmmItemLayout layout, String title, DepositResponse depositInfo) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            builder.append(title);
        } else {
            builder.append("保证金");
        }
        if (depositInfo != null && depositInfo.status == DepositStatus.STATUS_NOT_OPEN) {
            builder.append("(未开通)");
        }

        layout.setItemText(builder.toString());
    }


    private static void showIcon(TextView textView) {
        // The icon goes in the right slot of the left, top, right, bottom order, with 15 pixels
        // between it and the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_deposit_on, 0);
        textView.setCompoundDrawablePadding(15);
    }


    private static void hideIcon(TextView textView) {
        // Clearing all four slots removes the icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
