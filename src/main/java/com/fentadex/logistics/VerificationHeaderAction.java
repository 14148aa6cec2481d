/*
 * Reacts to verification headers on an Apache HttpResponse by opening a verification UI. Business
 * type 4 gets an alert showing a decoded message, and other non-zero types get an SMS verification
 * dialog. Nothing happens unless the verification_business header is present and parses to a
 * non-zero integer.
 */
package com.fentadex.logistics;

import android.util.Base64;

import com.fentadex.commonbusiness.defense.SmsVerifyDlgActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.network.HeaderAction;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.SimpleAlertDlgActivity;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

class VerificationHeaderAction implements HeaderAction {
    final LogisticsApplication application;

    VerificationHeaderAction(LogisticsApplication application) {
        this.application = application;
    }

    @Override
    public void act(Object o) {
        handleVerificationHeaders((HttpResponse) o);
    }

    public void handleVerificationHeaders(HttpResponse response) {
        int verificationBusiness = 0;
        Header header = response.getFirstHeader("verification_business");
        if (header != null) {
            try {
                // A non-numeric value is swallowed and leaves verificationBusiness at 0, so the
                // header is then ignored.
                verificationBusiness = Integer.valueOf(header.getValue());
            } catch (NumberFormatException e) {
            }
            Header headerSource = response.getFirstHeader("verification_source");
            String verificationSource = headerSource == null ? null : headerSource.getValue();
            // The full int is tested here, but the switch uses only its low byte: 256 passes this
            // test yet casts to 0 and does nothing, 260 casts to 4, and 200 casts to -56, which
            // goes to the default branch.
            if (verificationBusiness != 0) {
                // the business type is the low byte of the header value
                byte businessType = (byte) verificationBusiness;
                switch (businessType) {
                    case 0:
                        break;
                    case 4: {
                        String verificationMessageEncoded = null;
                        Header verificationHeader = response.getFirstHeader("verification_message");
                        if (verificationHeader == null) {
                            verificationMessageEncoded = null;
                        } else {
                            verificationMessageEncoded = verificationHeader.getValue();
                        }
                        if (verificationMessageEncoded != null) {
                            try {
                                // The message header is Base64-decoded and read as UTF-8;
                                // malformed Base64 or a failing dialog start is swallowed, so no
                                // alert appears.
                                SimpleAlertDlgActivity.start(new String(Base64.decode(verificationMessageEncoded, Base64.DEFAULT), "UTF-8"));
                            } catch (Exception e) {
                            }
                        }
                        break;
                    }
                    default: {
                        // Both the truncated type and the full header value are passed, together
                        // with the verification_source value, which may be null.
                        SmsVerifyDlgActivity.start(businessType,
                                verificationBusiness,
                                verificationSource);
                        break;
                    }
                }
            }
        }
    }
}
