/*
 * Shows a centered dialog for typing a device number, with a connect button and a progress bar.
 * The constructor inflates the layout, sizes the window and puts the button, input field and
 * progress bar in public static fields. Each new dialog overwrites those fields with its own
 * widgets. Back or a touch outside the dialog dismisses it.
 */
package com.garvimex.mobile.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.garvimex.mobile.application.BaseApplication;

import fe.AppResources;

/**
 * 蓝牙设备号输入对话框
 */
@SuppressLint("NewApi")
public class BluetoothInputDialog extends Dialog {

    Context context;

    public static Button connectButton;

    public static ProgressBar progressBar;

    public static CustEditTextLRTB numberInput;

    public static ScrollView scrollView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();// dismiss
            ret = true;// Consume the event
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * 
     * @param context
     */
    public BluetoothInputDialog(Context context) {
        super(context, AppResources.StyleRes2.edit_AlertDialog_style);

        this.context = context;
        setContentView(AppResources.LayoutIds.bluetooth_dialog);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Width is 80% of BaseApplication.pendingCount, truncated to int: 1080 gives 864.
        lp.width = (int)(BaseApplication.pendingCount * 0.8); // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        connectButton = (Button)findViewById(AppResources.IdRes2.connectOk);

        numberInput = (CustEditTextLRTB)findViewById(AppResources.IdRes2.bluetoothNumber);

        numberInput.setChildHint("请输入蓝牙设备号");

        progressBar = (ProgressBar)findViewById(AppResources.IdRes2.progressbar);
        // Progress is set on a 0 to 100 scale.
        progressBar.setMax(100);
        

        setCanceledOnTouchOutside(true);

    }
}
