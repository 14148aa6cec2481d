/*
 * Runs the second step of changing an account's phone number: the user enters a new number and an
 * SMS code, supplies two identity photos, and submits them. Each photo takes two activity round
 * trips, picking an image and then cropping it. pendingRequestCode, chooseRequest and cropRequest
 * carry state between the click, the chooser callback and onActivityResult. A finished crop is
 * read into Base64 and shown in its preview. The modify button sends the old number, the new
 * number, the code and both encoded images, and on success opens ChooseEditPhoneTypeActivity with
 * the new number.
 */
package com.fentadex.logistics.phonemodify.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.fentadex.logistics.phonemodify.activity.ChooseEditPhoneTypeActivity;
import com.fentadex.logistics.ui.LoadingRequest;
import com.fentadex.logistics.ui.SmsCodeHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.storage.util.ByteArrayOutputStream;
import com.lorvonix.lib.viewholder.chooser.IChooser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import api.PhoneModifyApi;
import api.SmsCodeApi;

import common.ToastUtil;

import picker.ImageChooser;

import request.IntentRequest;
import request.RequestFactory;

import response.ModifyPhoneResponse;

public class ModifyPhoneWithNewPhoneStepTwoFragment extends Fragment {
    /**
     * Pick codes 3001 and 3002 each map to a crop code, 3003 and 3004, so onActivityResult can
     * tell which photo and which stage a result belongs to.
     */
    private static final int REQUEST_CODE_PICK_ID_CARD = 3001;//身份证正面照
    private static final int REQUEST_CODE_PICK_HAND = 3002;//手持身份证正面照
    private static final int REQUEST_CODE_ID_CARD_CROP = 3003;//身份证正面照剪辑
    private static final int REQUEST_CODE_HAND_CROP = 3004;//手持身份证正面照剪辑
    private SmsCodeHelper codeSender;
    private  ImageChooser chooser;
    private Unbinder unbinder;
    public static final String OLD_PHONE = "old_phone";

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
     * showChooser sets this before the chooser opens, and ChooseListener reads it later, because
     * the chooser callback does not carry the code.
     */
    private int pendingRequestCode;
    private static final int VALUE_ONE = 1;
    private static final int VALUE_TWO = 2;
    private String oldPhone = "";
    /**
     * Stays empty until a crop is read successfully, and checkInputs treats empty as not uploaded.
     */
    private String idCardBase64 = "";
    private String handHoldIdCardBase64 = "";

    /**
     * The same listener instance is reused every time the chooser is shown.
     */
    private ChooseListener listener = new ChooseListener();

    private IntentRequest<Uri> cropRequest;
    private IntentRequest<Uri> chooseRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argBundle = getArguments();
        if (argBundle != null) {
            // If the arguments lack this key, Bundle.getString returns null, which replaces the
            // empty default.
            oldPhone = argBundle.getString(OLD_PHONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_modify_phone_with_new_phone_two, container, false);
        bindViews(contentView);
        return contentView;
    }

    private void bindViews(View contentView) {
        // Binding must come first, because the scaling and the SMS helper below use the bound
        // views.
        unbinder = ButterKnife.bind(this, contentView);
        // Scaling waits for the first layout pass, when the view has been measured and has layout
        // params.
        scaleOnLayout(shenfenzhengyangliIv);
        scaleOnLayout(handonyangliIv);
        // The helper receives the number field, the code field and the modify button, and getPhone
        // and getCode later read the submitted values from it.
        codeSender = new SmsCodeHelper(getContext(), tvCode, inputTel, inputCode, modifyBtn, SmsCodeApi.CodeType.GET_CODE_MODIFY_PHONE);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        chooser = ImageChooser.FACTORY.generate(inflater, null);
    }

