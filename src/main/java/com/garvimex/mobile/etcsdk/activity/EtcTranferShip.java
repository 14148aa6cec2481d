/*
 * Lets the user choose how to write an ETC card, by phone NFC or one of two external readers, or
 * follow a link to recharge without a card. onCreate builds the channel list from CardSdk's NFC
 * state, leaves out the phone row when that state is -1, and hands row clicks to
 * DeviceItemClickListener. startNfcCard checks the NFC state again at click time and opens
 * ReadEtcNFC only when NFC is present and on; startBluetoothRead opens ReadETCBlueTooth. Both
 * forward the incoming isRead flag and add FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvimex.mobile.baseactivity.ParentActivity;
import com.garvimex.mobile.widget.ConfirmDialog;
import com.soldavan.cardsdk.CardSdk;

import app.adapter.EtcDeviceAdapter;
import app.util.ToastHelper;
import res.AppResources;

@SuppressLint("NewApi")
public class EtcTranferShip extends ParentActivity implements View.OnClickListener {
    protected LinearLayout container;

    private TextView noCardChargeText;

    private ListView listView;

    private EtcDeviceAdapter adapter;

    /**
     * Copied from the "isRead" extra, false when absent, and passed unchanged to the reader
     * activity.
     */
    boolean isRead;

    /**
     * Parallel arrays: the same index in icons, titles and descriptions describes one row.
     */
    private int[] icons = new int[]{
            AppResources.DrawableIds.dj_nfc_pic, AppResources.DrawableIds.dj_xinlb_pic, AppResources.DrawableIds.dj_usbq_pic};

    private String[] titles = new String[]{"手机写卡", "移动信联宝写卡", "USB读卡器写卡"};

    private String[] descriptions = new String[]{"您的手机支持NFC功能，可以去写卡", "移动信联宝写卡", "USB读卡器写卡"};

    /**
     * Set to 1 when the NFC row is left out of the list and 0 otherwise, recording which of the
     * two lists is shown.
     */
    int channelMode = 0;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(AppResources.LayoutIds.select_etc_channel);
        super.onCreate(savedInstanceState);
        setTitleBar(true, false, true, "ETC充值", AppResources.ColorIds.my_color_1, 0, 0, 1);

        isRead = getIntent().getBooleanExtra("isRead", false);

        listView = (ListView) findViewById(AppResources.ViewIds.listView);
        int nfcOpton = CardSdk.getInstance().getNfcState(this);
        noCardChargeText = (TextView) findViewById(AppResources.ViewIds.noCardCharge);
        noCardChargeText.setOnClickListener(this);
        noCardChargeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noCardChargeText.getPaint().setAntiAlias(true);
        noCardChargeText.getPaint().setColor(AppResources.ColorIds.my_color_1);
        adapter = new EtcDeviceAdapter(titles, icons, this, descriptions);
        listView.setAdapter(adapter);

        // getNfcState returns -1 when the phone lacks NFC, as the toast in startNfcCard tells the
        // user; the list then holds only the two reader rows.
        if (nfcOpton == -1) {
            EtcDeviceAdapter adapter = new EtcDeviceAdapter(new String[]{"移动信联宝写卡", "USB读卡器写卡"},
                    new int[]{AppResources.DrawableIds.dj_xinlb_pic, AppResources.DrawableIds.dj_usbq_pic},
                    this, new String[]{"移动信联宝写卡", "USB读卡器写卡"});
            listView.setAdapter(adapter);
            channelMode = 1;
        } else {
            EtcDeviceAdapter adapter = new EtcDeviceAdapter(new String[]{"手机写卡", "移动信联宝写卡", "USB读卡器写卡"},
                    new int[]{AppResources.DrawableIds.dj_nfc_pic, AppResources.DrawableIds.dj_xinlb_pic, AppResources.DrawableIds.dj_usbq_pic},
                    this, new String[]{"您的手机支持NFC功能，可以去写卡", "移动信联宝写卡", "USB读卡器写卡"});
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new DeviceItemClickListener(this));
    }

    final void startNfcCard() {
        // The state is read again on each call, since NFC may be switched on or off after the list
        // was built: -1 shows a toast, 0 asks to turn NFC on, and any other value opens
        // ReadEtcNFC.
        int nfcOption = CardSdk.getInstance().getNfcState(activity);
        if (nfcOption == -1) {
            ToastHelper.getInstance().showCustomToast(activity, "对不起，因为您的手机不支持NFC功能，所以不能使用手机写卡功能！");
        } else if (nfcOption == 0) {
            // Not cancelable, so it closes only through its two button listeners, which are given
            // the dialog.
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setCancelable(false);
            dialog.create();
            dialog.setTitle("提示");
            dialog.setTitleVisible(true);
            dialog.setMessage("NFC未打开，请先打开NFC功能");
            dialog.setPositiveText("确认");
            dialog.setNegativeText("取消");
            dialog.setPositiveListener(new PositiveClickListener(this, dialog));
            dialog.setNegativeListener(new NegativeClickListener(this, dialog));
            dialog.show();
        } else {
            startActivity(new Intent(activity, ReadEtcNFC.class).putExtra("isRead", isRead).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    final void startBluetoothRead() {
        startActivity(new Intent(activity, ReadETCBlueTooth.class).putExtra("isRead", isRead).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK and result code 0 is RESULT_CANCELED; the default back
        // handling still runs afterwards.
        if (keyCode == 4) {
            setResult(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The underlined noCardCharge text opens EtcTranferHomeActivity with noCardCharge set to 1
        // and position 0.
        if (v.getId() == AppResources.ViewIds.noCardCharge) {
            startActivity(new Intent(activity, EtcTranferHomeActivity.class)
                    .putExtra("noCardCharge", 1).putExtra("position", 0)
                    .putExtra("packageName", "com.garvimex.mobile.etc")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
