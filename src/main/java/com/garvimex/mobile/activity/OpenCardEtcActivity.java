/*
 * Form screen for entering ETC vehicle-owner details to open an account. It pre-fills fields from
 * a VehicleOwner passed in the "etcCardParam" extra and locks each field that already had a value.
 * The other fields are typed, picked from option lists, or, for the four photos, taken by camera
 * or gallery, compressed and uploaded. submit later posts the typed text, the picker codes and the
 * photo URLs as JSON to the open-card endpoint.
 */
package com.garvimex.mobile.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.StringResultCallback;
import app.city.VehicleOwner;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;
import res.AppResources;
import app.util.ImageUtils;

import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.widget.CustEditTextLRTB;
import com.garvimex.mobile.widget.PhotoPickDialog;
import com.garvimex.mobile.widget.SelectDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * ETC车主开卡资料录入
 *
 */
public class OpenCardEtcActivity extends Activity implements View.OnClickListener {
    /**
     * Bounds passed to decodeSampledFile when decoding a new camera or gallery photo, before it is
     * compressed.
     */
    private static final int MAX_IMAGE_WIDTH = 500;
    private static final int MAX_IMAGE_HEIGHT = 600;
    /**
     * onActivityResult handles code 1 as a camera result and code 2 as a gallery result.
     */
    private static final int CAMERA_REQUEST = 1;
    private static final int GALLERY_REQUEST = 2;
    /**
     * Both ratios are applied to BaseApplication.pendingCount in showImageSourceDialog to size the
     * photo source dialog.
     */
    private static final double DIALOG_WIDTH_RATIO = 0.8;
    private static final double DIALOG_HEIGHT_RATIO = 0.5;

    private Button submitButton;
    private ImageView leftButton;
    private TextView titleView;
    /**
     * Package-visible; submit makes it visible when the request starts, and this class never hides
     * it again.
     */
    LinearLayout progressLayout;

    private Bitmap bitmap;
    /**
     * Path of the last compressed temp image, which onActivityResult uploads; a failed camera
     * decode leaves the previous value in place.
     */
    private String imagePath = "";
    /**
     * Set by onClick before the source dialog opens; onActivityResult draws the new bitmap into
     * it, so the photo lands in whichever view was tapped last.
     */
    private ImageView currentImageView; // 当前要选择图片的View

    private CustEditTextLRTB nameEdit;
    TextView customerTypeView;

    private CustEditTextLRTB idCardEdit;
    private ImageView idCardPicView;
    private ImageView idCardPicBackView;

    private ImageView certificateView;
    private ImageView vehicleHeadView; // 车头照片

    private CustEditTextLRTB businessLicenceEdit;
    private CustEditTextLRTB phoneEdit;
    private CustEditTextLRTB plateNumEdit;

    TextView plateColorView;
    TextView carColorView;
    private CustEditTextLRTB brandEdit;
    TextView carModelView;
    private CustEditTextLRTB modelAttrEdit;
    TextView busiTypeView;

    /**
     * Uploaded photo URLs that submit sends as they are. loadImage sets one when a photo was
     * pre-filled; they stay empty otherwise.
     */
    String idCardPicUrl = "";
    String idCardPicBackUrl = "";
    String certificateUrl = "";
    String vehicleHeadUrl = "";

    private RelativeLayout carModelLayout;
    private RelativeLayout busiTypeLayout;
    private RelativeLayout carColorLayout;
    private RelativeLayout plateColorLayout;
    private RelativeLayout customerTypeLayout;

    /**
     * Handed to uploadImage and from there to ImageUploadCallback as requestCode; it stays 0 until
     * a photo view has been tapped.
     */
    private int pendingImageType = 0; // 需要上传图片的类型 1：身份证正面 2：身份证背面
    // 3：证件
    // 4：车头照片

    private VehicleOwner cardParam = new VehicleOwner();

