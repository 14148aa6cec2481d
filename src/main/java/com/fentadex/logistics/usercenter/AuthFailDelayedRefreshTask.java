/*
 * Runnable that, when run, binds the auth info captured at construction onto the auth-fail
 * fragment, so the bind can be posted as a task.
 */
package com.fentadex.logistics.usercenter;

import com.fentadex.commonbusiness.auth.AuthInfo;

class AuthFailDelayedRefreshTask implements Runnable {
    final DriverAuthFailFragment fragment;
    final AuthInfo authInfo;

    AuthFailDelayedRefreshTask(DriverAuthFailFragment fragment, AuthInfo authInfo) {
        this.fragment = fragment;
        this.authInfo = authInfo;
    }

    @Override
    public void run() {
        fragment.bindAuthResult(authInfo);
    }
}
