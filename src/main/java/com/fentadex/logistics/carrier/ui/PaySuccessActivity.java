/*
 * Confirms a finished payment and asks for the freight fee. readIntent takes the record id extra,
 * and initViews binds the buttons and the input. onClick either closes this screen and opens the
 * deal records list, or runs SubmitFeeTask with the parsed amount once validateFee accepts the
 * input.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonActivity;
import com.fentadex.logistics.common.ui.MyDealRecordsListActivity;

import util.ServiceCenterCaller;

public class PaySuccessActivity extends CommonActivity implements View.OnClickListener {
    private TextView hintText;
    private EditText conveyFeeInput;
    long recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success_fee);

        readIntent();
        initViews();
    }

    private void readIntent() {
        // A missing id extra gives 0.
        recordId = getIntent().getLongExtra("id", 0L);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("支付成功");
        findViewById(R.id.btn_title_left_img).setOnClickListener(new BackClickListener(this));

        hintText = (TextView) findViewById(R.id.tv_hint);
        findViewById(R.id.btn_view_logs).setOnClickListener(this);
        findViewById(R.id.btn_submit_and_back).setOnClickListener(this);
        conveyFeeInput = (EditText) findViewById(R.id.et_convey_fee_input);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_view_logs:
            // finish() does not end this method, so the records list still opens afterwards.
            finish();
            openDealRecords();
            break;
        case R.id.btn_submit_and_back:
            if (validateFee()) {
                submitFee();
            }
            break;
        }
    }

    /**
     * Returns true only for a positive integer. Empty input shows the inline hint, "0" gives a
     * message asking for a real fee, and "12.5" or a value past the int range fails parsing and
     * gives a format message.
     */
    private boolean validateFee() {
        boolean flag = false;
        String fee = conveyFeeInput.getText().toString();
        if (TextUtils.isEmpty(fee)) {
            hintText.setVisibility(View.VISIBLE);
        } else {
            try {
                int count = Integer.parseInt(fee);
                if (count <= 0) {
                    ServiceCenterCaller.showMessage("请输入真实运费！", this);
                } else {
                    flag = true;
                }
            } catch (Exception e) {
                ServiceCenterCaller.showMessage("运费格式不正确！", this);
            }
        }
        return flag;
    }

    private void submitFee() {
        // Parses again without a catch; it is called only right after validateFee returned true
        // for the same text.
        int amount = Integer.parseInt(conveyFeeInput.getText().toString());
        SubmitFeeTask submit = new SubmitFeeTask(this, this, amount);
        submit.execute();
    }

    private void openDealRecords() {
        startActivity(new Intent(getBaseContext(), MyDealRecordsListActivity.class));
    }

}
