package com.fentadex.logistics.common.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.ModifyPhoneItem;
import com.fentadex.logistics.ui.LoadingRequest;
import com.lorvonix.lib.network.core.Call;
import app.account.VerifyUserInfoApi;
import ui.form.RegistrationForm;

/**
 * 更换新手机，第一步：验证用户信息
 */

public class ModifyNewPhoneStepOneFragment extends Fragment implements View.OnClickListener {


    /**
     * Package-private so NewPhoneVerifyCallback can hide the keyboard and read the phone number.
     */
    EditText telInput;
    EditText nameInput;
    EditText idInput;
    RegistrationForm formValidator;
    private Button submitButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_phone_with_new_phone_one, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {

        // Each row is a ModifyPhoneItem. Only its inner EditText is kept.
        ModifyPhoneItem tel = (ModifyPhoneItem) view.findViewById(R.id.item_tel);
        ModifyPhoneItem name = (ModifyPhoneItem) view.findViewById(R.id.item_name);
        ModifyPhoneItem id = (ModifyPhoneItem) view.findViewById(R.id.item_id);
        submitButton = (Button) view.findViewById(R.id.btn);
        telInput = tel.getEditText();
        nameInput = name.getEditText();
        idInput = id.getEditText();
        // The validator wraps the three inputs and the submit button that it controls.
        formValidator = new RegistrationForm(getContext(), submitButton,
                telInput, nameInput, idInput);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The validator holds references to the views, so it is released together with them.
        formValidator = null;
    }

    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            // The request is sent only when all three fields pass validation.
            if (formValidator.validate()) {
                Call call = VerifyUserInfoApi.verifyUserInfo(
                        formValidator.getPhone(),
                        formValidator.getName(),
                        formValidator.getIdentification()
                );
                // The activity is the callback's context. The result is handled in
                // NewPhoneVerifyCallback.
                LoadingRequest.create(getContext(), getContext().getString(R.string.loading))
                        .execute(call, new NewPhoneVerifyCallback(this, getActivity()));
            }
        }
    }

}
