/*
 * The user enters a new phone number and an SMS code, and supplies two cropped photos before
 * submitting. Tapping an upload area saves a pick code and shows a photo source picker; the chosen
 * request is started under that code. Its result is sent to a crop activity under the matching
 * crop code. The cropped image is then Base64-encoded into idCardFrontBase64 or handHeldBase64 and
 * previewed in its ImageView. The modify button checks that both encodings exist, then sends the
 * old phone, new phone, code and both images through VerifyUploadApi.
 */
package com.fentadex.logistics.common.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentadex.logistics.R;
import com.fentadex.logistics.ui.LoadingRequest;
import com.fentadex.logistics.ui.PhoneVerifyPresenter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.storage.util.ByteArrayOutputStream;
import com.lorvonix.lib.viewholder.chooser.IChooser;
import app.activityresult.ActivityRequest;
import app.activityresult.CropRequest;
import app.account.VerifyCodeApi;
import app.account.VerifyUploadApi;
import app.picker.PhotoSourcePicker;
import app.util4.UiHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 修改绑定手机号：通过新手机的方式、第二步：输入身份证、新手机等
 */
public class ModifyPhoneWithNewPhoneStepTwoFragment extends Fragment {

    /**
     * Argument key read in onCreate. With no arguments oldPhone stays empty; with arguments that
     * lack the key, getString yields null.
     */
    public static final String OLD_PHONE_KEY = "old_phone";
    private Unbinder unbinder;
    /**
     * The two pick codes and the two crop codes must all differ, so onActivityResult can route
     * each result.
     */
    private static final int REQUEST_ID_FRONT = 3001;
    private static final int REQUEST_HAND_PHOTO = 3002;

    private static final int CROP_ID_FRONT = 3003;
    private static final int CROP_HAND_PHOTO = 3004;

    // 修改类型为：身份证正面照
    private static final int MODIFY_TYPE_ID = 1;
    // 修改类型为：手持身份证照
    private static final int MODIFY_TYPE_HAND = 2;

    private PhoneVerifyPresenter smsCodeHelper;
    private PhotoSourcePicker photoChooser;

    @BindView(R.id.iv_shenfenzheng_yangli)
    ImageView shenfenzhengyangliIv;

    @BindView(R.id.iv_hand_on_yangli)
    ImageView handonyangliIv;

    @BindView(R.id.iv_shenfenzheng)
    ImageView shenfenzhengIv;

    @BindView(R.id.iv_hand_on)
    ImageView handonIv;

    @BindView(R.id.input_account)
    EditText inputTel;
    @BindView(R.id.input_code)
    EditText inputCode;
    @BindView(R.id.btn_sms_code)
    TextView tvCode;
    @BindView(R.id.btn_modify)
    Button modifyBtn;

    /**
     * Pick code saved by pickImage and read by ChooserListener when it starts the chosen activity.
     */
    private int requestCode;
    /**
     * The request from the last picker choice. onPhotoChosen converts its result, and onCropResult
     * requires it to be set.
     */
    private ActivityRequest<Uri> pendingChoice;
    private ChooserListener chooserListener = new ChooserListener();
    /**
     * Crop request from the latest startCrop, used to read back the cropped image's Uri.
     */
    private ActivityRequest<Uri> cropper;
    private String oldPhone = "";

    /**
     * Encoded images sent on submit. An empty value means no image yet, which validateInputs
     * rejects.
     */
    private String idCardFrontBase64 = "";
    private String handHeldBase64 = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            oldPhone = args.getString(OLD_PHONE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the container attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_modify_phone_with_new_phone_two, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        // Binding must come first, because the steps below use the bound views.
        unbinder = ButterKnife.bind(this, view);

        //动态调整图片的大小=======================================
        watchLayout(shenfenzhengyangliIv);
        watchLayout(handonyangliIv);
        //=======================================================

        smsCodeHelper = new PhoneVerifyPresenter(getContext(), tvCode, inputTel, inputCode, modifyBtn, VerifyCodeApi.VerifyCodeType.GET_CODE_MODIFY_PHONE);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        photoChooser = PhotoSourcePicker.generator.generate(inflater, null);
    }

