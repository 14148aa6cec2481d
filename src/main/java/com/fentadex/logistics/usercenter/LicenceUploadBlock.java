/*
 * Lets the user supply two licence photos, a road permit and a driver card, through a
 * pick-then-crop flow, and writes them to a TruckInfoSection as Base64 picture data. A button
 * click stores a pick request code and shows a source picker. The chosen source is launched with
 * that code, and the host activity forwards its result to onActivityResult. A crop to 640x448 is
 * then launched with the matching crop code, and its result is set on the right button. A
 * cancelled crop relaunches the same source. pickRequest, cropper and the crop URIs are shared
 * across these steps and are saved and rebuilt across state restore.
 */
package com.fentadex.logistics.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.activityresult.ActivityRequest;
import app.activityresult.AlbumRequest;
import app.activityresult.CameraRequest;
import app.activityresult.CropRequest;
import app.picker.PhotoSourcePicker;
import app.ui.callback.LifecycleStateListener;

import com.fentadex.logistics.R;
import com.fentadex.logistics.verify.data.VerifyPicture;
import com.fentadex.logistics.verify.data.TruckInfoSection;
import com.fentadex.logistics.verify.widget.ImagePickBtn;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.viewholder.chooser.IChooser;

import java.io.File;

public class LicenceUploadBlock extends LinearLayout implements SelectionCallback, LifecycleStateListener {
	//拍照上传类型
    private static final int ROAD_PERMIT_PICK_REQUEST = 3001;
    private static final int DRIVER_CARD_PICK_REQUEST = 3002;
    private static final int ROAD_PERMIT_CROP_REQUEST = 3003;
    private static final int DRIVER_CARD_CROP_REQUEST = 3004;

    /**
     * One listener handles both button clicks and the picker's choice callback, so both use the
     * same pendingRequestCode.
     */
    private ChooserClickListener clickListener = new ChooserClickListener();
    //显示拍照上传方式的view
    private PhotoSourcePicker pickInvoker;

    private ImagePickBtn roadPermitButton;
    private ImagePickBtn driverCardButton;

    /**
     * Pick code of the button clicked last. It is used when the chosen source is launched and
     * again when a cancelled crop relaunches that source.
     */
    private int pendingRequestCode;
    /**
     * Source the user chose last. It is set in onChoose or rebuilt in onRestoreState, and both
     * result handlers do nothing while it is null.
     */
    private ActivityRequest<Uri> pickRequest;
    /**
     * Crop request built for the image picked last. Its convert turns the crop activity's result
     * into the output URI.
     */
    private ActivityRequest<Uri> cropper;
    /**
     * Kept with cropOutputUri so a crop still in progress can be rebuilt after the activity is
     * recreated.
     */
    private Uri cropSourceUri;
    private Uri cropOutputUri;

