/*
 * Keeps the IM session in static state. init stores the application context, and setAvatar records
 * one avatar URL per IM username. login asks the server for the user's IM account; only on a
 * usable reply does it mark that username as signed in through IMHelper and then call onSuccess.
 * Every other outcome ends in onError, and login never calls onCancel.
 */
package imsession;

import android.content.Context;

import com.lorvonix.lib.im.api.ChatApi;
import com.lorvonix.lib.im.helper.IMHelper;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * The driver's IM session: logging in fetches the user's IM account from the server
 * (ChatApi.getHXInfo) and marks the IM sign-in (IMHelper); the chat screen registers the avatars
 * of the IM users it shows.
 */
public class ImSessionManager {

    public interface LoginCallback {
        void onError(String message);

        void onSuccess();

        void onCancel();
    }

    private static Context appContext;
    /**
     * Shared by every caller. Putting the same username again replaces its earlier URL, and
     * nothing in this class removes entries.
     */
    private static final Map<String, String> avatars = new HashMap<>();

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field does
        // not hold on to an activity.
        appContext = context.getApplicationContext();
    }

    public static void setAvatar(String username, String avatarUrl) {
        avatars.put(username, avatarUrl);
    }

    public static void login(Context context, long userId, final LoginCallback callback) {
        // Storing the context first means appContext is set even when init was never called on its
        // own.
        init(context);
        ChatApi.getHXInfo(userId, new Callback<ChatApi.GetHXInfoResult>() {
            @Override
            public void onResponse(Call<ChatApi.GetHXInfoResult> call, Response<ChatApi.GetHXInfoResult> response) {
                // A non-successful HTTP reply is treated like a missing body, so result stays null
                // and the error path falls back to the HTTP status message.
                ChatApi.GetHXInfoResult result = response.isSuccessful() ? response.body() : null;
                // Success needs all three: a body, result code 1 and a non-null IM username. For
                // example, result 1 with a null username goes to onError with the body's errorMsg.
                if (result != null && result.getResult() == 1 && result.getImUsername() != null) {
                    IMHelper.markLogined(result.getImUsername());
                    callback.onSuccess();
                } else {
                    callback.onError(result != null ? result.getErrorMsg() : response.message());
                }
            }

            @Override
            public void onFailure(Call<ChatApi.GetHXInfoResult> call, Throwable t) {
                // Covers transport and parsing failures; the message passed on may be null.
                callback.onError(t.getMessage());
            }
        });
    }
}
