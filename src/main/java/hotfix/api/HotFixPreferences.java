/*
 * Preferences in the private "hotFix" store, declared as interface constants so every user shares
 * the same instances. The version code defaults to 0; the last patch section and last patch file
 * default to empty strings.
 */
package hotfix.api;

import android.content.Context;

import com.lorvonix.lib.util.PreferenceUtil;

/**
 * 一个对热更相关的参数进行缓存的方案。其中包括版本信息，上次是否加载补丁了等等
 */
public interface HotFixPreferences {
    PreferenceUtil prefs = new PreferenceUtil("hotFix",Context.MODE_PRIVATE);

    PreferenceUtil.SharedPreference<Integer> versionCode = prefs.value("hotfixVersionCode",0);

    PreferenceUtil.SharedPreference<String> lastPatchSec = prefs.value("lastPatchSec","");

    PreferenceUtil.SharedPreference<String> lastPatchFile = prefs.value("lastPatchFile","");
}
