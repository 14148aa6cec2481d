/*
 * Tests the IM layer against the server: IM sign-in must use the account the server issues for the
 * logged-in user, and a chat between two users must deliver and keep its messages. Each test logs
 * in through ProgramStartTest and then signs out of IM, so the IM sign-in has to run again. The
 * second user signs up straight through the server's HTTP endpoints, so the server knows them
 * before the driver opens the chat. openChat launches the chat and answers whatever the screen
 * asks while it signs in and loads the other user.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.fentadex.logistics.im.ui.ChatActivity;
import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.im.helper.IMHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import imsession.ImSessionManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The IM sign-in takes the user's IM account from the server; a driver chats with another user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class ImAccountTest {
    /**
     * Resets the splash flag so start-up runs again for this test.
     */
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void imSignInUsesTheServersAccount() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        long userId = AppPreferences.getUserId();
        // Signing out of IM first makes ImSessionManager.login do a full sign-in.
        IMHelper.logout();
        // A one-element array holds the outcome, because the anonymous callback cannot assign a
        // local; null means no callback yet.
        final String[] done = new String[1];
        ImSessionManager.login(RuntimeEnvironment.getApplication(), userId, new ImSessionManager.LoginCallback() {
            @Override
            public void onError(String message) {
                done[0] = "error " + message;
            }

            @Override
            public void onSuccess() {
                done[0] = "ok";
            }

            @Override
            public void onCancel() {
                done[0] = "cancel";
            }
        });
        // Waits up to 200 rounds of 50 ms, ten seconds in all.
        for (int i = 0; i < 200 && done[0] == null; i++) {
            ProgramStart.settle(50);
        }
        assertEquals("ok", done[0]);
        // The IM user name comes from the server's account, "im" followed by the user id, e.g. 42
        // gives "im42".
        assertEquals("im" + userId, IMHelper.getImUsername());
    }

    @Test
    public void driverSendsTwoMessagesAndReopenedChatListsThem() throws Exception {
        String other = "13900001111";
        // The other user must exist on the server before the driver logs in and looks up their id.
        signUpOnAnotherPhone(other);
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        IMHelper.logout();
        long otherId = ProgramStart.server().user(other).userId;

        Activity chat = openChat(otherId);
        EditText input = ProgramStart.find(chat, EditText.class);
        // Both messages go through the same input field; each is typed, then the screen's first
        // Button sends it.
        for (String text : new String[] {"明天装货", "到了联系"}) {
            input.setText(text);
            ProgramStart.find(chat, Button.class).performClick();
        }
        // Polls the other user's server inbox for both messages, up to five seconds.
        for (int i = 0; i < 50 && ProgramStart.server().user(other).inbox.size() < 2; i++) {
            ProgramStart.settle(100);
        }
        assertEquals(2, ProgramStart.server().user(other).inbox.size());
        // Index 1 is the second message sent, so the inbox keeps sending order.
        assertEquals("到了联系", ProgramStart.server().user(other).inbox.get(1).get("content").getAsString());

        // A second chat screen for the same user must show both messages again, loaded from the
        // history.
        String reopened = ProgramStart.screenTexts(openChat(otherId));
        assertTrue(reopened, reopened.contains("明天装货") && reopened.contains("到了联系"));
    }

    /** Opens the chat as createIntentByUserId does; it passes IM sign-in (when needed) and the user's loading. */
    private static Activity openChat(long userId) {
        // Builds the intent through ChatActivity's own factory, so the screen gets the extras it
        // expects.
        Activity chat = ProgramStart.launch(ChatActivity.createIntentByUserId(ProgramStart.app(), userId));
        // IM sign-in only runs when IM is not already signed in, so an extra answer is needed just
        // then.
        if (!IMHelper.isHXLogined()) {
            ProgramStart.answer(chat, 5000);
        }
        ProgramStart.answer(chat, 5000);
        ProgramStart.settle(1000);
        return chat;
    }

    /** Another user signs up on his own phone (login code, then login), straight to the server. */
    private static void signUpOnAnotherPhone(String phone) throws Exception {
        // The code request must come first: lastCode only has a code for this phone once the
        // server has issued one.
        post("/logistics/user/getloginverifycode", "{\"telephone\":\"" + phone + "\"}");
        post("/logistics/user/loginVerifySplitNew",
                "{\"telephone\":\"" + phone + "\",\"code\":\"" + ProgramStart.server().lastCode(phone) + "\"}");
    }

    private static void post(String path, String json) throws Exception {
        // Proxy.NO_PROXY sends the request straight to the server's URL and skips any configured
        // proxy.
        HttpURLConnection c = (HttpURLConnection) new URL(ProgramStart.server().url() + path).openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request; anything but 200 fails the test.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
