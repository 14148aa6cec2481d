/*
 * Screen for adding or re-saving an ETC card. It fills the card number, plate, owner name, note
 * and default flag from the launching intent or from a card-read result, then sends them through
 * CardRequest. fromWhere picks the request: 1 calls updateEtcCard, and 2 calls addEtcCard after
 * the number is validated. The save button starts disabled, and fillFromIntent enables it once a
 * card number is shown, locking the number field at the same time. onResume shows the auto-read
 * row when the NFC state is not negative and no number is filled in yet.
 */
package com.garvimex.mobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvimex.mobile.baseactivity.ParentActivity;
import com.garvimex.mobile.widget.ConfirmDialog;
import com.soldavan.cardsdk.CardSdk;
import app.util.CommonUtils;
import app.util.ToastHelper;
import request.CardRequest;
import resources.AppResources;

@SuppressLint(value = "NewApi")
public class CardNoEtcNo extends ParentActivity implements
        View.OnClickListener {

    LinearLayout nameLayout, platNoLayout, remarkLayout;

    TextView nameText, platNoText;
    EditText etcNoEdit;
    EditText etcNoteEdit;

    /**
     * Minimum digit count after spaces are removed; validateCardNo rejects anything shorter but
     * accepts longer input.
     */
    private static final int CARD_NO_LENGTH = 16;

    private CheckBox defaultCheckBox;
    private TextView submitButton;
    /**
     * Last NFC state from the card SDK, refreshed on each onResume; values below 0 leave the
     * auto-read row's visibility unchanged.
     */
    int cardSdkState;
    Button saveButton;

    //来自于 1：重读 2：新增
    private int fromWhere;

    private static final int REQUEST_READ_CARD = 1;
    private LinearLayout autoReadCardLayout;


    @Override
    protected void initViews() {
        super.initViews();
        //车牌
        platNoText = (TextView) findViewById(AppResources.IdRes2.txtPlatNo);
        //姓名
        nameText = (TextView) findViewById(AppResources.IdRes2.txtName);
        //卡号
        etcNoEdit = (EditText) findViewById(AppResources.IdRes2.edit_etcno);
        //点击自动读取
        autoReadCardLayout = (LinearLayout) findViewById(AppResources.IdRes2.layoutAutoReadCard);
        //车牌号
        platNoLayout = (LinearLayout) findViewById(AppResources.IdRes2.layout_platno);
        //车主姓名
        nameLayout = (LinearLayout) findViewById(AppResources.IdRes2.layout_name);
        //卡片备注 可以添加卡片备注
        remarkLayout = (LinearLayout) findViewById(AppResources.IdRes2.remarkLayout);
        //自动读取提交按钮
        submitButton = (TextView) findViewById(AppResources.IdRes2.btnSubmit);
        //保存按钮
        saveButton = (Button) findViewById(AppResources.IdRes2.btnSave);
        //卡片备注
        etcNoteEdit = (EditText) findViewById(AppResources.IdRes2.edit_etcnote);
        //设置为默认的卡片
        defaultCheckBox = (CheckBox) findViewById(AppResources.IdRes2.isDefault);

        // Save stays disabled here until fillFromIntent loads a card number.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_READ_CARD:
                    // fillFromIntent also copies whereViewCome into fromWhere, so the override to
                    // 2 must come after it; a read result is then always saved through addEtcCard.
                    fillFromIntent(data);
                    //读卡返回后按新增处理
                    fromWhere = 2;

                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cardSdkState = CardSdk.getInstance().getNfcState((Context) context);

        if (cardSdkState > -1) {
            autoReadCardLayout.setVisibility(View.VISIBLE);
        }

        // Checked after the NFC test, so a number that is already filled hides the auto-read row
        // even when NFC is available.
        if (etcNoEdit.length() > 0) {
            autoReadCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception, including a null intent, is logged and swallowed, and whatever fields were
     * set before it stay set.
     */
    private void fillFromIntent(Intent intent) {
        try {
            platNoText.setText(intent.getStringExtra("cardno"));
            etcNoEdit.setText(formatCardNo(intent.getStringExtra("etcno")));
            nameText.setText(intent.getStringExtra("name"));

            if (intent.getStringExtra("notetext") != null && !"".equals(intent.getStringExtra("notetext"))) {
                etcNoteEdit.setText(intent.getStringExtra("notetext"));
            }

            // A missing extra gives -1, which onClick ignores, so save does nothing until
            // fromWhere becomes 1 or 2.
            fromWhere = intent.getIntExtra("whereViewCome", -1);

            if (intent.getBooleanExtra("isDefault", false)) {
                defaultCheckBox.setChecked(true);
            }

            // A loaded card number switches the form to edit mode: the extra rows are shown, save
            // is enabled and the number is locked.
            if (etcNoEdit.length() > 0) {
                nameLayout.setVisibility(View.VISIBLE);
                platNoLayout.setVisibility(View.VISIBLE);
                remarkLayout.setVisibility(View.VISIBLE);
                defaultCheckBox.setVisibility(View.GONE);
                saveButton.setEnabled(true);
                etcNoEdit.setEnabled(false);
                defaultCheckBox.setEnabled(true);

            }


        } catch (Exception e) {
            CommonUtils.logInfo(
                    e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; etcNoEdit is used right after that call returns
        // and must already be bound.
        setContentView(AppResources.LayoutIds.cardetcno);
        super.onCreate(savedInstanceState);
        initTitleBar(true, false, true, "ETC卡",
                AppResources.ColorIds.my_color_1, 0, 0, 1);

        // Read-only mode locks the number field before fillFromIntent runs, and fillFromIntent may
        // lock it as well.
        if (getIntent().getBooleanExtra("isReadOnly", false)) {
            etcNoEdit.setEnabled(false);
        }

        fillFromIntent(getIntent());

        // The watcher is attached after fillFromIntent, so the prefilled text set there does not
        // reach it.
        etcNoEdit.addTextChangedListener(new EtcCardNoWatcher(this));
        submitButton.setOnClickListener(new NfcButtonClickListener(this));

    }

    /**
     * Spaces are removed before checking. "1234 5678 9012 3456" counts as 16 digits and passes,
     * while "1234 5678" has 8, shows the error toast and returns false.
     */
    private boolean validateCardNo(String cardNo) {
        boolean ok = false;

        //没有填这ETC卡号
        String temp = cardNo.replace(" ", "");

        if (temp.isEmpty()) {

            ToastHelper.getInstance().showCustomToast(context,
                    "请继续填写鲁通卡卡号");
        } else if (temp.length() < CARD_NO_LENGTH) {
            ToastHelper.getInstance().showCustomToast(context,
                    "鲁通卡号错误");
        } else {
            ok = true;
        }

        return ok;
    }

    public void save() {
        String cardNo = etcNoEdit.getText().toString();

        // An invalid number stops here after its toast, before the progress dialog is shown.
        if (!validateCardNo(cardNo)) return;

        showProgressDialog();

        String n = etcNoteEdit.getText().toString();

        //备注为空时使用默认备注文字
        String remark = "".equals(etcNoteEdit.getText().toString()) ? "可以添加卡片备注" : n;

        // The number goes through unformatCardNo, the shown progressDialog is handed to the
        // request, and the outcome goes to SubmitResultCallback.
        CardRequest.getInstance().addEtcCard(context,
                remark,
                unformatCardNo(etcNoEdit.getText().toString()),
                platNoText.getText().toString(),
                nameText.getText().toString(), defaultCheckBox.isChecked(),
                progressDialog,
                new SubmitResultCallback(CardNoEtcNo.this));
    }

    /**
     * Re-save path: strips every space from the number and calls updateEtcCard with no length
     * check and without showing the progress dialog here.
     */
    private void submitReadCard() {

        String n = etcNoteEdit.getText().toString();

        //备注为空时使用默认备注文字
        String remark = "".equals(etcNoteEdit.getText().toString()) ? "可以添加卡片备注" : n;

        CardRequest.getInstance().updateEtcCard(CardNoEtcNo.this, etcNoEdit.getText().toString().replaceAll(" ", ""), remark, progressDialog, new CardNoSaveCallback(CardNoEtcNo.this));
    }

    /**
     * Builds the NFC prompt. Touches outside do not close it, and both button listeners receive
     * the dialog instance.
     */
    final void showNfcDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.create();
        confirmDialog.setTitle("提示");
        confirmDialog.setTitleVisible(true);
        confirmDialog.setMessage("NFC未打开，请先打开NFC功能");
        confirmDialog.setPositiveText("确认");
        confirmDialog.setNegativeText("取消");
        confirmDialog.setPositiveListener(new NfcSettingsClickListener(CardNoEtcNo.this, confirmDialog));
        confirmDialog.setNegativeListener(new DialogDismissClickListener(CardNoEtcNo.this, confirmDialog));
        confirmDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes2.btnSave) {

            // Only 1 and 2 are acted on; any other fromWhere makes the click do nothing.
            if (fromWhere == 1) {
                //来自于重读的情况下，也是直接保存的操作,fromWhere=1表示重读情况
                submitReadCard();
            } else if (fromWhere == 2) {

                //来自于卡片新增的情况下
                save();
            }

        }
    }
}
