/*
 * Tells a listener how long a call to a given number lasted. startListen subscribes a single
 * shared instance to call-state changes and notes when the phone goes off hook. When the state
 * returns to idle after that, it waits 100 ms and reads the newest call-log row. It reports that
 * row's duration only if its number matches the watched one, and 0 otherwise; then it unsubscribes
 * and drops the listener. The query methods read the call log through the stored application
 * context, so startListen or setContext has to run first.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The queries need the call-log and phone-state permissions at runtime; the suppression only
 * silences the lint check.
 */
@SuppressLint("MissingPermission")
public class CallLogUtil {

    /**
     * This always holds the application context, so the singleton keeps no Activity alive. The
     * query methods dereference it without checking for null.
     */
    private Context context;
    @SuppressLint("StaticFieldLeak")
    private static CallLogUtil instance;
    private TelephonyManager telephonyManager;
    /**
     * This is the number being watched, or "" when nothing is watched. It is compared after
     * trimming.
     */
    private String phoneNumber = "";
    /**
     * The flag is set on OFFHOOK and cleared by stopListen. It separates the end of a real call
     * from an idle state reported with no call, such as the one delivered just after registering.
     */
    private boolean isDialed;

    private OnDialedOverListener listener;

    /**
     * The callback's phoneNumber parameter shadows the field. The comparison later uses the field
     * set by startListen.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK://接听
                    isDialed = true;//接听了
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    if (isDialed) {
                        //稍作延时再查询通话记录
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //确定该号码通话时间
                                int duration = getLastCallDurationBasedOnPhone();
                                if (listener != null) {
                                    listener.onDialedOver(duration);
                                }
                                // stopListen clears phoneNumber, so it must come after the
                                // duration lookup; if the order were reversed, the comparison
                                // would be against "" and give 0.
                                stopListen();
                                release();
                            }
                        }, 100);
                    } else {
                        // IDLE without a prior OFFHOOK keeps the listener and the state
                        // subscription. This includes the state reported right after
                        // registering.
                        //未拨出
                    }
                    break;

                default:
                    // Here the only remaining state is RINGING. It drops the listener but keeps
                    // the subscription and isDialed unchanged.
                    release();
                    break;
            }
        }
    };

    private CallLogUtil() {
    }

    /**
     * This only clears the listener. The call-state subscription stays active until stopListen
     * runs.
     */
    public void release() {
        listener = null;
    }

