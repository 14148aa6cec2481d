/*
 * A Long preference keyed lastLogSendTime with 0L as its given default, kept in the user_data
 * preference set.
 */
package com.lib.fentadex.common.statistics.data;

import com.lorvonix.lib.util.PreferenceUtil;

public interface UserDataPrefs {
    PreferenceUtil userPrefs = new PreferenceUtil("user_data", 0);

    PreferenceUtil.SharedPreference<Long> lastLogSendTime = userPrefs.value("lastLogSendTime", 0L);
}
