package com.fentadex.logistics.common.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.ui.LoadingRequest;
import com.fentadex.logistics.ui.PhoneVerifyPresenter;
import app.account.VerifyCodeApi;
import app.account.VerifyOldTelephoneApi;
import app.util4.UiHelper;

/**
 * 更换手机号的第一步：通过短信验证码验证旧手机
 */

public class ModifyOldPhoneStepOneFragment extends Fragment implements View.OnClickListener {


    /**
     * Package-private so OldPhoneCodeCallback can read the presenter and the inputs.
     */
    PhoneVerifyPresenter phoneModifier;
    EditText phoneInput;
    EditText codeInput;
    private Button submitButton;
    private TextView sendCodeButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_phone_with_old_phone_one, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        phoneInput = (EditText) view.findViewById(R.id.et_phone_input);
        codeInput = (EditText) view.findViewById(R.id.input_code);
        sendCodeButton = (TextView) view.findViewById(R.id.btn_sms_code);
        submitButton = (Button) view.findViewById(R.id.btn);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        String phone = AppPreferences.getAccount();
        // A saved account fills in the phone, and TYPE_NULL blocks typing into it. With no saved
        // account the field stays editable.
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setInputType(InputType.TYPE_NULL);
        }


        // The presenter takes over the send-code and submit buttons. It uses the same code type as
        // step two.
        phoneModifier = new PhoneVerifyPresenter(
                getActivity(),
                sendCodeButton,
                phoneInput,
                codeInput,
                submitButton,
                VerifyCodeApi.VerifyCodeType.GET_CODE_MODIFY_PHONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the send-code cooldowns when the view goes away.
        phoneModifier.resetCooldowns();
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is handled here. Other ids, including the send-code button, do
        // nothing in this method.
        switch (view.getId()) {
            case R.id.btn:
                // The keyboard is hidden before validation, whether or not validation passes.
                UiHelper.hideSoftInputWindow(getActivity(), phoneInput);
                UiHelper.hideSoftInputWindow(getActivity(), codeInput);
                if (phoneModifier.validateCode()) {
                    submitModification();
                }
                break;
            default:
                break;
        }
    }

    // 验证旧手机
    private void submitModification() {
        // The callback is wrapped by VerifyOldTelephoneApi before the request runs.
        LoadingRequest.create(getActivity(), getString(R.string.loading))
                .execute(VerifyOldTelephoneApi.verifyOldTelephone(
                            phoneModifier.getPhone(),
                            phoneModifier.getCode()),
                        VerifyOldTelephoneApi.wrapVerifyOldTelephoneCallback(
                            new OldPhoneCodeCallback(this, getActivity())));
    }

}
