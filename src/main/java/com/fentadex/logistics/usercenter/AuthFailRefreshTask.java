/*
 * Runnable that binds the auth info it was built with onto the auth-fail fragment each time it
 * runs, usable wherever a Runnable is accepted.
 */
package com.fentadex.logistics.usercenter;

import com.fentadex.commonbusiness.auth.AuthInfo;

class AuthFailRefreshTask implements Runnable {
    final DriverAuthFailFragment fragment;
    final AuthInfo authInfo;

    AuthFailRefreshTask(DriverAuthFailFragment fragment, AuthInfo authInfo) {
        this.fragment = fragment;
        this.authInfo = authInfo;
    }

    @Override
    public void run() {
        fragment.bindAuthResult(authInfo);
    }
}
