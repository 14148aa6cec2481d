/*
 * Asks the user to confirm a card by entering a name and a number, then submits both with the card
 * number received in the intent. The "etcno" and "plantname" extras are shown formatted at the
 * top. Two text watchers keep the submit button disabled until both inputs are long enough. One
 * click listener serves the help text, the submit button and the dialog's dismiss view, and a
 * successful check returns RESULT_OK to the caller.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.baseactivity.ParentActivity;

import api.EtcCardApi;
import net.RequestCallback;
import res.R;
import util.Tools;
import app.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateEtcCard extends ParentActivity implements View.OnClickListener {

    private static final double MIN_WIDTH_RATIO = 0.8;
    private static final int REQUEST_CODE = 0x3E9;

    private TextView cardNumberView;
    private TextView plateNumberView;
    private TextView messageView;

    private EditText cardNameInput;
    private EditText cardNumberInput;

    private Button validateButton;

    private Dialog tipDialog;
    private TextView knownView;

    /**
     * Replaced by the extras in initValidateViews; getStringExtra yields null when an extra is
     * absent, so these may end up null.
     */
    private String etcNo = "";
    private String plateName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.garvimex_validateetccard);
        super.onCreate(savedInstanceState);

        // 顶部导航，设置标题
        initTitleBar(true, false, true, "验证信息", R.color.my_color_1, 0, 0, 1);

        initValidateViews();
    }

    private void initValidateViews() {

        if (getIntent() != null) {
            etcNo = getIntent().getStringExtra("etcno");
            plateName = getIntent().getStringExtra("plantname");
        }

        cardNumberView = (TextView) findViewById(R.id.etcCardNumber);
        plateNumberView = (TextView) findViewById(R.id.plantNumber);
        messageView = (TextView) findViewById(R.id.validateCardMessage);

        cardNameInput = (EditText) findViewById(R.id.editCardName);
        cardNumberInput = (EditText) findViewById(R.id.editCardNumber);

        validateButton = (Button) findViewById(R.id.Validatebtn);
        // Starts disabled; only the text watchers below enable it.
        validateButton.setEnabled(false);

        cardNumberView.setText(Tools.instance.formatCardNo(etcNo));
        plateNumberView.setText(Tools.instance.formatPlateNo(plateName));


        messageView.setOnClickListener(this);
        validateButton.setOnClickListener(this);

        initTipDialog();

        cardNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Enabled only when the number has at least 10 characters and the name at least 2.
                // Each watcher checks both fields, so typing in either order gives the same
                // result; e.g. a 9-character number keeps the button off whatever the name.
                if (cardNumberInput.getText().toString().length() > 9 && s.toString().length() > 1) {
                    validateButton.setEnabled(true);
                } else {
                    validateButton.setEnabled(false);
                }
            }
        });

        cardNumberInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the other watcher with the roles swapped, so an edit to either
                // field rechecks both.
                if (cardNameInput.getText().toString().length() > 1 && s.toString().length() > 9) {
                    validateButton.setEnabled(true);
                } else {
                    validateButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the dialog's dismiss view is registered in initTipDialog, so that
        // branch only fires after setup has run.
        if (v.getId() == R.id.validateCardMessage) {
            // 弹出提示框
            tipDialog.show();
        } else if (v.getId() == R.id.Validatebtn) {
            // 提交
            submitValidation();
        } else if (v.getId() == R.id.Iknown) {
            tipDialog.dismiss();
        }
    }

    private void initTipDialog() {
        // Built once during setup and reused on each show and dismiss.
        tipDialog = new Dialog(this, R.style.edit_AlertDialog_style);
        // 设置点击屏幕Dialog不消失
        tipDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.garvimex_custom_tipdialog, null);
        // 将布局设置给Dialog
        Window window = tipDialog.getWindow();
        window.setContentView(view);
        // 设置Dialog宽度
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is 0.8 of BaseApplication.pendingCount, truncated to int; e.g. 1000 gives 800.
        attributes.width = (int) (BaseApplication.pendingCount * MIN_WIDTH_RATIO);
        // 设置居中
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

        // Found through the dialog window because this view lives in the inflated dialog layout,
        // not the activity's.
        knownView = (TextView) window.findViewById(R.id.Iknown);
        knownView.setOnClickListener(this);
    }

    private void submitValidation() {
        // Sends the stored card number plus the raw text of both inputs, and hands the loading
        // view to the API along with this activity.
        EtcCardApi.getInstance().validateCard(ValidateEtcCard.this, loadingView, etcNo, cardNameInput.getText()
                .toString(), cardNumberInput.getText().toString(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {

                        JSONObject object;
                        try {
                            // The result is cast to String and parsed as JSON; only a "state" of
                            // exactly "success" counts as passed.
                            object = new JSONObject((String) result);
                            if ("success".equals(Tools.instance.getJsonString(object, "state"))) {
                                ToastHelper.getInstance().showCustomToast(context, "验证成功");
                                // RESULT_OK lets the caller see that validation passed before this
                                // screen closes.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastHelper.getInstance().showCustomToast(context, "验证失败");
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged; the user sees no toast in that
                            // case.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // 请求出错的时候
                        ToastHelper.getInstance().showCustomToast(context, errorMsg);

                    }
                }
        );
    }
}
