/*
 * A Runnable that AuthStateManager.save posts to the main-thread handler. When it runs, it passes
 * the captured AuthInfo to one listener's onAuthStateChanged.
 */
package com.fentadex.commonbusiness.auth;

class AuthStateNotifier implements Runnable {
    final AuthStateManager.AuthStateListener listener;
    final AuthInfo authInfo;
    final AuthStateManager manager;

    AuthStateNotifier(
            AuthStateManager manager, AuthStateManager.AuthStateListener listener, AuthInfo authInfo) {
        this.manager = manager;
        this.listener = listener;
        this.authInfo = authInfo;
    }

    @Override
    public void run() {
        listener.onAuthStateChanged(authInfo);
    }
}
