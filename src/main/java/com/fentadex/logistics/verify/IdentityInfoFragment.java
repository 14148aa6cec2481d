/*
 * Collects the driver's name, ID number and a cropped portrait photo as the identity page of the
 * verification pager. bindData copies a TruckInfo into the local formData, and setHint stores the
 * hint text. Both are applied to the views only once the view exists, which onViewCreated handles.
 * createLoader returns a task that validates the three inputs in order and returns formData, or
 * null when a check fails. Picking the portrait is a chain of calls: a tap opens the chooser, the
 * chosen intent returns under REQUEST_PICK_IMAGE, that result launches a crop under
 * REQUEST_CROP_IMAGE, and the crop result sets the button's image.
 */
package com.fentadex.logistics.verify;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.IdNumberKeyboard;
import com.fentadex.logistics.verify.data.DriverInfoSection;
import com.fentadex.logistics.verify.data.InfoSection;
import com.fentadex.logistics.verify.data.TruckInfo;
import com.fentadex.logistics.verify.widget.ImagePickBtn;
import com.fentadex.logistics.verify.widget.InputRow;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.viewholder.chooser.IChooser;
import app.activityresult.ActivityRequest;
import app.activityresult.CropRequest;
import app.async.BackgroundTask;
import app.async.DigitFilter;
import app.picker.PhotoSourcePicker;

import java.io.File;

/**
 * 司机身份信息验证界面
 */
