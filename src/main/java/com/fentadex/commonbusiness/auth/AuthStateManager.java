/*
 * Keeps the latest AuthInfo in the disk cache and tells registered listeners on the main thread
 * each time it is saved. save writes the JSON under a key taken from the class's simple name, and
 * loadAuthInfo and isOldUser read it back under the same key. destroy empties the listener set and
 * drops the singleton, so the next getInstance call builds a new one.
 */
package com.fentadex.commonbusiness.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lorvonix.lib.util.JsonUtils;

import java.util.HashSet;
import java.util.Set;

import app.diskcache.CacheEntry;
import app.diskcache.CacheManager;

public class AuthStateManager {
    private static volatile AuthStateManager instance;
    private Set<AuthStateListener> listeners = new HashSet<>();
    private Handler handler = new Handler(Looper.getMainLooper());

    private AuthStateManager(){}
    public static AuthStateManager getInstance() {
        // Double-checked locking: the volatile field makes the finished instance visible to other
        // threads before they use it.
        if (instance == null) {
            synchronized (AuthStateManager.class) {
                if (instance == null) {
                    instance = new AuthStateManager();
                }
            }
        }
        return instance;
    }

    public void save(@NonNull AuthInfo authInfo) {
        // 把认证信息保存在缓存里
        CacheManager.getInstance().writeToDisk(AuthInfo.class.getSimpleName(), JsonUtils.toJson(authInfo));

        // The finished or detached check runs when the callback is posted. A listener that
        // finishes before its Runnable runs is still called.
        for (AuthStateListener listener : listeners) {
            // 跳过已结束的Activity/Fragment
            if ((listener instanceof Activity && ((Activity)listener).isFinishing()) ||
                    (listener instanceof Fragment && !((Fragment) listener).isAdded())) {
                continue;
            }
            // Posting moves each callback to the main thread, so listeners run after save returns,
            // even when save is called on the main thread.
            handler.post(new AuthStateNotifier(this, listener, authInfo));
        }
    }

    @Nullable
    public AuthInfo loadAuthInfo() {
        // 从缓存组件中读取之前保存好的authInfo
        CacheEntry cacheEntry = CacheManager.getInstance().get(AuthInfo.class.getSimpleName());
        // A missing entry or empty data gives null, and isOldUser then reports false.
        if (cacheEntry == null || TextUtils.isEmpty(cacheEntry.data)) {
            return null;
        }
        return JsonUtils.fromJson(cacheEntry.data, AuthInfo.class);
    }

    public void addListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    public boolean isOldUser(){
        AuthInfo authInfo = loadAuthInfo();
        return authInfo != null && authInfo.getOldUser() == OldUser.OLD_USER;
    }

    public void destroy() {
        listeners.clear();
        listeners = null;
        instance = null;
    }

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull AuthInfo authInfo);
    }
}