    /**
     * Waits for the first layout pass, then removes its own listener so the resize runs once per
     * view.
     */
    private void watchLayout(final ImageView imageView) {
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adjustImageSize(imageView);
            }
        });
    }

    /**
     * Sets the height to the dimep_dp_100 size and scales the width by the drawable's aspect
     * ratio. For example, a 300×200 drawable at a 200 px height gets a width of 1.5 × 200 = 300.
     * The view needs a drawable.
     */
    final void adjustImageSize(ImageView view) {
        if (view != null) {
            Drawable d = view.getDrawable();
            float wount = (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight();
            view.getMeasuredHeight();
            view.getLayoutParams().height = this.getResources().getDimensionPixelSize(R.dimen.dimep_dp_100);
            view.getLayoutParams().width = (int) ((view.getLayoutParams().height) * wount);
            view.requestLayout();
        }
    }

    @Override
    public void onDestroyView() {
        // The verification helper was given the bound views, so it is released before unbind
        // clears them.
        super.onDestroyView();

        smsCodeHelper.release();
        smsCodeHelper = null;

        unbinder.unbind();
    }

    /**
     * The code must be saved before the chooser shows, because ChooserListener starts the chosen
     * activity with it.
     */
    protected void pickImage(int request) {
        requestCode = request;
        photoChooser.show(chooserListener);
    }

    @OnClick({R.id.rl_upload_id, R.id.rl_upload_pic, R.id.btn_modify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_upload_id: {
                pickImage(REQUEST_ID_FRONT);
                break;
            }
            case R.id.rl_upload_pic: {
                pickImage(REQUEST_HAND_PHOTO);
                break;
            }
            case R.id.btn_modify: {

                // Stops before any network call when either image is missing.
                if (!validateInputs()) {
                    return;
                }
                Call callRequest =
                        VerifyUploadApi.uploadVerify(oldPhone, smsCodeHelper.getPhone(), smsCodeHelper.getCode(), MODIFY_TYPE_ID, idCardFrontBase64, MODIFY_TYPE_HAND, handHeldBase64);
                // The call runs through LoadingRequest with the loading string. Its outcome goes
                // to a NewPhoneTypeCallback built from this fragment and its activity.
                LoadingRequest.create(getContext(), getString(R.string.loading))
                        .execute(callRequest, new NewPhoneTypeCallback(this, getActivity()));

                break;
            }
        }
    }

    private boolean validateInputs() {
        boolean result = true;
        // The ID front is checked first, so when both images are missing only its toast shows.
        if (TextUtils.isEmpty(idCardFrontBase64)) {
            UiHelper.showToast(getContext(), "请上传身份证正面照");
            result = false;

        } else if (TextUtils.isEmpty(handHeldBase64)) {
            UiHelper.showToast(getContext(), "请上传手持身份证正面照");
            result = false;
        }
        return result;
    }

    private void onPhotoChosen(int requestCode, int rstCode, Intent data) {
       // 选择照片返回的Uri
       Uri uri = pendingChoice == null ? null : pendingChoice.convert(new Pair<>(rstCode, data));
        // A null pendingChoice, or a conversion that yields null, ends the flow here. Otherwise
        // each pick code maps to its crop code; for example, 3001 starts a crop under 3003.
        if (uri != null) {
            switch (requestCode) {
                case REQUEST_ID_FRONT:
                    startCrop(uri, CROP_ID_FRONT);
                    break;
                case REQUEST_HAND_PHOTO:
                    startCrop(uri, CROP_HAND_PHOTO);
                    break;
            }
        }
    }

    /**
     * Each crop writes to a new temp file named with the current time. Its result returns to
     * onActivityResult under req.
     */
    private void startCrop(Uri uri, int req) {
        // 启动裁剪程序
        cropper = new CropRequest()
                .setBankCardMode()
                .setSourceUri(uri)
                .setOutputSize(640, 448)
                .setOutputUri(Uri.fromFile(new File(FileUtils.getTempFilePath() + System.currentTimeMillis())));
        startActivityForResult(cropper.getRequest(), req);
    }

    public void onCropResult(int requestCode, int rstCode, Intent data) {
        // Needs both a prior pick and a crop request. The crop code decides which string and which
        // ImageView receive the image.
        if (pendingChoice != null && cropper != null) {
            Uri uri = cropper.convert(new Pair<>(rstCode, data));
            if (uri != null) {

                switch (requestCode) {
                    case CROP_ID_FRONT:
                        // If the file cannot be read, encodeToBase64 returns an empty string, so
                        // validateInputs still rejects the submit.
                        idCardFrontBase64 = encodeToBase64(uri);
                        ImageLoader.with(getContext()).load(uri).into(shenfenzhengIv);
                        break;
                    case CROP_HAND_PHOTO:
                        handHeldBase64 = encodeToBase64(uri);
                        ImageLoader.with(getContext()).load(uri).into(handonIv);
                        break;
                }
            }
        }
    }

    //图片转Base64
    private String encodeToBase64(Uri imgPath) {
        // Reads the whole stream into memory in 1 KB chunks and encodes it with Base64.DEFAULT,
        // which inserts line breaks. Any I/O failure returns an empty string.
        String data = "";
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = getContext().getContentResolver().openInputStream(imgPath);
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            data = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike. A stream that was never opened is skipped.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pick codes go to onPhotoChosen and crop codes go to onCropResult. Any other code is
        // ignored.
        switch (requestCode) {
            case REQUEST_ID_FRONT:
            case REQUEST_HAND_PHOTO:
                onPhotoChosen(requestCode, resultCode, data);
                break;
            case CROP_ID_FRONT:
            case CROP_HAND_PHOTO:
                onCropResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Saves the chosen request as pendingChoice and starts it under the code pickImage stored. A
     * null choice does nothing.
     */
    private class ChooserListener implements IChooser.OnChooseListener<ActivityRequest<Uri>> {
        @Override
        public void onChoose(IChooser<ActivityRequest<Uri>> chooser, ActivityRequest<Uri> request) {
            if (request != null) {
                pendingChoice = request;
                startActivityForResult(pendingChoice.getRequest(), requestCode);
            }
        }
    }
}
