/*
 * Runs the steps that follow a login. It tags crash reports with the stored user id and installs
 * an HTTP Basic authorization header built from the stored credentials. It then posts the login
 * location upload to the main thread and starts the document fetch and the auth-result services.
 */
package session;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.auth.GetAuthResultService;
import com.fentadex.logistics.document.GetDocumentService;
import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;

public class SessionManager extends ProviderHolder{

    private static SessionManager instance = new SessionManager();
    public static SessionManager getInstance() {
        return instance;
    }

    public static void onLogin() {
        AppPreferences.getAccount();
        String password = AppPreferences.getPassword();
        long userId = AppPreferences.getUserId();
        //设置当前userId
        if (LogisticsApplication.getInstance().getCrashHandler() != null) {
            LogisticsApplication.getInstance().getCrashHandler().setCurrentUserId(userId+"");
        }
        LogisticsApplication app = LogisticsApplication.getInstance();

        // E.g. user id 42 produces "u_42:" followed by the stored password.
        String source = String.format("%s_%s:%s", "u", userId, password);

        // NO_WRAP keeps the Base64 output on one line, as a header value needs.
        final String basicAuthentication = "Basic " + new String(Base64.encode(source.getBytes(), Base64.NO_WRAP));


        SecurityCenter.getInstance().setBasicAuthentication(basicAuthentication);


        // Posting through a main-looper Handler runs the upload on the main thread wherever
        // onLogin itself is called.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new LoginUploadTask(app));

        GetDocumentService.startDocumentFetch(app);
        GetAuthResultService.start();
    }

    /**
     * Private, so the eagerly created instance behind getInstance is the only one.
     */
    private SessionManager(){

    }

}
