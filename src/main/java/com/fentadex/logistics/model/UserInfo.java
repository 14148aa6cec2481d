/*
 * Read-only view of the driver profile. It has getters only, so callers cannot change the profile
 * through it.
 */
package com.fentadex.logistics.model;

/**
 * The logged-in driver's profile as the chat and share screens read it; {@link UserProfile}
 * holds these fields.
 */
public interface UserInfo {
    String getUserName();

    String getTelephone();

    String getAvatarPicture();

    String getTruckNumber();

    double getTruckLength();

    int getTruckType();

    int getTruckBirth();
}
