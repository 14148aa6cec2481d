/*
 * Truck-information page of the verification form. onCreateView builds the pickers, and
 * onViewCreated wires them into the rows and then fills the views from carInfo. carInfo is the
 * section shared by bindData, fillViews and the submit task. Image buttons go through a pick
 * activity and then a crop activity, whose results come back through onActivityResult. On submit,
 * SubmitTask validates every row in a fixed order, copies the picker choices into carInfo, and
 * returns that same instance, or null when any check fails.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.activityresult.ActivityRequest;
import app.activityresult.CropRequest;
import app.async.BackgroundTask;
import app.async.Converter;
import app.picker.BirthYearPicker;
import app.picker.BrandPicker;
import app.picker.PhotoSourcePicker;
import app.picker.TrackTypeChooserHolder;
import app.picker.TruckLengthChooserHolder;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.TruckPrefixPopup;
import com.fentadex.logistics.verify.data.CargoType;
import com.fentadex.logistics.verify.data.InfoSection;
import com.fentadex.logistics.verify.data.TruckInfo;
import com.fentadex.logistics.verify.data.TruckInfoSection;
import com.fentadex.logistics.verify.data.TruckLength;
import com.fentadex.logistics.verify.widget.ChooseRow;
import com.fentadex.logistics.verify.widget.ImagePickBtn;
import com.fentadex.logistics.verify.widget.InputRow;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.viewholder.chooser.IChooser;

import java.io.File;

public class CarInfoFragment extends BaseVerifyFragment<TruckInfo> {

    /**
     * Both request codes are routed to ImagePickHandler in onActivityResult; any other code is
     * ignored.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;
    private static final int REQUEST_CROP_IMAGE = 2001;

    private InputRow numberRow;
    private InputRow weightRow;
    private ChooseRow modelRow;
    /**
     * Package-private so that ChooseResetListener and LengthChangeListener can change the length
     * row and picker directly.
     */
    ChooseRow lengthRow;
    private ChooseRow brandRow;
    private ChooseRow yearRow;
    private ImagePickBtn roadPermitBtn;
    private ImagePickBtn driverCardBtn;
    private TextView hintView;
    private String hintText;

    private ImagePickHandler imageHandler = new ImagePickHandler();

    /**
     * Created eagerly, so bindData and submit always have a section to work on, even before any
     * data is loaded.
     */
    private TruckInfoSection carInfo = new TruckInfoSection();
    private PhotoSourcePicker imageChooser;
    private TrackTypeChooserHolder modelPicker;
    TruckLengthChooserHolder lengthPicker;
    private BrandPicker brandPicker;
    private BirthYearPicker yearPicker;

    /**
     * These listeners take this fragment at field initialisation and reach its length row and
     * picker later, once onViewCreated has assigned them.
     */
    private ChooseRow.EditCallback lengthEditCallback = new LengthChangeListener(this);
    private IChooser.OnChooseListener<TruckLength> lengthChooseListener = new ChooseResetListener(this);
    private Converter<String, String> brandConverter = new StringIdentityConverter(this);
    private Converter<Integer, String> yearConverter = new YearFormatter(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The pickers are created here, before the layout is inflated, so that onViewCreated can
        // attach them to their rows.
        modelPicker = TrackTypeChooserHolder.CREATOR.generate(inflater, null);
        lengthPicker = TruckLengthChooserHolder.generator.generate(inflater, null);
        brandPicker = BrandPicker.generator.generate(inflater, null);
        yearPicker = BirthYearPicker.generator.generate(inflater, null);
        imageChooser = PhotoSourcePicker.generator.generate(inflater, null);
        return inflater.inflate(R.layout.fragment_verify_driver_sheet_b, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hintView = (TextView) view.findViewById(R.id.hint);
        numberRow = (InputRow) view.findViewById(R.id.input_number);
        // Typed letters are upper-cased and the plate is capped at 7 characters.
        numberRow.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(7)});
        // The watcher registers itself on the edit text in its constructor, so no reference to it
        // is kept here.
        new ClearTextWatcher(numberRow.getEdit());
        weightRow = (InputRow) view.findViewById(R.id.input_weight);
        weightRow.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        modelRow = (ChooseRow) view.findViewById(R.id.input_model);
        lengthRow = (ChooseRow) view.findViewById(R.id.input_length);
        // The length row also takes typed decimals; LengthChangeListener turns the typed text into
        // a picker choice.
        lengthRow.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        brandRow = (ChooseRow) view.findViewById(R.id.input_brand);
        yearRow = (ChooseRow) view.findViewById(R.id.input_year);
        roadPermitBtn = (ImagePickBtn) view.findViewById(R.id.btn_road_permit);
        driverCardBtn = (ImagePickBtn) view.findViewById(R.id.btn_driver_card);

        roadPermitBtn.setOnClickListener(imageHandler);
        driverCardBtn.setOnClickListener(imageHandler);
        lengthRow.setEditCallback(lengthEditCallback);
        modelRow.setChooser(modelPicker, CargoType.LABEL_FUNCTION);
        lengthRow.setChooserWithListener(lengthPicker, TruckLength.LABEL_FUNCTION,
                lengthChooseListener);
        brandRow.setChooser(brandPicker, brandConverter);
        yearRow.setChooser(yearPicker, yearConverter);

        modelPicker.setTrackTypes(CargoType.VALUES);
        lengthPicker.setOptions(TruckLength.VALUES);


        // bindData may arrive before the view exists, when fillViews returns early, so the stored
        // data is applied here once the rows exist.
        fillViews();
        updateHint();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                imageHandler.handlePickResult(resultCode, data);
                break;
            case REQUEST_CROP_IMAGE:
                imageHandler.handleCropResult(resultCode, data);
                break;
        }
    }

    @Override
    public String getAction() {
        return "submitCarInfo";
    }

    @Override
    public void bindData(TruckInfo carInfo) {
        // The new data is imported into the section this fragment already holds, and the views are
        // refreshed only if they exist.
        this.carInfo.importFrom(carInfo);
        fillViews();
    }

    /**
     * 提示语
     */
    public CarInfoFragment setHintText(String text) {
        // The text is stored so that it also applies when set before the view is created;
        // updateHint is called again in onViewCreated.
        hintText = text;
        updateHint();
        return this;
    }

    private void fillViews() {
        if (getView() == null || carInfo == null) {
            return;
        }
        // Each field is applied only when it has a real value (non-empty, or above zero), so unset
        // data does not overwrite a row with 0 or an empty string.
        if (!TextUtils.isEmpty(carInfo.getLicenceNo())) {
            numberRow.setInput(carInfo.getLicenceNo());
        }
        if (carInfo.getTruckLoad() > 0) {
            weightRow.setInput(String.valueOf(carInfo.getTruckLoad()));
        }
        if (!TextUtils.isEmpty(carInfo.getBrand())) {
            brandPicker.setChosen(carInfo.getBrand());
            brandRow.setValue(carInfo.getBrand());
        }
        // The row shows the converter's text, which is the year followed by 年.
        if (carInfo.getTruckBirth() != 0) {
            yearPicker.setChosen(carInfo.getTruckBirth());
            yearRow.setValue(yearConverter.convert(carInfo.getTruckBirth()));
        }
        if (carInfo.getTruckLength() > 0) {
            // The row label comes from the picker's chosen TruckLength, so the row and the picker
            // stay consistent.
            lengthPicker.setChosen(new TruckLength(carInfo.getTruckLength()));
            lengthRow.setValue(lengthPicker.getChosen().getLabel());
        }
        if (carInfo.getTruckType() > 0) {
            // fromCode can return null for an unknown code; the picker then holds null and the row
            // value is cleared to null.
            CargoType model = CargoType.fromCode(carInfo.getTruckType());
            modelPicker.setChosen(model);
            modelRow.setValue(model == null ? null : model.getLabel());
        }
        // Both image buttons are updated from carInfo's pictures on every fill, unlike the other
        // fields.
        roadPermitBtn.setImageUrl(carInfo.getLicencePicture().getPicUrl());
        driverCardBtn.setImageUrl(carInfo.getDrivingLicensePicture().getPicUrl());
    }

    private void updateHint() {
        if (getView() == null) {
            return;
        }
        hintView.setText(hintText);
        // An empty or null hint hides the hint view entirely.
        hintView.setVisibility(TextUtils.isEmpty(hintText) ? View.GONE : View.VISIBLE);
    }

    @Override
    @NonNull
    public BackgroundTask<? extends InfoSection<TruckInfo>> createLoader() {
        return new SubmitTask();
    }


    /**
     * Drives the image flow. A click remembers the button and shows the photo-source picker. The
     * chosen source starts the pick activity. A picked image starts a crop. The crop result
     * updates the same button. Cancelling the crop reopens the pick source.
     */
    private class ImagePickHandler implements View.OnClickListener, IChooser.OnChooseListener {

        private ImagePickBtn currentBtn;
        private ActivityRequest<Uri> chooser;
        private ActivityRequest<Uri> cropChooser;

        @Override
        public void onChoose(IChooser chooser, Object data) {
            // The picker's data is expected to be an ActivityRequest<Uri>; this cast is unchecked.
            startPick(chooser, (ActivityRequest<Uri>) data);
        }

        @Override
        public void onClick(View v) {
            // Every later pick and crop result is applied to this button, so only one image flow
            // can be in progress at a time.
            currentBtn = (ImagePickBtn) v;
            imageChooser.show(this);
        }

        public void startPick(IChooser<ActivityRequest<Uri>> chooserHolder, ActivityRequest<Uri> chooser) {
            if (chooser != null) {
                this.chooser = chooser;
                try {
                    startActivityForResult(chooser.getRequest(), REQUEST_PICK_IMAGE);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the request, the exception message is shown as a
                    // toast instead of crashing.
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        public void handlePickResult(int resultCode, Intent data) {
            if (chooser != null) {
                // The chosen source's converter turns the activity result into a URI; when it
                // returns null, nothing further happens.
                Uri imageUri = chooser.convert(new Pair<Integer, Intent>(resultCode, data));
                if (imageUri != null) {
                    // The crop output is 640×448 into a temp file named with the current time in
                    // milliseconds, so each crop writes to a new file.
                    cropChooser = new CropRequest()
                            .setBankCardMode()
                            .setSourceUri(imageUri)
                            .setOutputSize(640, 448)
                            .setOutputUri(Uri.fromFile(new File(FileUtils.getTempFilePath() +
                                    System.currentTimeMillis())));
                    startActivityForResult(cropChooser.getRequest(), REQUEST_CROP_IMAGE);
                    // The button shows the uncropped image at once, and the cropped URI replaces
                    // it in handleCropResult.
                    currentBtn.setImageUri(imageUri);
                }
            }
        }

        public void handleCropResult(int resultCode, Intent data) {
            if (chooser != null && cropChooser != null) {
                // Cancelling the crop restarts the same pick source rather than keeping the
                // uncropped image.
                if (resultCode == Activity.RESULT_CANCELED) {
                    startActivityForResult(chooser.getRequest(), REQUEST_PICK_IMAGE);
                } else {
                    Uri imageUri = cropChooser.convert(new Pair<>(resultCode, data));
                    if (imageUri != null) {
                        currentBtn.setImageUri(imageUri);
                    }
                }
            }
        }
    }

    private class SubmitTask extends BackgroundTask<TruckInfoSection> {

        @Override
        public TruckInfoSection compute() throws Throwable {
            return buildCarInfo();
        }

        public TruckInfoSection buildCarInfo() throws Exception {
            // Because && short-circuits, only the first failing check runs its error, so the user
            // sees one error at a time in this order. The two image checks also write the base64
            // images into carInfo's pictures as a side effect.
            boolean valid = new TruckNumberValidator()
                    .validate(numberRow, null) &&
                    new ChooseRowValidator().validate(modelRow, null) &&
                    new ChooseRowValidator().validate(lengthRow, null) &&
                    new WeightValidator().validate(weightRow, null) &&
                    new ChooseRowValidator().validate(brandRow, null) &&
                    new ChooseRowValidator().validate(yearRow, null) &&
                    new ImagePickValidator().validate(roadPermitBtn,
                            carInfo.getLicencePicture()) &&
                    new ImagePickValidator().validate(driverCardBtn,
                            carInfo.getDrivingLicensePicture());
            if (!valid) {
                return null;
            }
            // Validation guarantees these reads: the choose-row checks ensure each picker has a
            // choice, and the weight check has already parsed this text as a number.
            carInfo.setLicenceNo(numberRow.getInput().toString());
            carInfo.setTruckType(modelPicker.getChosen().getCode());
            carInfo.setTruckLength(lengthPicker.getChosen().getMeters());
            carInfo.setTruckLoad(Double.valueOf(weightRow.getInput().toString()));
            carInfo.setBrand(brandPicker.getChosen());
            carInfo.setTruckBirth(yearPicker.getChosen());
            return carInfo;
        }
    }


    /**
     * Helper for the plate-number field. While the field is empty, it shows the plate-prefix popup
     * and hides the soft keyboard; once text exists, it dismisses the popup. The text listener is
     * attached only while the field has focus.
     */
    public static class ClearTextWatcher implements TextWatcher, View.OnClickListener,
            View.OnFocusChangeListener, TruckPrefixPopup.TruckPrefixCallback {

        private EditText editText;
        private TruckPrefixPopup prefixPopup;

        public ClearTextWatcher(EditText editText) {
            this.editText = editText;
            editText.setOnFocusChangeListener(ClearTextWatcher.this);
            editText.setOnClickListener(ClearTextWatcher.this);
            prefixPopup = new TruckPrefixPopup(editText.getContext(), editText,
                    ClearTextWatcher.this);
        }

        @Override
        public void onSelect(String prefix) {
            // Choosing a prefix replaces the whole text and puts the cursor after it.
            editText.setText(prefix);
            editText.setSelection(prefix.length());
        }

        //TextWatcher
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field reopens the prefix popup; typing any character dismisses it.
            if (TextUtils.isEmpty(editText.getText())) {
                hideKeyboard();
            } else {
                showClearIcon();
            }
        }

        //FocusChangeListener
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (TextUtils.isEmpty(editText.getText())) {
                    hideKeyboard();
                }
                // The listener is added on focus gain and removed on focus loss, so text set while
                // the field is unfocused does not open the popup.
                editText.addTextChangedListener(ClearTextWatcher.this);
            } else {
                editText.removeTextChangedListener(ClearTextWatcher.this);
            }
        }

        //show prefix popup and hide soft keyboard
        private void hideKeyboard() {
            // Before the field is attached to a window there is no token, so neither the popup nor
            // the keyboard call is attempted.
            if (editText.getWindowToken() != null) {
                prefixPopup.show();
                InputMethodManager imm =
                        (InputMethodManager) editText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }

        //dismiss prefix popup
        private void showClearIcon() {
            prefixPopup.dismiss();
        }

        //OnClickListener
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(editText.getText())) {
                hideKeyboard();
            } else {
                showClearIcon();
            }
        }
    }
}
