/*
 * Reads numeric flags from response headers. A nonzero low byte opens either a message alert (type
 * 4) or the verification dialog, and a SilentException stops that response from reaching callers.
 * Any other response passes through untouched.
 */
package com.fentadex.commonbusiness.defense;

import android.text.TextUtils;
import android.util.Base64;

import com.lorvonix.lib.commonbusiness.ymmbase.network.SilentException;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.SimpleAlertDlgActivity;
import com.lorvonix.lib.network.core.okhttp.BaseInterceptor;

import java.io.IOException;

import okhttp3.Response;

/**
 * Response interceptor that turns a "verification_business" header into a dialog and stops normal
 * handling of that response.
 */
public class DefenseInterceptor extends BaseInterceptor {

    /**
     * Header names read from every response.
     */
    private static final String KEY_BUSINESS = "verification_business";
    private static final String KEY_SOURCE = "verification_source";
    private static final String KEY_MESSAGE = "verification_message";

    @Override
    public Response manipulateResponseOrThrow(Response response) throws IOException {
        // Stays 0 when the header is missing, empty or not an integer, and then the response is
        // returned unchanged.
        int code = 0;
        String business = response.header(KEY_BUSINESS);
        if (!TextUtils.isEmpty(business)) {
            try {
                // Text such as "12a" or a value beyond int range throws NumberFormatException, so
                // code stays 0.
                code = Integer.valueOf(business);
            } catch (NumberFormatException e) {
            }
            if (code != 0) {
                // Only the low byte decides. For example, 256 becomes byte 0 and passes through,
                // while 260 becomes 4. The full int is still passed to the dialog.
                byte codeByte = (byte) code;
                if (codeByte != 0) {
                    // May be null; it is passed to the dialog unchanged.
                    String source = response.header(KEY_SOURCE);
                    // type 4 shows the server's Base64 message instead of the verification dialog
                    if (codeByte == 4) {
                        String message = response.header(KEY_MESSAGE);
                        if (message != null) {
                            try {
                                // The header is decoded from Base64 as UTF-8. If it is malformed,
                                // no alert is shown, but the throw below still happens.
                                SimpleAlertDlgActivity.start(new String(Base64.decode(message,
                                        Base64.DEFAULT), "UTF-8"));
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // Receives both the low byte, as the dialog type, and the full header
                        // value.
                        VerificationDlgActivity.start(codeByte, code, source);
                    }
                    // Thrown for every nonzero byte, including type 4 when the message is absent,
                    // so callers never receive this response.
                    throw new SilentException();
                }
            }
        }
        return response;
    }

    @Override
    protected boolean isResponseThrow() {
        return true;
    }
}