    private void scaleOnLayout(final ImageView imageView) {
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scaleImage(imageView);
                // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
                // deprecated name; removing the listener makes the scaling run once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }
    /**
     * 根据图比例设置固定高度，算出合适的宽度
     */
    private void scaleImage(ImageView iv) {
        // Keeps the drawable's aspect ratio at a fixed height. For a 300 by 200 drawable the ratio
        // is 1.5, so if the dimension resolves to 200 px the width becomes 300 px.
        if (iv != null) {
            Drawable drawable = iv.getDrawable();
            float imgwidth =  drawable.getIntrinsicWidth();
            float imgheight = drawable.getIntrinsicHeight();
            float radio = imgwidth / imgheight;

            int height = iv.getMeasuredHeight();
            //设置高度
            iv.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dimep_dp_100);
            //计算缩放后的宽度最大尺寸
            int maxWidth = (int) (iv.getLayoutParams().height * radio);
            //设置宽度
            iv.getLayoutParams().width = maxWidth;
            // requestLayout makes the changed height and width take effect.
            iv.requestLayout();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // codeSender is released and nulled here because the views it uses are about to be
        // unbound.
        codeSender.release();
        codeSender = null;
        // Unbinding clears the view fields and click listeners, and calling it a second time
        // throws.
        unbinder.unbind();
    }

    protected void showChooser(int requestCode) {
        pendingRequestCode = requestCode;
        chooser.show(listener);
    }

    private class ChooseListener implements IChooser.OnChooseListener {

        @Override
        public void onChoose(IChooser chooser, Object data) {
            // The chosen option is an IntentRequest whose intent opens the image source.
            startChoose(chooser, (IntentRequest) data);
        }

        //开启选择请求
        public void startChoose(IChooser<IntentRequest<Uri>> chooser, IntentRequest<Uri> chooserRequest) {
            if (chooserRequest != null) {
                // Stored so that its parseResult can decode the picked image when the result comes
                // back.
                chooseRequest = chooserRequest;
                startActivityForResult(chooserRequest.getIntent(), pendingRequestCode);
            }
        }
    }


    @OnClick({R.id.rl_upload_id, R.id.rl_upload_pic, R.id.btn_modify})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_upload_id:
                showChooser(REQUEST_CODE_PICK_ID_CARD);
                break;
            case R.id.rl_upload_pic:
                showChooser(REQUEST_CODE_PICK_HAND);
                break;
            case R.id.btn_modify:
                // Only the two images are checked here, and nothing is sent until both have been
                // encoded.
                if (checkInputs()) {
                    Call call = PhoneModifyApi.modifyPhone(oldPhone, codeSender.getPhone(), codeSender.getCode()
                            , VALUE_ONE, idCardBase64, VALUE_TWO, handHoldIdCardBase64);
                    // LoadingRequest shows the loading text while the call runs, and YMMCallBack
                    // delivers the parsed response to onSuccessResponse.
                    LoadingRequest.create(getContext(), getString(R.string.loading)).enqueue(call, new YMMCallBack(getActivity()) {
                        @Override
                        protected void onSuccessResponse(Object data) {
                            handleModifyResponse((ModifyPhoneResponse) data);
                        }

                        protected void handleModifyResponse(ModifyPhoneResponse responseData) {
                            // The response arrives asynchronously, so by then the fragment may be
                            // detached or its activity finishing; in either case navigation is
                            // skipped.
                            if (ModifyPhoneWithNewPhoneStepTwoFragment.this.getActivity() != null
                                    && !ModifyPhoneWithNewPhoneStepTwoFragment.this.getActivity().isFinishing()) {
                                FragmentActivity activity = ModifyPhoneWithNewPhoneStepTwoFragment.this.getActivity();
                                // The new number is read from the text field and trimmed, rather
                                // than taken from the helper.
                                activity.startActivity(ChooseEditPhoneTypeActivity.newIntent(activity
                                        , inputTel.getText().toString().trim()));
                            }
                        }
                    });
                }
                break;
        }
    }

    private boolean checkInputs() {
        // Checks the images in order and reports only the first one that is missing.
        boolean valid = false;
        if (TextUtils.isEmpty(idCardBase64)) {
            ToastUtil.showToast(getContext(), "请上传身份证正面照");
        } else if (TextUtils.isEmpty(handHoldIdCardBase64)) {
            ToastUtil.showToast(getContext(), "请上传手持身份证正面照");
        } else {
            valid = true;
        }
        return valid;
    }

    private void handleChooseResult(int requestCode, int resultCode, Intent data) {
        // Without an earlier choose request there is nothing to parse, and a null Uri ends the
        // flow here.
        Uri fileUri = chooseRequest == null ? null : chooseRequest.parseResult(new Pair(resultCode, data));
        if (fileUri != null) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_ID_CARD://选择身份证正面照片
                    // The picked image is not used directly; it is cropped first, under the crop
                    // code that matches this photo.
                    startCrop(fileUri, REQUEST_CODE_ID_CARD_CROP);
                    break;
                case REQUEST_CODE_PICK_HAND://选择手持身份证正面照
                    startCrop(fileUri, REQUEST_CODE_HAND_CROP);
                    break;
                default:
                    break;
            }
        }
    }

    private void startCrop(Uri src, int requestCode) {
        // Output goes to a new temp file named by the current time in milliseconds, so each crop
        // writes a separate file, at a size of 640 by 448.
        cropRequest = new RequestFactory().crop()
                .source(src)
                .size(640, 448)
                .output(Uri.fromFile(new File(FileUtils.getTempFilePath() + System.currentTimeMillis())));

        startActivityForResult(cropRequest.getIntent(), requestCode);
    }

    public void handleCropResult(int requestCode, int resultCode, Intent data) {
        // Crop results are ignored unless both a pick and a crop were started on this instance.
        if (chooseRequest != null && cropRequest != null) {
            Uri fileUri = cropRequest.parseResult(new Pair(resultCode, data));
            if (fileUri != null) {
                switch (requestCode) {
                    case REQUEST_CODE_ID_CARD_CROP://身份证正面照片的剪辑
                        // If reading fails, encodeToBase64 returns an empty string, so checkInputs
                        // still reports this image as missing.
                        idCardBase64 = encodeToBase64(fileUri);
                        ImageLoader.with(getContext()).load(fileUri).into(shenfenzhengIv);
                        break;
                    case REQUEST_CODE_HAND_CROP://手持身份证正面照的剪辑
                        handHoldIdCardBase64 = encodeToBase64(fileUri);
                        ImageLoader.with(getContext()).load(fileUri).into(handonIv);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    /**
     * Reads the whole stream into memory in 1024-byte chunks and encodes it with Base64.DEFAULT,
     * which inserts line breaks; any I/O failure is logged and yields an empty string.
     */
    private String encodeToBase64(Uri fileUri){
        InputStream inputStream = null;
        ByteArrayOutputStream outstream = null;
        String result = "";
        try {
            inputStream = getContext().getContentResolver().openInputStream(fileUri);
            outstream = new ByteArrayOutputStream();
            byte []buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outstream.write(buffer, 0, len);
            }
            result = Base64.encodeToString(outstream.toByteArray(), Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Both streams are closed in finally so that they are released on success and on
            // failure.
            try {
                if (outstream != null){
                    outstream.close();
                }
                if (inputStream != null){
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sends pick results to handleChooseResult and crop results to handleCropResult; results
        // with any other request code are ignored.
        switch (requestCode) {
            case REQUEST_CODE_PICK_ID_CARD:
            case REQUEST_CODE_PICK_HAND:
                handleChooseResult(requestCode, resultCode, data);
                break;
            case REQUEST_CODE_ID_CARD_CROP:
            case REQUEST_CODE_HAND_CROP:
                handleCropResult(requestCode, resultCode, data);
                break;
        }
    }
}