    public LicenceUploadBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.block_licence_upload, this);

        setOrientation(LinearLayout.VERTICAL);
        // The picker is built with no parent view and is only shown later, from showPickerDialog.
        pickInvoker = PhotoSourcePicker.generator.generate(inflater, null);
        roadPermitButton = (ImagePickBtn) findViewById(R.id.btn_road_permit);
        driverCardButton = (ImagePickBtn) findViewById(R.id.btn_driver_card);

        // Both buttons share one listener, which tells them apart by view id.
        roadPermitButton.setOnClickListener(clickListener);
        driverCardButton.setOnClickListener(clickListener);
    }

    protected void showPickerDialog(int requestCode) {
        // Stored before the picker is shown, because the picker answers later through onChoose,
        // which launches the source with this code.
        pendingRequestCode = requestCode;
        pickInvoker.show(clickListener);
    }

    //下一步进行压缩
    @Override
    public void onSelect(TruckInfoSection model) {
        // Each image is compressed to Base64 from its content URI. An empty result leaves the
        // model's existing picture URL unchanged, so the model keeps its previous value when no
        // new photo was picked.
        String encoded = VerifyPicture.compressToBase64(getContext().getContentResolver(),
                roadPermitButton.getImageUri());
        if (!TextUtils.isEmpty(encoded)) {
            model.getLicencePicture().setPicUrl(encoded);
        }

        encoded = VerifyPicture.compressToBase64(getContext().getContentResolver(), driverCardButton.getImageUri());
        if (!TextUtils.isEmpty(encoded)) {
            model.getDrivingLicensePicture().setPicUrl(encoded);
        }
    }

    @Override
    public boolean isSelected() {
        // Each button needs a local URI or a non-empty URL. The && short-circuits, so if the road
        // permit is missing, only its error is shown and the driver card is not checked.
        return new BtnValidator().validate(roadPermitButton) && new BtnValidator().validate(driverCardButton);
    }

    @Override
    public void onRemove(TruckInfoSection model) {
        // Loads the model's picture URLs into the two buttons for display.
        roadPermitButton.setImageUrl(model.getLicencePicture().getPicUrl());
        driverCardButton.setImageUrl(model.getDrivingLicensePicture().getPicUrl());
    }

    /**
     * The host activity must call this with every result it receives. Codes other than the four
     * here match no case and are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ROAD_PERMIT_PICK_REQUEST:
            case DRIVER_CARD_PICK_REQUEST:
                handlePickResult(requestCode, resultCode, data);
                break;
            case ROAD_PERMIT_CROP_REQUEST:
            case DRIVER_CARD_CROP_REQUEST:
                handleCropResult(requestCode, resultCode, data);
                break;
        }
    }

    private void handlePickResult(int requestCode, int resultCode, Intent data) {
        // With no chosen source the result cannot be converted, so it is dropped.
        if (pickRequest != null) {
            Pair<Integer, Intent> pair = new Pair<Integer, Intent>(
                    resultCode,
                    data);
            Uri imageUri = pickRequest.convert(pair);
            // A null URI from convert means nothing usable was picked, and no crop is started.
            if (imageUri != null) {
                cropSourceUri = imageUri;
                // The output file name is the temp path plus the current time in milliseconds, so
                // each crop writes to a new file.
                cropOutputUri = Uri.fromFile(new File(FileUtils.getTempFilePath() +
                        System.currentTimeMillis()));
                // Fixed 640x448 output, a 10:7 ratio, using the bank card mode of CropRequest.
                cropper = (new CropRequest())
                        .setBankCardMode()
                        .setSourceUri(imageUri)
                        .setOutputSize(640, 448)
                        .setOutputUri(cropOutputUri);
                // The pick code decides the crop code, so handleCropResult knows which button gets
                // the cropped image.
                switch (requestCode) {
                    case ROAD_PERMIT_PICK_REQUEST:
                        ((Activity) getContext()).startActivityForResult(cropper.getRequest(),
                                ROAD_PERMIT_CROP_REQUEST);
                        break;
                    case DRIVER_CARD_PICK_REQUEST:
                        ((Activity) getContext()).startActivityForResult(cropper.getRequest(),
                                DRIVER_CARD_CROP_REQUEST);
                        break;
                }
            }
        }
    }

    private void handleCropResult(int requestCode, int resultCode, Intent data) {
        if (pickRequest != null && cropper != null) {
            // A cancelled crop reopens the same source with the stored pick code. This sends the
            // user back to pick another image instead of ending the flow.
            if (resultCode == Activity.RESULT_CANCELED) {
                ((Activity) getContext()).startActivityForResult(pickRequest.getRequest(),
                        pendingRequestCode);
            } else {
                Pair<Integer, Intent> pair = new Pair<Integer, Intent>(resultCode, data);
                // A null URI from the crop leaves both buttons unchanged.
                Uri resultUri = cropper.convert(pair);
                if (resultUri != null) {
                    switch (requestCode) {
                        case ROAD_PERMIT_CROP_REQUEST:
                            roadPermitButton.setImageUri(resultUri);
                            break;
                        case DRIVER_CARD_CROP_REQUEST:
                            driverCardButton.setImageUri(resultUri);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onSaveState(Bundle saveState) {
        // Both the URL and the local URI of each button are saved. Restore prefers the URI when it
        // is present.
        saveState.putString("roadPermit", roadPermitButton.getImageUrl());
        saveState.putString("driverCard", driverCardButton.getImageUrl());
        saveState.putParcelable("roadPermitUri", roadPermitButton.getImageUri());
        saveState.putParcelable("driverCardUri", driverCardButton.getImageUri());
        saveState.putParcelable("cropSourceUri", cropSourceUri);
        saveState.putParcelable("cropOutputUri", cropOutputUri);
        if (pickRequest != null) {
            // Only the source's class name is saved, because the request object is rebuilt on
            // restore. A camera source also saves its output file URI so the photo can be found
            // after recreation.
            saveState.putString("pickInvoke", pickRequest.getClass().getName());
            if (pickRequest instanceof CameraRequest) {
                saveState.putParcelable("fileUri", ((CameraRequest) pickRequest).getOutputUri());
            }
        }
    }

    @Override
    public void onRestoreState(Bundle restoreState) {
        String roadPermitUrl = restoreState.getString("roadPermit");
        String driverCardUrl = restoreState.getString("driverCard");
        Uri roadPermitUri = restoreState.getParcelable("roadPermitUri");
        Uri driverCardUri = restoreState.getParcelable("driverCardUri");
        // A saved local URI wins over the saved URL, so a newly picked photo is not replaced by
        // the earlier image URL.
        if (roadPermitUri != null) {
            roadPermitButton.setImageUri(roadPermitUri);
        } else {
            roadPermitButton.setImageUrl(roadPermitUrl);
        }

        if (driverCardUri != null) {
            driverCardButton.setImageUri(driverCardUri);
        } else {
            driverCardButton.setImageUrl(driverCardUrl);
        }

        Uri savedCropSource = restoreState.getParcelable("cropSourceUri");
        Uri savedCropOutput = restoreState.getParcelable("cropOutputUri");
        // The cropper is rebuilt with the same settings as in handlePickResult, and only when both
        // URIs were saved. This lets a crop result that arrives after recreation still be
        // converted.
        if (savedCropSource != null && savedCropOutput != null) {
            cropSourceUri = savedCropSource;
            cropOutputUri = savedCropOutput;
            cropper = (new CropRequest())
                    .setBankCardMode()
                    .setSourceUri(savedCropSource)
                    .setOutputSize(640, 448)
                    .setOutputUri(savedCropOutput);
        }

        String pickInvoke = restoreState.getString("pickInvoke");
        Uri fileUri = restoreState.getParcelable("fileUri");
        // Only the album and camera sources are rebuilt. A camera source without a saved output
        // URI is not restored, and pickRequest then keeps its current value.
        if (AlbumRequest.class.getName().equals(pickInvoke)) {
            pickRequest = PhotoSourcePicker.createAlbumRequest();
        } else if (CameraRequest.class.getName().equals(pickInvoke) && fileUri != null) {
            pickRequest = PhotoSourcePicker.createCameraRequest(fileUri);
        }
    }

    /**
     * Sends button clicks to the picker with the right pick code, and launches the chosen source
     * when the picker reports a choice.
     */
    private class ChooserClickListener implements View.OnClickListener, IChooser.OnChooseListener<ActivityRequest<Uri>> {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_road_permit:
                    showPickerDialog(ROAD_PERMIT_PICK_REQUEST);
                    break;
                case R.id.btn_driver_card:
                    showPickerDialog(DRIVER_CARD_PICK_REQUEST);
                    break;
            }
        }

        @Override
        public void onChoose(IChooser<ActivityRequest<Uri>> chooser, ActivityRequest<Uri> item) {
            // A null item starts nothing and leaves pickRequest unchanged.
            if (item != null) {
                pickRequest = item;
                ((Activity) getContext()).startActivityForResult(item.getRequest(), pendingRequestCode);
            }
        }
    }

    /**
     * Passes a button that has a local image URI or a non-empty URL. When neither is present, the
     * button's hint is used as the error text.
     */
    public static class BtnValidator {
        public boolean validate(ImagePickBtn carVerifiedStar) {
            boolean valid = true;
            String error = null;
            String imageUrl = carVerifiedStar.getImageUrl();
            if (carVerifiedStar.getImageUri() == null && TextUtils.isEmpty(imageUrl)) {
                valid = false;
                error = carVerifiedStar.getHint();
            }
            if (!valid) {
                showError(carVerifiedStar, error);
            }
            return valid;
        }

        public void showError(ImagePickBtn carVerifiedStar, String error) {
            // The error is shown through a ToastRunnable posted on the button view.
            carVerifiedStar.post(new ToastRunnable(this, carVerifiedStar, error));

        }
    }
}
