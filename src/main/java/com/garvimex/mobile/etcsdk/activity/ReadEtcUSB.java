/*
 * Reads an ETC card through a USB smart-card reader. The first connectUsbReader call finds a
 * supported device and asks for USB permission. When permission is granted, ReadCardTask opens the
 * reader and hands it to CardSdk. On success the task calls connectUsbReader again, which now
 * finds the reader open and starts the card operation. The reader lives in BaseApplication, so an
 * open one is reused across screens. Attaching a device retries the connection, and detaching one
 * closes the reader.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.acs.smartcard.Reader;
import com.garvimex.mobile.application.BaseApplication;
import com.soldavan.cardsdk.CardReadCallback;
import com.soldavan.cardsdk.CardSdk;
import res.R;
import app.util.CommonUtils;

@SuppressLint("NewApi")
public class ReadEtcUSB extends BaseReadEtc {

    /**
     * The same action string names the permission PendingIntent and the receiver filter; they must
     * match for the permission result to arrive.
     */
    private static final String USB_PERMISSION_ACTION = "com.android.example.USB_PERMISSION";

    UsbManager usbManager;

    UsbDevice usbDevice;

    PendingIntent permissionIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.read_etc_usb);
        super.onCreate(savedInstanceState);
        EtcCardActivity.readerType = "3";
        initHeader(true, false, true, "",
                R.color.my_color_1, 0, 0, 1);
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);

        // An open reader from an earlier screen is kept; a new one is made only when none exists
        // or the old one is closed.
        if (BaseApplication.smartCardReader == null || !BaseApplication.smartCardReader.isOpened()) {
            BaseApplication.smartCardReader = new Reader(usbManager);
        }

        permissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(
                USB_PERMISSION_ACTION), 0);

        IntentFilter filter = new IntentFilter();
        filter.addAction(USB_PERMISSION_ACTION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        registerReceiver(usbReceiver, filter);

        connectUsbReader();

    }


    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (USB_PERMISSION_ACTION.equals(action)) {
                synchronized (this) {
                    UsbDevice device = (UsbDevice) intent
                            .getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    // A denied permission, or a missing device extra, does nothing, and the screen
                    // keeps waiting.
                    if (intent.getBooleanExtra(
                            UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            // call method to set up device
                            // communication
                            new ReadCardTask().execute(new UsbDevice[]{device});

                        }

                    }
                }
            }
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // Closing the shared reader runs on its own thread, off the broadcast's UI thread.
                new UsbDisconnectThread().start();
            }
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                connectUsbReader();
            }

        }
    };

    class UsbDisconnectThread extends Thread {
        @Override
        public void run() {
            super.run();
            BaseApplication.smartCardReader.close();
        }
    }

    private void connectUsbReader() {
        if (!BaseApplication.smartCardReader.isOpened()) {
            CommonUtils.logInfo("");
            // Every attached device is checked against the reader's support test; when several
            // match, the last one found is used.
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                CommonUtils.logInfo("devices:" + device.getDeviceName());
                if (BaseApplication.smartCardReader.isSupported(device)) {
                    usbDevice = device;
                    CommonUtils.logInfo("" + usbDevice.getDeviceName());
                }
            }
            if (usbDevice != null) {
                usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
                CommonUtils.logInfo("");
                usbManager.requestPermission(usbDevice,
                        permissionIntent);
            } else {
                CommonUtils.logInfo("没有设备,请插入");
            }
        } else {
            CommonUtils.logInfo("USB已连接,进行读卡");
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("");
            // With the reader already open, the card operation starts here. Reader prompts are
            // posted to the UI thread, but onSuccess calls onCardInfo directly on whatever thread
            // the SDK uses for it.
            CardSdk.getInstance().startCardOperation(0, 0, new CardReadCallback() {
                @Override
                public void onResult(int result) {
                }

                @Override
                public void onError(int result, final String message) {
                    // the reader's prompt (e.g. to insert the card) while it waits, shown on the screen's thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText(message);
                        }
                    });
                }

                @Override
                public void onSuccess(String cardInfo) {
                    onCardInfo(cardInfo);
                }
            });
        }
    }

    /**
     * execute passes a UsbDevice array as the varargs array itself, so the cast in doInBackground
     * holds. Failures travel back as the returned Exception rather than being thrown.
     */
    class ReadCardTask extends AsyncTask {
        long startTime = 0;

        @Override
        protected Object doInBackground(Object... objects) {
            return doReadCard((UsbDevice[]) objects);
        }

        @Override
        protected void onPostExecute(Object e) {
            onReadFinished((Exception) e);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtils.logInfo("");
            progressText.setText("");
            progressLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Opens the reader and registers it with CardSdk only when it is closed, and logs how long
         * that took.
         */
        protected Exception doReadCard(UsbDevice... usbDevice) {
            Exception resultException = null;
            try {


                startTime = System.currentTimeMillis();
                if (!BaseApplication.smartCardReader.isOpened()) {
                    CommonUtils.logInfo("" + startTime);
                    BaseApplication.smartCardReader.open(usbDevice[0]);
                    CardSdk.getInstance().connectUsb(
                            usbDevice[0], BaseApplication.smartCardReader);

                }
                CommonUtils.logInfo("" + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                resultException = e;
            }
            return resultException;
        }

        /**
         * A failed open shows a page and closes the screen. On success connectUsbReader runs
         * again, finds the reader open and starts reading.
         */
        protected void onReadFinished(Exception e) {
            if (e != null) {
                CommonUtils.logInfo("" + e);
                CommonUtils.openPage(
                        context, "");
                finish();
            } else {
                CommonUtils.logInfo("");
                connectUsbReader();
            }
        }
    }

}
