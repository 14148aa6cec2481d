/*
 * Runnable that starts the login location upload with the stored context; SessionManager posts it
 * to the main thread.
 */
package session;

import android.content.Context;

import com.lorvonix.lib.lbsupload.LocUploadMgr;

final class LoginUploadTask implements Runnable {
    final Context context;

    LoginUploadTask(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        LocUploadMgr.getInstance().executeUploadWhenLogin(context);
    }
}
