/*
 * Header view that inflates its own layout into itself, then exposes a hint line and a single
 * action button whose text and click listener are set together.
 */
package com.fentadex.commonbusiness.usercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AuthStatusHeader extends LinearLayout {
    private TextView statusHintView;
    private TextView commitButton;

    /**
     * Only the two-argument constructor exists, so any code that builds this view must supply an
     * AttributeSet, as layout inflation does.
     */
    public AuthStatusHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(resources.AppResources.LayoutIds.header_auth_status, this);
        statusHintView = (TextView) findViewById(resources.AppResources.Ids.tv_status_hint);
        commitButton = (TextView) findViewById(resources.AppResources.Ids.tv_commit);
    }

    public void setStatusHint(String hint) {
        statusHintView.setText(hint);
    }

    /**
     * Replaces the button's previous listener rather than adding a second one.
     */
    public void setCommitAction(String actionText, OnClickListener listener) {
        commitButton.setText(actionText);
        commitButton.setOnClickListener(listener);
    }
}
