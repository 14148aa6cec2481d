/*
 * Parcelable so the IM settings and credentials can travel in a Bundle; getImDisableReason gives
 * the reason IM is off.
 */
package com.fentadex.commonbusiness.im;

import android.os.Parcelable;

/**
 * Whether instant messaging is open to this user, and the IM account to sign in with.
 */
public interface IChatInstantMsg extends Parcelable {
    boolean getImEnable();

    String getImDisableReason();

    String getImUsername();

    String getImPwd();
}