    /**
     * Throws if the listener is null. An empty number returns without subscribing and without
     * storing anything. The TelephonyManager is fetched once and reused on later calls.
     */
    public void startListen(Context context, String phoneNumber, OnDialedOverListener listener) {
        checkNotNull(listener);
        if (TextUtils.isEmpty(phoneNumber)) return;
        this.context = context.getApplicationContext();
        this.phoneNumber = phoneNumber;
        this.listener = listener;
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Resets the watched number and the dialed flag, then unsubscribes by registering the same
     * listener with LISTEN_NONE.
     */
    public void stopListen() {
        phoneNumber = "";
        isDialed = false;
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * This is lazy creation with a re-check inside the lock, so concurrent first calls still
     * create only one instance.
     */
    public static CallLogUtil getInstance() {
        if (instance == null) {
            synchronized (CallLogUtil.class) {
                if (instance == null) {
                    instance = new CallLogUtil();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        checkNotNull(context);
        this.context = context.getApplicationContext();
    }

    /**
     * Throws an unchecked RuntimeException, so callers fail fast on a null argument.
     */
    private static void checkNotNull(Object obj) {
        if (obj == null) {
            throw new RuntimeException("parampter can not be null");
        }
    }

    /**
     * 获取通话记录，出错时返回null
     */
    public List<CallLogBean> getAllCallLogs() {
        // Rows come newest first. Any exception, such as a null cursor or a number that won't
        // parse, makes the whole result null rather than a partial list.
        List<CallLogBean> callLogBeanList = null;
        try {
            callLogBeanList = new ArrayList<CallLogBean>();
            ContentResolver cr = context.getContentResolver();
            Cursor c = cr.query(
                    CallLog.Calls.CONTENT_URI,
                    null, null, null,
                    CallLog.Calls.DATE + " DESC");
            int number = c.getColumnIndex(CallLog.Calls.NUMBER);
            int type = c.getColumnIndex(CallLog.Calls.TYPE);
            int date = c.getColumnIndex(CallLog.Calls.DATE);
            int duration = c.getColumnIndex(CallLog.Calls.DURATION);
            String callNumber;
            String callType;
            String callDate;
            // The platform stores DATE as epoch milliseconds and DURATION as seconds, so the Date
            // is built from the millisecond value and callDur is in seconds.
            while (c.moveToNext()) {
                callNumber = c.getString(number);
                callType = c.getString(type);
                callDate = c.getString(date);
                Date callDateStr = new Date(Long.valueOf(callDate));
                String callDurationStr = c.getString(duration);
                int callDur = Integer.parseInt(callDurationStr);

                //call type
                String callTypeStr = "";
                // Type codes other than these three leave callTypeStr as "".
                switch (Integer.parseInt(callType)) {
                    case CallLog.Calls.INCOMING_TYPE://来电
                        callTypeStr = "INCOMING";
                        break;
                    case CallLog.Calls.OUTGOING_TYPE://拨号
                        callTypeStr = "OUTGOING";
                        break;
                    case CallLog.Calls.MISSED_TYPE://未接
                        callTypeStr = "MISSED";
                        break;
                }
                CallLogBean callLogBean = new CallLogBean(callTypeStr,callNumber, callDateStr, callDur);
                callLogBeanList.add(callLogBean);

            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            callLogBeanList = null;
        }
        return callLogBeanList;
    }


    /**
     * 返回最近一次呼叫记录
     */
    public CallLogBean getLastCallLog() {
        // Reads only the first row of the newest-first query. It returns null when the log is
        // empty or when any step throws.
        CallLogBean callLogBean = null;
        try {
            Cursor cursor = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    null, null, null, CallLog.Calls.DATE + " DESC");
            int number = cursor.getColumnIndex(CallLog.Calls.NUMBER);
            int thetype = cursor.getColumnIndex(CallLog.Calls.TYPE);
            int thedate=cursor.getColumnIndex(CallLog.Calls.DATE);
            int thelength = cursor.getColumnIndex(CallLog.Calls.DURATION);

            if (cursor.moveToNext()) {
                String callNumber = cursor.getString(number);
                String callType = cursor.getString(thetype);
                String callDate = cursor.getString(thedate);
                Date callDateStr = new Date(Long.valueOf(callDate));
                String callDurationStr = cursor.getString(thelength);

                int callDur = Integer.parseInt(callDurationStr);
                String callTypeStr = "";
                switch (Integer.parseInt(callType)) {
                    case CallLog.Calls.INCOMING_TYPE://来电
                        callTypeStr = "INCOMING";
                        break;
                    case CallLog.Calls.OUTGOING_TYPE://拨号
                        callTypeStr = "OUTGOING";
                        break;
                    case CallLog.Calls.MISSED_TYPE://未接
                        callTypeStr = "MISSED";
                        break;
                }
                callLogBean = new CallLogBean(callTypeStr,callNumber, callDateStr, callDur);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            callLogBean = null;
        }
        return callLogBean;
    }

    public int getLastCallDuration() {
        // The call log is queried once more for the duration; the result is 0 when there is no
        // entry.
        return getLastCallLog() == null ? 0 : getLastCallLog().getCallDuration();
    }

    public int getLastCallDurationBasedOnPhone(){
        CallLogBean callLogBean = getLastCallLog();
        // Both numbers are trimmed before comparing. Watching "123 " against a newest entry "123"
        // returns its duration, while an entry "456" returns 0.
        return  ((callLogBean!=null)&&(phoneNumber.trim().equals(callLogBean.getCallNumber().trim())))?callLogBean.getCallDuration():0;
    }

    /**
     * 呼叫记录实体
     */
    public class CallLogBean {

        String callType;
        /*callNumber 电话号码*/
        String callNumber;
        /*callDate 呼叫时间*/
        Date callDate;
        /*callDuration 持续时间*/
        int callDuration;

        public CallLogBean(String callType,String callNumber, Date callDate, int callDuration) {
            this.callType = callType;
            this.callNumber = callNumber;
            this.callDate = callDate;
            this.callDuration = callDuration;
        }

        public String getCallType() {
            return callType;
        }

        public void setCallType(String type) {
            callType = type;
        }

        public String getCallNumber() {
            return callNumber;
        }

        public void setCallNumber(String callNumber) {
            this.callNumber = callNumber;
        }

        public Date getCallDate() {
            return callDate;
        }

        public void setCallDate(Date callDate) {
            this.callDate = callDate;
        }

        public int getCallDuration() {
            return callDuration;
        }

        public void setCallDuration(int callDuration) {
            this.callDuration = callDuration;
        }

    }


    /**
     * The duration is in seconds, and it is 0 when the newest call-log entry does not match the
     * watched number.
     */
    public interface OnDialedOverListener {
        void onDialedOver(int duration);
    }

}
