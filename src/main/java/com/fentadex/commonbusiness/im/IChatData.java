/*
 * The other party is Parcelable so it can be passed between components in a Bundle.
 */
package com.fentadex.commonbusiness.im;

import android.os.Parcelable;

/**
 * The other side of a chat: who the driver is talking to.
 */
public interface IChatData extends Parcelable {
    long getOtherId();

    String getOtherName();

    String getOtherAvatar();
}
