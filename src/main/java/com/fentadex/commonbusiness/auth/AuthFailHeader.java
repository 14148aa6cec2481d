/*
 * A header view shown when an authentication review fails, with a name, a state label, a failure
 * reason and an optional action button. It inflates its own layout into itself and keeps the four
 * text views. Callers then fill them through the setters, and the action setter also installs the
 * click handler. Its only constructor takes an AttributeSet, the form used when the view is
 * declared in XML.
 */
package com.fentadex.commonbusiness.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import resources.AppResources;

/**
 * 认证审核失败时的header
 */
public class AuthFailHeader extends LinearLayout {

    private TextView nameView;
    private TextView authStateView;
    private TextView actionView;
    private TextView hintView;

    public AuthFailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflation has to come before the lookups below. Each id must exist in that layout,
        // or the field stays null and its setter throws.
        inflate(context, AppResources.LayoutIds.header_auth_fail, this);
        nameView = findViewById(AppResources.Ids.tv_name);
        hintView = findViewById(AppResources.Ids.tv_hint);
        authStateView = findViewById(AppResources.Ids.tv_auth_state);
        actionView = findViewById(AppResources.Ids.tv_action);
    }

    public void setName(CharSequence name){
        nameView.setText(name);
    }

    public void setAuthState(CharSequence authState) {
        authStateView.setText(authState);
    }

    public void setAuthFailReason(CharSequence text){
        hintView.setText(text);
    }

    public void setAction(CharSequence action, OnClickListener listener){
        actionView.setText(action);
        actionView.setOnClickListener(listener);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden action button takes up no layout space.
     */
    public void setActionVisible(boolean b) {
        if (b) {
            actionView.setVisibility(VISIBLE);
        } else {
            actionView.setVisibility(GONE);
        }
    }
}
