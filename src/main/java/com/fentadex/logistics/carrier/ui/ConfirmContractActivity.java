/*
 * Shows a user notice whose confirm button sends the text "Y" to a stored reply number and then
 * tells the server that the SMS location step succeeded. sendConfirmSms chooses an SmsManager that
 * matches the account's phone number by API level: the public subscription API from 22, reflection
 * on 21 and the default manager below that. It falls back to the default manager when the SIM
 * lookup fails and reports lookup problems to the event log. If the number matches no SIM the
 * screen just closes; if sending throws, the system SMS app opens prefilled instead. Back presses
 * are ignored.
 */
package com.fentadex.logistics.carrier.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.logging.EventReporter;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonActivity;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.network.request.NotifySmsLocSuccessRequest;
import com.fentadex.logistics.network.services.LocService;
import com.lorvonix.lib.network.core.ServiceManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class ConfirmContractActivity extends CommonActivity {
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_title_left_img)
    ImageView btnLeft;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_contract);
        ButterKnife.bind(this);

        btnConfirm.setOnClickListener(new ConfirmContractClickListener(this));
        tvTitle.setText("用户须知");
        btnLeft.setVisibility(View.GONE);
    }

    /**
     * Left empty so back does nothing; onCreate also hides the title bar's back image.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Has three outcomes. No stored number, or no matching SIM, closes the screen. A sent message
     * triggers the server notification. A send failure opens the SMS app addressed through the
     * smsto: URI with body "Y" and then closes this screen.
     */
    final void confirmContract() {
        String smsNumber = AppPreferences.getSmsLReplyNumber();

        if (TextUtils.isEmpty(smsNumber)) {
            finish();
        } else {
            try {
                if (sendConfirmSms(smsNumber)) {
                    notifyLocSuccess();
                } else {
                    finish();
                }
            } catch (SmsSendException e) {
                // sending sms failed, present sms-ui.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + smsNumber));
                sendIntent.putExtra("sms_body", "Y");
                startActivity(sendIntent);
                finish();
            }
        }
    }

    /**
     * Posts the user id asynchronously; ConfirmContractCallBack, which holds this activity,
     * handles the response.
     */
    private void notifyLocSuccess() {
        ServiceManager.getService(LocService.class).notifySmsLocSuccess(new NotifySmsLocSuccessRequest(AppPreferences.getUserId()))
                .enqueue(new ConfirmContractCallBack(this));
    }

    /**
     * Returns true once the message is handed to SmsManager, returns false when the lookup gives
     * null, and throws SmsSendException when sendTextMessage throws. A
     * SubscriptionNotFoundException is not fatal: it is logged with code 0 and the default manager
     * is used. A null manager is logged with code 1.
     */
    private boolean sendConfirmSms(String smsNumber) throws SmsSendException {
        SmsManager smsManager;
        try {
            // LOLLIPOP + 1 is API 22, the level where SubscriptionManager is public; API 21 goes
            // through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP + 1) {
                smsManager = findSmsManagerForNumber(this, AppPreferences.getAccount());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                smsManager = findSmsManagerByReflection(AppPreferences.getAccount());
            } else {
                smsManager = SmsManager.getDefault();
            }

        } catch (SubscriptionNotFoundException e) {
            HashMap<String, String> params = new HashMap<>();
            params.put("exception", e.getMessage());
            params.put("code", "0");
            EventReporter.getInstance(this).logError("location", "sms_reply", params);

            smsManager = SmsManager.getDefault();
        }

        if (smsManager == null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("exception", "No phone number matches account number.");
            params.put("code", "1");
            EventReporter.getInstance(this).logError("location", "sms_reply", params);
            return false;
        } else {
            try {
                smsManager.sendTextMessage(smsNumber, null, "Y", null, null);
            } catch (Exception e) {
                throw new SmsSendException("Sending SMS failed for some reason.");
            }
            return true;
        }
    }


    /**
     * Returns the manager of the first active subscription whose number contains the account
     * number, so a SIM number carrying a country prefix still matches. If nothing matches, it
     * throws when any entry had no number to compare, returns null when every entry had a number,
     * and also throws for a null list.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP + 1)
    private SmsManager findSmsManagerForNumber(Context context, String number) throws
            SubscriptionNotFoundException {
        boolean containsInvalidSubInfo = false;
        List<SubscriptionInfo> infoList = SubscriptionManager.from(context)
                .getActiveSubscriptionInfoList();
        if (infoList != null) {
            for (SubscriptionInfo subscriptionInfo : infoList) {
                if (subscriptionInfo == null || TextUtils.isEmpty(subscriptionInfo.getNumber())) {
                    containsInvalidSubInfo = true;
                } else if ((subscriptionInfo.getNumber().contains(number))) {
                    return SmsManager.getSmsManagerForSubscriptionId(subscriptionInfo.getSubscriptionId());
                }
            }

            if (containsInvalidSubInfo) {
                throw new SubscriptionNotFoundException("Cannot find sms-manager targeting mobile number "
                        + number + ".");
            } else {
                // no sms-manager for the number.
                return null;
            }
        } else {
            throw new SubscriptionNotFoundException("No subscription-info found.");
        }
    }

    /**
     * Runs the same search as findSmsManagerForNumber for API 21, using reflection: the static
     * getActiveSubInfoList, the public number and subId fields of each entry, and
     * SmsManager.getSmsManagerForSubscriber taking a long id. Each checked reflection failure
     * becomes a SubscriptionNotFoundException, so the caller falls back to the default manager.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private SmsManager findSmsManagerByReflection(String plainNumber) throws
            SubscriptionNotFoundException {
        try {
            Class<?> subscriptionManagerClz = Class
                    .forName("android.telephony.SubscriptionManager");
            Method getSubInfoListMethod = subscriptionManagerClz.getMethod("getActiveSubInfoList");
            getSubInfoListMethod.setAccessible(true);
            Object result = getSubInfoListMethod.invoke(null);

            List list;
            if (result != null && result instanceof List) {
                list = (List) result;
            } else {
                throw new SubscriptionNotFoundException("No subscription-info found.");
            }

            boolean containsInvalidSubInfo = false;
            for (Object subInfo : list) {
                Field numberField = subInfo.getClass().getField("number");
                if (!numberField.isAccessible()) {
                    numberField.setAccessible(true);
                }
                Object numberObj = numberField.get(subInfo);
                if (numberObj != null && numberObj instanceof String
                        && !TextUtils.isEmpty((String) numberObj)) {
                    if (((String) numberObj).contains(plainNumber)) {
                        Field subIdField = subInfo.getClass().getField("subId");
                        if (!subIdField.isAccessible()) {
                            subIdField.setAccessible(true);
                        }
                        long subId = subIdField.getLong(subInfo);

                        Method getSmsManagerForSubIdMethod = SmsManager.class.getMethod(
                                "getSmsManagerForSubscriber", long.class);
                        if (!getSmsManagerForSubIdMethod.isAccessible()) {
                            getSmsManagerForSubIdMethod.setAccessible(true);
                        }
                        Object smsManagerObj = getSmsManagerForSubIdMethod.invoke(null, subId);
                        return (SmsManager) smsManagerObj;
                    }
                } else {
                    containsInvalidSubInfo = true;
                }
            }

            if (containsInvalidSubInfo) {
                throw new SubscriptionNotFoundException("Cannot find sms-manager targeting mobile number "
                        + plainNumber + ".");
            } else {
                // no sms-manager for the number.
                return null;
            }

        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException
                | IllegalAccessException | NoSuchFieldException e) {
            throw new SubscriptionNotFoundException("Cannot get subscription-info by reflection.");
        }
    }

    /**
     * Thrown only when sendTextMessage fails; confirmContract catches it and opens the SMS app
     * instead.
     */
    private class SmsSendException extends Exception {
        SmsSendException(String message) {
            super(message);
        }
    }

    /**
     * Signals that the matching SIM could not be found; sendConfirmSms catches it and falls back
     * to the default SmsManager.
     */
    private class SubscriptionNotFoundException extends Exception {
        SubscriptionNotFoundException(String message) {
            super(message);
        }
    }
}