    /**
     * Labels shown by the select dialogs; fillSpinner turns a stored code into an index into these
     * arrays.
     */
    final String[] carModelOptions = new String[] { "", "",
            "", "", "", "" };
    final String[] busiTypeOptions = new String[] { "", "",
            "" };
    final String[] customerTypeOptions = new String[] { "", "" };
    final String[] plateColorOptions = new String[] { "", "", "",
            "", "", "" };
    final String[] carColorOptions = new String[] { "", "", "", "",
            "", "", "", "", "", "", "" };
    /**
     * Codes that submit sends for the picker fields. They are package-visible, null until
     * assigned, and fillSpinner sets them from pre-filled values.
     */
    String customerTypeCode;
    String busiTypeCode;
    String carModelCode;
    String carColorCode;
    String plateColorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before initOpenCardViews runs, because every findViewById there
        // needs it.
        setContentView(AppResources.LayoutIds.opencardetc);
        super.onCreate(savedInstanceState);
        initOpenCardViews();

        // 获取显示窗口的默认宽度和高度信息
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stores the screen width minus 20 pixels, and the screen height, in shared statics;
        // showImageSourceDialog sizes its dialog from pendingCount.
        BaseApplication.pendingCount = metrics.widthPixels - 20;
        BaseApplication.pendingTotal = metrics.heightPixels;
    }

    private void initOpenCardViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cardParam = (VehicleOwner) bundle.get("etcCardParam");
        }

        progressLayout = (LinearLayout) this.findViewById(AppResources.IdRes2.progress_layout);
        carModelLayout = (RelativeLayout) this.findViewById(AppResources.IdRes2.relativecarModel);
        busiTypeLayout = (RelativeLayout) this.findViewById(AppResources.IdRes2.relativeBusiType);
        carColorLayout = (RelativeLayout) this.findViewById(AppResources.IdRes2.relativecarColor);
        plateColorLayout = (RelativeLayout) this.findViewById(AppResources.IdRes2.relativeplateColor);
        customerTypeLayout = (RelativeLayout) this.findViewById(AppResources.IdRes2.relativecustomerType);

        nameEdit = (CustEditTextLRTB) this.findViewById(AppResources.IdRes2.editName);
        customerTypeView = (TextView) this.findViewById(AppResources.IdRes2.customerType);
        idCardEdit = (CustEditTextLRTB) this.findViewById(AppResources.IdRes2.identificationCardId);
        idCardPicView = (ImageView) this.findViewById(AppResources.IdRes2.identificationCardPic);
        idCardPicBackView = (ImageView) this.findViewById(AppResources.IdRes2.identificationCardPicBack);
        certificateView = (ImageView) this.findViewById(AppResources.IdRes2.certificate);
        vehicleHeadView = (ImageView) this.findViewById(AppResources.IdRes2.vehicleHeadPIc);

        businessLicenceEdit = (CustEditTextLRTB) this.findViewById(AppResources.IdRes2.businessLicence);
        phoneEdit = (CustEditTextLRTB) this.findViewById(AppResources.IdRes2.phone);
        plateNumEdit = (CustEditTextLRTB) this.findViewById(AppResources.IdRes2.plateNum);
        plateColorView = (TextView) this.findViewById(AppResources.IdRes2.plateColor);
        carColorView = (TextView) this.findViewById(AppResources.IdRes2.carColor);
        brandEdit = (CustEditTextLRTB) this.findViewById(AppResources.IdRes2.brand);
        carModelView = (TextView) this.findViewById(AppResources.IdRes2.carModel);
        modelAttrEdit = (CustEditTextLRTB) this.findViewById(AppResources.IdRes2.modelAttr);
        busiTypeView = (TextView) this.findViewById(AppResources.IdRes2.carBusiType);
        submitButton = (Button) this.findViewById(AppResources.IdRes2.submmit);

        leftButton = (ImageView) this.findViewById(AppResources.IdRes2.left_btn);
        titleView = (TextView) this.findViewById(AppResources.IdRes2.title);

        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.setText("");
        idCardPicView.setOnClickListener(this);
        idCardPicBackView.setOnClickListener(this);
        certificateView.setOnClickListener(this);
        vehicleHeadView.setOnClickListener(this);
        plateColorLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        busiTypeLayout.setOnClickListener(this);
        carColorLayout.setOnClickListener(this);
        carModelLayout.setOnClickListener(this);
        customerTypeLayout.setOnClickListener(this);
        // Each fill call locks its field only when the value is present, so fields the owner
        // record left blank stay editable.
        fillEditText(nameEdit, cardParam.getName());
        fillEditText(idCardEdit, cardParam.getIdentificationCardId());
        fillEditText(businessLicenceEdit, cardParam.getBusinessLicence());
        fillEditText(phoneEdit, cardParam.getPhone());
        fillEditText(plateNumEdit, cardParam.getPlateNum());
        fillEditText(brandEdit, cardParam.getBrand());
        fillSpinner(plateColorView, cardParam.getPlateColor());
        fillSpinner(carColorView, cardParam.getCarColor());
        fillSpinner(carModelView, cardParam.getCarModel());
        fillSpinner(busiTypeView, cardParam.getCarBusiType());
        // The customer type is turned into text with + "" so that fillSpinner can parse it like
        // the other codes.
        fillSpinner(customerTypeView, cardParam.getCustomerType() + "");
        fillEditNumber(modelAttrEdit, cardParam.getModelAttr());

        // The last argument tells loadImage which URL field to record: 1 front ID, 2 back ID, 3
        // certificate, 4 vehicle head. This is the same numbering onClick uses for
        // pendingImageType.
        loadImage(cardParam.getIdentificationCardPic(), idCardPicView, 1);
        loadImage(cardParam.getIdentificationCardPicBack(), idCardPicBackView, 2);
        loadImage(cardParam.getCertificate(), certificateView, 3);
        loadImage(cardParam.getVehicleHeadPIc(), vehicleHeadView, 4);

        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Shows the progress layout, then posts the form as a JSON object of name/value pairs to
     * baseUrl + "/etc3rd/openCard". Typed fields are read from the edit texts at call time, while
     * picker codes and photo URLs come from fields set earlier. The reply goes to callback through
     * RequestCallback.
     */
    public void submit(StringResultCallback callback) throws ClientProtocolException, IOException {

        progressLayout.setVisibility(View.VISIBLE);

        HttpHelper.postJson(this, PayJsonBuilder.toJsonObject(new String[][] { { "name", nameEdit.getText().toString() },
                { "customerType", customerTypeCode }, { "identificationCardId", idCardEdit.getText().toString() },
                { "identificationCardPic", idCardPicUrl }, { "identificationCardPicBack", idCardPicBackUrl },
                { "certificate", certificateUrl }, { "vehicleHeadPIc", vehicleHeadUrl },
                { "businessLicence", businessLicenceEdit.getText().toString() }, { "phone", phoneEdit.getText().toString() },
                { "plateNum", plateNumEdit.getText().toString() }, { "plateColor", plateColorCode }, { "carColor", carColorCode },
                { "brand", brandEdit.getText().toString() }, { "carModel", carModelCode },
                { "modelAttr", modelAttrEdit.getText().toString() }, { "carBusiType", busiTypeCode } }).toString(),
                ServerUrls.baseUrl + "/etc3rd/openCard", new RequestCallback(this, this, null, callback));

    }

    public Uri getImagePathFromIntent(Intent data) {
        Uri path = data.getData();
        final String type = data.getType();

        if (path.getScheme().equals("file") && type != null && type.contains("image/")) {
            String filePath = path.getEncodedPath();
            if (filePath != null) {
                filePath = Uri.decode(filePath);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append("_data").append("=").append("?").append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "" }, buff
                        .toString(), new String[] { filePath }, null);
                // If several rows match, the loop keeps the id from the last one; 0 means no
                // match, and the original URI is returned.
                int index = 0;
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    index = cur.getInt(cur.getColumnIndex(""));
                    cur.moveToNext();
                }

                if (index != 0) {
                    path = Uri.parse("content://media/external/images/media/" + index);
                    if (path != null) {
                        return path;
                    } else {
                        return data.getData();
                    }
                } else {
                    return data.getData();
                }
            }
        }

        return data.getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick, skip all processing and go
        // straight to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // 点击拍照请求后处理
            case CAMERA_REQUEST:
                try {
                    // Reads temppic.jpg from external storage, downsampled to the 500x600 bounds,
                    // then compresses it and saves it again as a temp file whose path is uploaded.
                    bitmap = ImageUtils.decodeSampledFile(Environment.getExternalStorageDirectory() + "/temppic.jpg",
                            MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
                    bitmap = ImageUtils.compressToLimit(bitmap);
                    imagePath = ImageUtils.saveTempBitmap(bitmap);
                    currentImageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                }
                // The upload runs even when the block above threw, using whatever imagePath held
                // before (initially empty).
                uploadImage(imagePath, pendingImageType);
                break;

            // 点击相册请求后处理
            case GALLERY_REQUEST:
                // A null intent returns at once, so the super call at the end is skipped.
                if (data != null) {
                    Uri path = this.getImagePathFromIntent(data);
                    String[] proj = { MediaStore.Images.Media.DATA };
                    // Resolves the URI to a file path through the DATA column; if the cursor is
                    // null or empty, nothing is decoded or uploaded.
                    Cursor cursor = getContentResolver().query(path, proj, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        imagePath = cursor.getString(cursor.getColumnIndex(proj[0]));
                        bitmap = ImageUtils.decodeSampledFile(imagePath, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
                        bitmap = ImageUtils.compressToLimit(bitmap);
                        imagePath = ImageUtils.saveTempBitmap(bitmap);
                        try {
                            currentImageView.setImageBitmap(bitmap);
                        } catch (Exception e) {
                        }
                        uploadImage(imagePath, pendingImageType);
                    }
                } else {
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传图片
     * 
     * @param imagePath
     * @param requestCode
     */
    private void uploadImage(String imagePath, int requestCode) {
        // Builds a multipart body with the image under "file" and posts it to the absolute-upload
        // endpoint; ImageUploadCallback is handed this activity and the photo type from 1 to 4.
        RequestParams params = new RequestParams();

        try {
            // A missing file throws before the part is added; the exception is swallowed, so the
            // request is still posted with no "file" part.
            params.put("file", new File(imagePath));
        } catch (FileNotFoundException e) {
        }

        BaseApplication.imageLoader.post(ServerUrls.baseUrl + "/app/common/file/upload/absolute", params,
                new ImageUploadCallback(this, requestCode));
    }

    /**
     * 请求点击后处理
     */
    private void showImageSourceDialog() {

        // Both sizes come from pendingCount, the stored screen width minus 20. On a
        // 1080-pixel-wide screen pendingCount is 1060, so the dialog is 848 wide and 530 high.
        int widthDialog = (int) (BaseApplication.pendingCount * DIALOG_WIDTH_RATIO);
        int heightDialog = (int) (BaseApplication.pendingCount * DIALOG_HEIGHT_RATIO);

        PhotoPickDialog dialog = new PhotoPickDialog(this, new String[] { "", "",
                "" }, widthDialog, heightDialog);

        // 点击拍照按钮
        PhotoPickDialog.option1View.setOnClickListener(new PickCameraClickListener(this, dialog));

        // 点击相册按钮
        PhotoPickDialog.option2View.setOnClickListener(new PickImageClickListener(this, dialog));

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each photo view first records itself as the target and stores its type number, then
        // opens the source dialog, so the later result and upload go to that photo. Each of the
        // five rows opens its matching option dialog.
        if (v.getId() == AppResources.IdRes2.left_btn) {
            finish();
        } else if (v.getId() == AppResources.IdRes2.identificationCardPic) {
            this.currentImageView = this.idCardPicView;
            this.pendingImageType = 1;
            showImageSourceDialog();
        } else if (v.getId() == AppResources.IdRes2.identificationCardPicBack) {
            this.currentImageView = this.idCardPicBackView;
            this.pendingImageType = 2;
            showImageSourceDialog();
        } else if (v.getId() == AppResources.IdRes2.certificate) {
            this.currentImageView = this.certificateView;
            this.pendingImageType = 3;
            showImageSourceDialog();
        } else if (v.getId() == AppResources.IdRes2.vehicleHeadPIc) {
            this.currentImageView = this.vehicleHeadView;
            this.pendingImageType = 4;
            showImageSourceDialog();
        } else if (v.getId() == AppResources.IdRes2.relativeplateColor) {
            showPlateColorDialog();
        } else if (v.getId() == AppResources.IdRes2.relativecarColor) {
            showCarColorDialog();
        } else if (v.getId() == AppResources.IdRes2.relativeBusiType) {
            showBusiTypeDialog();
        } else if (v.getId() == AppResources.IdRes2.relativecustomerType) {
            showCustomerTypeDialog();
        } else if (v.getId() == AppResources.IdRes2.relativecarModel) {
            showCarModelDialog();
        }
    }

    // 填充车型相关信息
    private void showCarModelDialog() {
        // 车型
        SelectDialog dialog = new SelectDialog(this, "", carModelOptions,
                carModelView.getText().toString());
        // The dialog is built with the option array and the current label. The pick is handled by
        // a listener given this activity and the dialog; each field has its own listener class.
        SelectDialog.listView.setOnItemClickListener(new PrefixPickerItemClickListener(this, dialog));
        dialog.show();
    }

    // 填充车辆用途相关信息
    private void showBusiTypeDialog() {
        // 车辆用途
        SelectDialog dialog = new SelectDialog(this, "", busiTypeOptions,
                busiTypeView.getText().toString());
        // Same pattern for the business type list, using busiTypeOptions.
        SelectDialog.listView.setOnItemClickListener(new ChoicePickerItemClickListener(this, dialog));
        dialog.show();
    }

    // 填充客户类型相关信息
    private void showCustomerTypeDialog() {
        // 客户类型
        SelectDialog dialog = new SelectDialog(this, "", customerTypeOptions,
                customerTypeView.getText().toString());
        // Same pattern for the customer type list, using customerTypeOptions.
        SelectDialog.listView.setOnItemClickListener(new LevelPickerItemClickListener(this, dialog));
        dialog.show();
    }

    // 填充车牌颜色相关信息
    private void showPlateColorDialog() {
        // 车牌颜色
        SelectDialog dialog = new SelectDialog(this, "", plateColorOptions,
                plateColorView.getText().toString());
        // Same pattern for the plate color list, using plateColorOptions.
        SelectDialog.listView.setOnItemClickListener(new TypePickerItemClickListener(this, dialog));
        dialog.show();
    }

    // 填充车辆颜色选择相关信息
    private void showCarColorDialog() {
        // 车辆颜色
        SelectDialog dialog = new SelectDialog(this, "", carColorOptions,
                carColorView.getText().toString());
        // Same pattern for the car color list, using carColorOptions.
        SelectDialog.listView.setOnItemClickListener(new OptionPickerItemClickListener(this, dialog));
        dialog.show();
    }

    /**
     * 加载图片
     * 
     * @param url
     * @param imageView
     */
    private void loadImage(String url, ImageView imageView, int index) {

        // An empty or null URL leaves the view enabled, so a photo can still be picked, and leaves
        // its URL field empty.
        if (!"".equals(url) && url != null) {

            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(AppResources.Icons.dl_picgroud_icon).showImageForEmptyUri(AppResources.Icons.dl_picgroud_icon)
                    .showImageOnFail(AppResources.Icons.dl_picgroud_icon).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();

            // The global ImageLoader is given this configuration, with a weak-reference memory
            // cache, on every call that has a URL, before the image is displayed.
            final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).memoryCache(new WeakMemoryCache()).build();

            ImageLoader.getInstance().init(config);

            ImageLoader.getInstance().displayImage(url, imageView, options);
            // The URL is recorded so that submit resends the existing photo; the view is then
            // disabled so that tapping it no longer opens the source dialog.
            switch (index) {
            case 1:
                this.idCardPicUrl = url;
                break;
            case 2:
                this.idCardPicBackUrl = url;
                break;
            case 3:
                this.certificateUrl = url;
                break;
            case 4:
                this.vehicleHeadUrl = url;
                break;
            default:
                break;
            }
            imageView.setEnabled(false);
        }
    }

    /**
     * 填充控件值
     * 
     * @param view
     * @param value
     */
    public void fillEditText(CustEditTextLRTB view, String value) {
        // A present value is shown and the field is locked; an empty or null value leaves the
        // field untouched and editable.
        if (!"".equals(value) && value != null) {
            view.setChildText(value);
            view.setEnable(false);
        }
    }

    /**
     * 填充控件值
     * 
     * @param view
     * @param value
     */
    public void fillSpinner(TextView view, String value) {
        // Parses value as an integer and, depending on which view was passed, sets that field's
        // label and code. Plate and car colors use the value as a zero-based index, while business
        // type and customer type use it as one-based. A non-numeric value, or any exception
        // inside, is ignored and leaves the view enabled.
        if (!"".equals(value) && value != null) {
            try {

                int index = Integer.valueOf(value);

                // 车牌颜色
                if (view.getId() == AppResources.IdRes2.plateColor && index < plateColorOptions.length) {
                    this.plateColorView.setText(plateColorOptions[index]);
                    this.plateColorCode = value;
                }
                // 车辆颜色
                else if (view.getId() == AppResources.IdRes2.carColor && index < this.carColorOptions.length) {
                    this.carColorView.setText(this.carColorOptions[index]);
                    // The last car color, index 10 of 11, is sent as an empty code; any other
                    // index is sent as its own text.
                    if (index == this.carColorOptions.length - 1) {
                        carColorCode = "";
                    } else {
                        carColorCode = index + "";
                    }
                }
                // 车型
                else if (view.getId() == AppResources.IdRes2.carModel) {
                    // Codes 1 to 4 map to options 0 to 3. Other codes use their second character
                    // plus 3, so "12" gives 2+3 = option 5 and "11" gives option 4. A
                    // one-character code above 4 throws in substring and is ignored, but
                    // carModelCode has already been set by then.
                    index = (Integer.valueOf(value).intValue()) - 1;
                    carModelCode = value;
                    if (-1 < index && index < 4 && index < this.carModelOptions.length) {
                        this.carModelView.setText(this.carModelOptions[index]);
                    } else {
                        index = Integer.valueOf(value.substring(1, 2));
                        index += 3;
                        if (index < this.carModelOptions.length) {
                            this.carModelView.setText(this.carModelOptions[index]);

                        }
                    }
                }
                // 车辆用途
                else if (view.getId() == AppResources.IdRes2.carBusiType && index <= this.busiTypeOptions.length) {
                    // One-based: a value of 1 shows busiTypeOptions[0] and sends the code "1"; a
                    // value of 0 throws on index -1 and is ignored.
                    this.busiTypeView.setText(this.busiTypeOptions[index - 1]);
                    this.busiTypeCode = index + "";
                }
                // 客户类型
                else if (view.getId() == AppResources.IdRes2.customerType && index <= this.customerTypeOptions.length) {
                    this.customerTypeView.setText(this.customerTypeOptions[index - 1]);
                    this.customerTypeCode = index + "";
                }
                // Reached only when parsing succeeded. The view is disabled even if no branch
                // matched, for example with an out-of-range index.
                view.setEnabled(false);
            } catch (Exception e) {
                // 值无效时忽略
            }
        }
    }

    /**
     * 填充控件值
     * 
     * @param view
     * @param value
     */
    public void fillEditNumber(CustEditTextLRTB view, int value) {
        // -1 marks an absent number; any other value, including 0, is shown and the field is
        // locked.
        if (-1 != value) {
            view.setChildText(value + "");
            view.setEnable(false);
        }
    }
}
