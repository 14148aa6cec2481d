package com.fentadex.logistics.common.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.ui.LoadingRequest;
import com.fentadex.logistics.ui.PhoneVerifyPresenter;
import com.lorvonix.lib.network.core.Call;
import app.account.ChangeTelephoneApi;
import app.account.VerifyCodeApi;
import app.util4.UiHelper;

/**
 *  修改手机号的第二步：输入新的手机号，并获取验证码
 */

public class ModifyOldPhoneStepTwoFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for the old number, verified in step one.
     */
    public  static final String OLD_PHONE_KEY = "old_phone";
    PhoneVerifyPresenter phoneModifier;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private Button submitButton;
    /**
     * Stays "" when there are no arguments.
     */
    private String oldPhone = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null when the bundle exists but lacks the key.
            oldPhone = bundle.getString(OLD_PHONE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_phone_with_old_phone_two, container, false);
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

        // The code type matches step one.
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
        phoneModifier.resetCooldowns();
        // Released only after resetCooldowns, which still needs it.
        phoneModifier = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                UiHelper.hideSoftInputWindow(getActivity(), phoneInput);
                UiHelper.hideSoftInputWindow(getActivity(), codeInput);
                if (phoneModifier.validateCode()) {
                    // The request carries the old number, the new number and the code typed for
                    // the new number.
                    Call call = ChangeTelephoneApi.changeTelephone(
                            oldPhone,
                            phoneModifier.getPhone(),
                            phoneModifier.getCode());
                    LoadingRequest.create(getContext(), getString(R.string.loading))
                            .execute(call, new OldPhoneVerifyCallback(this, getActivity()));
                }
                break;
            default:
                break;
        }
    }
}