public class IdentityInfoFragment extends BaseVerifyFragment<TruckInfo> {
    /**
     * onActivityResult uses these request codes to route each result to the pick step or the crop
     * step.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;
    private static final int REQUEST_CROP_IMAGE = 2001;

    private InputRow idInput;
    private InputRow nameInput;
    private TextView hintView;
    private ImagePickBtn avatarButton;
    private PhotoSourcePicker chooser;
    /**
     * One handler is kept for the fragment's lifetime, so the requests stored by an earlier step
     * are still there when a later result arrives.
     */
    private AvatarPickHandler avatarPicker = new AvatarPickHandler();
    /**
     * Filled by bindData, updated by a successful validate, and returned to the activity as this
     * page's result.
     */
    private DriverInfoSection formData = new DriverInfoSection();
    /**
     * May be set before the view exists; updateHint applies it later.
     */
    private String hintText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The chooser is built here because AvatarPickHandler shows it when the avatar is tapped.
        chooser = PhotoSourcePicker.idGenerator.generate(inflater, null);
        return inflater.inflate(R.layout.fragment_verify_driver_sheet_a, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hintView = (TextView) view.findViewById(R.id.hint);
        nameInput = (InputRow) view.findViewById(R.id.input_name);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        idInput = (InputRow) view.findViewById(R.id.input_id);
        // AllCaps upper-cases letters, and LengthFilter rejects input past 18 characters, so a
        // 19th key press adds nothing.
        idInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                new DigitFilter(),
                new InputFilter.LengthFilter(18)
        });
        // The helper registers itself as the field's listener in its constructor, so no reference
        // to it is kept.
        new KeyboardInputHelper(idInput.getEdit());

        avatarButton = (ImagePickBtn) view.findViewById(R.id.btn_avatar);
        avatarButton.setOnClickListener(avatarPicker);

        // These apply any data or hint that arrived through bindData or setHint before the view
        // was created.
        fillInputs();
        updateHint();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than the two above are ignored here.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                avatarPicker.onCameraResult(resultCode, data);
                break;
            case REQUEST_CROP_IMAGE:
                avatarPicker.onCropResult(resultCode, data);
                break;
        }
    }

    @Override
    public String getAction() {
        // The activity reports this string as the action of a tap on this page's button.
        return "submitIdentity";
    }

    @Override
    public void bindData(TruckInfo truckInfo) {
        // Importing always happens, but fillInputs only updates the views once they exist.
        formData.importFrom(truckInfo);
        fillInputs();
    }

    /**
     * Returns this so the call can be chained, as the pager adapter does when it creates this
     * page.
     */
    public IdentityInfoFragment setHint(String content) {
        hintText = content;
        updateHint();
        return this;
    }

    private void fillInputs() {
        // Before onViewCreated the input fields are still null, so this call only returns.
        if (getView() == null || formData == null) {
            return;
        }

        nameInput.setInput(formData.getUserName());
        idInput.setInput(formData.getIdCard());
        avatarButton.setImageUrl(formData.getPersonPicture().getUrl());
    }

    private void updateHint() {
        if (getView() == null) {
            return;
        }

        hintView.setText(hintText);
        // A null or empty hint hides the view instead of showing a blank line.
        hintView.setVisibility(TextUtils.isEmpty(hintText) ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public BackgroundTask<? extends InfoSection<TruckInfo>> createLoader() {
        // Each call returns a new task, so every tap validates the current field values.
        return new IdentitySubmitTask();
    }

    /**
     * 身份认证信息提交任务
     */
    private class IdentitySubmitTask extends BackgroundTask<DriverInfoSection> {
        @Override
        public DriverInfoSection compute() throws Throwable {
            return validate();
        }

        public DriverInfoSection validate() throws Exception {
            // The && chain stops at the first failed check, so later validators do not run.
            // Returning null makes the activity hide its loading view and stay on this page.
            if (new ChineseNameValidator().validate(nameInput, null)
                    && new RemoteCheckValidator().validate(idInput, null)
                    && new ImagePickValidator().validate(avatarButton, formData.getPersonPicture())) {
                // The field values are copied into formData only after all three checks pass.
                formData.setUserName(nameInput.getInput().toString());
                formData.setIdCard(idInput.getInput().toString());
                return formData;
            }
            return null;
        }
    }

    /**
     * Replaces the system soft keyboard on the ID field with an IdNumberKeyboard, and sets the
     * field's input type while that keyboard is open and after it closes.
     */
    private static class KeyboardInputHelper implements View.OnClickListener, View.OnFocusChangeListener,
            PopupWindow.OnDismissListener, IdNumberKeyboard.IdNumberKeyCallback {
        private EditText input;
        private IdNumberKeyboard keyboard;

        public KeyboardInputHelper(@NonNull EditText input) {
            this.input = input;
            // The cursor is hidden because the key callbacks only append or remove text at the
            // end, not at the cursor.
            input.setCursorVisible(false);
            input.setOnFocusChangeListener(this);
            input.setOnClickListener(this);
            keyboard = new IdNumberKeyboard(input.getContext(), input, this);
            keyboard.setOnDismissListener(this);
        }

        @Override
        public void onKeyInput(String keyText) {
            input.setText(input.getText() + keyText);
        }

        @Override
        public void onConfirm() {
            keyboard.dismiss();
        }

        @Override
        public void onDelete() {
            CharSequence text = input.getText();
            if (TextUtils.isEmpty(text)) {
                return;
            }

            // Drops the last character, so "AB1" becomes "AB"; an empty field is left as it is.
            input.setText(text.subSequence(0, text.length() - 1));
        }

        @Override
        public void onClear() {
            input.setText(null);
        }

        @Override
        public void onDismiss() {
            // This restores a text input type with capital letters, replacing the TYPE_NULL set
            // when the keyboard opened.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // TYPE_NULL keeps the system keyboard from opening, and the next call hides one
                // that is already showing.
                input.setInputType(InputType.TYPE_NULL);
                InputMethodManager manager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(input.getWindowToken(), 0);

                keyboard.show();
            }
        }

        @Override
        public void onClick(View v) {
            // A tap on a field that already has focus does not trigger onFocusChange, so the click
            // path repeats the same steps.
            input.setInputType(InputType.TYPE_NULL);
            InputMethodManager manager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(input.getWindowToken(), 0);

            keyboard.show();
        }
    }

    private class AvatarPickHandler implements View.OnClickListener, IChooser.OnChooseListener {
        private ImagePickBtn imageView;
        private ActivityRequest<Uri> chooseRequest, cropRequest;

        @Override
        public void onClick(View v) {
            // The tapped button is remembered so that the crop result can be shown on it.
            imageView = (ImagePickBtn) v;
            chooser.show(this);
        }

        @Override
        public void onChoose(IChooser chooser, Object data) {
            handleChoice(chooser, (ActivityRequest<Uri>) data);
        }

        public void handleChoice(IChooser<ActivityRequest<Uri>> chooser, ActivityRequest<Uri> data) {
            // A null choice starts no activity and keeps the previous request.
            if (data == null) {
                return;
            }

            // The request is stored so that onCameraResult can convert the result, and
            // onCropResult can start the same pick again after a cancelled crop.
            chooseRequest = data;
            try {
                startActivityForResult(data.getRequest(), REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                // If no app can handle the intent, the exception's message is shown in a toast.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        public void onCameraResult(int resultCode, Intent data) {
            if (chooseRequest != null) {
                // convert turns the result code and intent into an image Uri; null means there is
                // no image, and no crop starts.
                Uri uri = chooseRequest.convert(new Pair<>(resultCode, data));
                if (uri != null) {
                    // The crop output goes to a temporary file named with the current time in
                    // milliseconds, and its size is 640 by 640.
                    cropRequest = new CropRequest()
                            .setIdCardMode()
                            .setSourceUri(uri)
                            .setOutputSize(640, 640)
                            .setOutputUri(Uri.fromFile(new File(FileUtils.getTempFilePath() + System.currentTimeMillis())));
                    startActivityForResult(cropRequest.getRequest(), REQUEST_CROP_IMAGE);
                }
            }
        }

        public void onCropResult(int resultCode, Intent data) {
            // This ignores a crop result that arrives before both requests have been set.
            if (chooseRequest == null || cropRequest == null) {
                return;
            }

            // Cancelling the crop starts the original pick intent again instead of returning to
            // the form.
            if (resultCode == Activity.RESULT_CANCELED) {
                startActivityForResult(chooseRequest.getRequest(), REQUEST_PICK_IMAGE);
            } else {
                Uri output = cropRequest.convert(new Pair<>(resultCode, data));
                if (output != null) {
                    imageView.setImageUri(output);
                }
            }
        }
    }
}
