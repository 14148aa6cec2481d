/*
 * Invoice form that gathers a title, a city, two certificate images and a list of ETC accounts,
 * then posts them as one JSON body. Each field is filled by a child activity or picker, and the
 * answer comes back through onActivityResult keyed by request code. Shared state ties requests to
 * replies: currentImageView marks which image an upload belongs to, and pendingEtc with
 * pendingEtcView mark which list row an edit replaces. Null entries in etcItems are blank rows.
 * Every change ends in updateSubmitState, which strips surplus blanks and enables submit only when
 * all parts are filled.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvimex.mobile.activity.CityActivity;
import com.garvimex.mobile.activity.MyWebView;
import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.baseactivity.ParentActivity;
import com.garvimex.mobile.lib.exception.HttpException;
import com.garvimex.mobile.widget.MyListViewFill;
import com.garvimex.mobile.widget.PhotoPickDialog;

import app.city.EtcAccount;

import app.callback.LoadingResponseHandler;

import res.R;

import app.net.HttpHelper;
import app.net.ServerUrls;
import app.util.ImageUtils;
import app.util.PrefStore;
import app.util.ToastHelper;
import util.ExceptionUtil;
import util.Logger;

import com.loopj.android.http.RequestParams;
import http.UploadResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceInfo extends ParentActivity implements View.OnClickListener {
    /**
     * Fractions of BaseApplication.pendingCount used to size the photo source dialog.
     */
    private static final double ITEM_WIDTH_RATIO = 0.8;
    private static final double ITEM_HEIGHT_RATIO = 0.5;
    /**
     * Upper bounds passed to decodeSampledFile so picked or captured photos are loaded
     * downsampled.
     */
    private static final int IMAGE_MAX_WIDTH = 500;
    private static final int IMAGE_MAX_HEIGHT = 600;
    /**
     * Request code for the ETC list picker; its reply replaces etcItems entirely.
     */
    private static final int REQUEST_ETC_LIST = 9;

    private MyListViewFill etcListView;
    private ImageView idCertImage, businessLicenseImage, idCertDelete, businessLicenseDelete, headCloseIcon, addEtcButton;
    /**
     * Set just before the picker opens; the upload callback compares against it by identity to
     * decide which URL field and delete icon to update.
     */
    private ImageView currentImageView;
    private Button submitButton;
    private TextView headerText, headShipTip, cityText;
    private Bitmap uploadBitmap;
    /**
     * An empty URL means no image has been uploaded for that slot; onClick then opens the picker
     * instead of the viewer, and submit stays disabled.
     */
    private String businessLicenseUrl = "", idCertUrl = "", imagePath = "";
    /**
     * A null entry is a blank row shown for input; submit refuses to send while any remain.
     */
    private List<EtcAccount> etcItems = new ArrayList<EtcAccount>();
    private EtcAdapter adapter = new EtcAdapter();
    String cityCode;
    /**
     * Remember the row whose editor is open, so the reply under request code 101 replaces that
     * account and writes into that text view.
     */
    private TextView pendingEtcView;
    private EtcAccount pendingEtc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.invoice_info);
        super.onCreate(savedInstanceState);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        addEtcButton = (ImageView) findViewById(R.id.imageAdd);
        idCertImage = (ImageView) findViewById(R.id.imageZhengMing);
        businessLicenseImage = (ImageView) findViewById(R.id.imageZhiZhao);
        businessLicenseDelete = (ImageView) findViewById(R.id.imageZhengZhaoDelete);
        idCertDelete = (ImageView) findViewById(R.id.imageZhengMingDelete);
        headerText = (TextView) findViewById(R.id.txtInvoice);
        etcListView = (MyListViewFill) findViewById(R.id.myEtcList);
        headCloseIcon = (ImageView) findViewById(R.id.btnHeadClose);
        headShipTip = (TextView) findViewById(R.id.txtHeadShip);
        cityText = (TextView) findViewById(R.id.txtCity);

        Intent intent = getIntent();
        String cityString = intent.getStringExtra("city");
        // autoSelectCity saves any match to preferences, so the preference read at the end of
        // onCreate picks up the same name and code.
        if (cityString != null) {
            autoSelectCity(cityString);
        }

        // Stays disabled until updateSubmitState finds every part filled.
        submitButton.setEnabled(false);
        idCertImage.setOnClickListener(this);
        businessLicenseImage.setOnClickListener(this);
        addEtcButton.setOnClickListener(this);
        headerText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        idCertDelete.setOnClickListener(this);
        businessLicenseDelete.setOnClickListener(this);

        etcListView.setAdapter(adapter);
        // etcItems starts empty, so this click adds one null row and the list opens with a single
        // blank entry.
        addEtcButton.performClick();
        // size the two certificate images
        RelativeLayout.LayoutParams imgParames = new RelativeLayout.LayoutParams(BaseApplication.pendingCount / 2 - 40,
                BaseApplication.pendingCount / 2 - 40);
        // Both images share one params object, sized to pendingCount / 2 - 40 on each side; a
        // pendingCount of 1080 gives 500 by 500.
        imgParames.leftMargin = 10;
        imgParames.rightMargin = 10;
        idCertImage.setLayoutParams(imgParames);
        businessLicenseImage.setLayoutParams(imgParames);
        // init the text view
        headShipTip.setText("温馨提示:通行费发票开具规范及名称修改操作指南，点击查看详情");
        headShipTip.setOnClickListener(this);
        headTitleText.setText("");
        headCloseIcon.setImageResource(R.drawable.quancun_right_jiantou);
        headLeftView.setVisibility(View.GONE);

        // 读取用户最后一次选的市
        try {
            String invoiceCityName = PrefStore.getInstance(this).getString("invoiceCityName", "");
            cityCode = PrefStore.getInstance(this).getString("invoiceCityCode", "");
            // A saved empty name leaves the city text unchanged; exceptions are swallowed, so a
            // failed preference read keeps the defaults.
            if (!"".equals(invoiceCityName)) {
                cityText.setText(invoiceCityName);
            }
        } catch (Exception e) {
        }
    }

    public void btnSubmitClick(View view) {
        // Any blank row blocks submission and only shows a toast.
        if (!etcItems.contains(null)) {
            JSONObject bodyObj = new JSONObject();
            JSONArray etcArray = new JSONArray();
            for (EtcAccount etc : etcItems) {
                JSONObject obj = new JSONObject();
                // A JSONException here skips just that account, so the body can carry fewer
                // accounts than the list.
                try {
                    obj.put("", etc.getetcCode());
                    obj.put("name", etc.getName());
                    obj.put("plateNum", etc.getPlateNum());
                    etcArray.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // submit the invoice information to the service
            try {
                bodyObj.put("etcInfoList", etcArray);
                bodyObj.put("header", headerText.getText().toString());
                bodyObj.put("city", cityCode);
                bodyObj.put("businessLicenseUrl", businessLicenseUrl);
                bodyObj.put("linkCertificateUrl", idCertUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Success finishes the activity; failure only toasts, so the form stays filled for
                // another try.
                HttpHelper.postJson(context,
                        bodyObj.toString(), ServerUrls.baseUrl + "/app/invoice/information/submit", new LoadingResponseHandler(context, loadingView) {
                            @Override
                            public void onSuccess(String json) {
                                ToastHelper.getInstance().showCustomToast(context, "");
                                InvoiceInfo.this.finish();
                            }

                            @Override
                            public void onFailure(HttpException e, String strMsg) {
                                super.onFailure(e, strMsg);
                                ToastHelper.getInstance().showCustomToast(context, "");
                            }
                        });

            } catch (ClientProtocolException e) {
                ExceptionUtil.handle(context, e);
            } catch (IOException e) {
                ExceptionUtil.handle(context, e);
            }

        } else {
            ToastHelper.getInstance().showCustomToast(context, "");
        }
    }

    /**
     * to upload the file/image to the service for save
     */
    private void uploadImage(String fileName) {
        // Sends the file as a multipart part named "file"; the response body on success is the
        // stored URL.
        RequestParams params = new RequestParams();
        try {
            params.put("file", new File(fileName));
        } catch (FileNotFoundException e) {
            ExceptionUtil.handle(context, e);
        }
        BaseApplication.imageLoader.post(ServerUrls.baseUrl + "/app/common/file/upload", params, new UploadResponseHandler() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastHelper.getInstance().showCustomToast(context, "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onLoading(long total, long current, long arg2) {
                super.onLoading(total, current, arg2);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading view is shown on start and hidden in onFinish, which runs after
                // success and after failure.
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String returnJson) {
                super.onSuccess(returnJson);
                try {
                    JSONObject jobj = new JSONObject(returnJson);
                    // On success the body is kept as the URL of whichever image currentImageView
                    // points at, and its delete icon appears. Otherwise that image returns to its
                    // placeholder and the server's errMsg is shown.
                    if ("success".equals(getJsonString(jobj, "state"))) {
                        if (currentImageView == idCertImage) {
                            idCertUrl = getJsonString(jobj, "body");
                            idCertDelete.setVisibility(View.VISIBLE);
                        } else if (currentImageView == businessLicenseImage) {
                            JSONObject json = new JSONObject(returnJson);
                            businessLicenseUrl = json.getString("body");
                            businessLicenseDelete.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (currentImageView == idCertImage) {
                            idCertDelete.setVisibility(View.INVISIBLE);
                            currentImageView.setImageResource(R.drawable.garvimex_edw_zhengming_ico);
                        } else if (currentImageView == businessLicenseImage) {
                            businessLicenseDelete.setVisibility(View.INVISIBLE);
                            currentImageView.setImageResource(R.drawable.garvimex_edw_zhizhao_ico);
                        }
                        currentImageView.setBackgroundResource(R.color.my_color_white);
                        ToastHelper.getInstance().showCustomToast(context, getJsonString(jobj, "errMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when the response is not valid JSON, so the submit state always
                    // reflects the latest URLs.
                    updateSubmitState();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int arg0, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, but super.onActivityResult is called in every
        // case.
        if (resultCode == RESULT_OK) {
            switch (arg0) {
                case 2:// choose picture
                    // Gallery pick: the image path comes from the DATA column. The image is
                    // decoded within 500 by 600, compressed, saved to a temp file, previewed and
                    // then uploaded from that temp path.
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = this.getContentResolver().query(uri, proj, null, null, null);
                    cursor.moveToFirst();
                    int column_index = cursor.getColumnIndex(proj[0]);
                    imagePath = cursor.getString(column_index);
                    uploadBitmap = ImageUtils.decodeSampledFile(imagePath, IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT);
                    uploadBitmap = ImageUtils.compressToLimit(uploadBitmap);
                    imagePath = ImageUtils.saveTempBitmap(uploadBitmap);
                    try {
                        currentImageView.setImageBitmap(uploadBitmap);
                        currentImageView.setBackgroundResource(R.color.backgrand);
                    } catch (Exception e) {
                        ExceptionUtil.handle(context, e);
                    }
                    uploadImage(imagePath);
                    break;
                case 1:// take a photo
                    try {
                        // Camera capture: the photo is read from the fixed external-storage file
                        // that showPickerDialog passed as EXTRA_OUTPUT, then goes through the same
                        // resize, compress, save and upload steps.
                        uploadBitmap = ImageUtils.decodeSampledFile(Environment.getExternalStorageDirectory() + "/workupload.jpg", IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT);
                        uploadBitmap = ImageUtils.compressToLimit(uploadBitmap);
                        imagePath = ImageUtils.saveTempBitmap(uploadBitmap);
                        try {
                            currentImageView.setImageBitmap(uploadBitmap);
                            currentImageView.setBackgroundResource(R.color.backgrand);
                        } catch (Exception e) {
                            ExceptionUtil.handle(context, e);
                        }
                    } catch (Exception e) {
                        ExceptionUtil.handle(context, e);
                    }
                    uploadImage(imagePath);
                    break;
                case 29:
                    try {
                        // The city reply is "name@code"; "A@3" shows A and sets cityCode to 3, and
                        // both parts are saved as the last choice. A reply without "@" fails the
                        // split access and is swallowed.
                        String str = data.getStringExtra("content");
                        String carty[] = str.split("@");
                        cityText.setText(carty[0]);
                        cityCode = carty[1];
                        // 保存最后一次选的市
                        PrefStore.getInstance(context)
                                .putString("invoiceCityName", carty[0]);
                        PrefStore.getInstance(context)
                                .putString("invoiceCityCode", carty[1]);
                        updateSubmitState();
                    } catch (Exception e) {
                    }
                    break;
                case REQUEST_ETC_LIST:// pop_up list return
                    try {
                        // The list activity returns the whole edited list, which replaces
                        // etcItems; updateSubmitState then normalises blank rows.
                        etcItems = (List<EtcAccount>) data
                                .getSerializableExtra("");
                        updateSubmitState();
                    } catch (Exception e) {
                        Logger.log("InvoiceInfo", e.toString());
                    }
                    break;
                case 101:// manual input or chose 1
                    // A null reply leaves the list untouched apart from the refresh in
                    // updateSubmitState.
                    if (data == null) {
                        updateSubmitState();
                        break;
                    }
                    EtcAccount mEtc;

                    // The edited row is removed first, then re-added only if its normalised code
                    // is new. With [A, null], entering A's code in the blank row gives [A] after
                    // removal and no re-add, so the duplicate row vanishes.
                    etcItems.remove(pendingEtc);
                    mEtc = new EtcAccount(normalizeEtcCode(data
                            .getStringExtra("")), data
                            .getStringExtra("carno"), data
                            .getStringExtra("name"), data
                            .getStringExtra("note"), false);

                    if (findDuplicateEtc(mEtc) == null) {
                        etcItems.add(mEtc);
                    }
                    // The view shows the raw code even when the account was not added;
                    // updateSubmitState's notify then rebinds the rows from the list.
                    pendingEtcView.setText(mEtc.getetcCode());
                    updateSubmitState();
                    break;
                case 103:// text head
                    // The title text entered in the editor becomes the invoice header.
                    headerText.setText(data
                            .getStringExtra("content"));
                    updateSubmitState();
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(arg0, resultCode, data);
    }

    private void refreshItems() {
        // removeAll with a one-null list drops every null, unlike remove(null), which drops only
        // the first. One blank is then re-added if the list became empty, so [null, A, null]
        // becomes [A] and [null] stays [null].
        List<EtcAccount> nullableItem = new ArrayList<EtcAccount>();
        nullableItem.add(null);
        etcItems.removeAll(nullableItem);
        if (etcItems.size() == 0) {
            etcItems.add(null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 展示选择图片来源（相册或拍照）的对话框。
     */
    private void showPickerDialog() {
        // With pendingCount 1000 the dialog is 800 wide and 500 tall.
        int width = (int) (BaseApplication.pendingCount * ITEM_WIDTH_RATIO);
        int height = (int) (BaseApplication.pendingCount * ITEM_HEIGHT_RATIO);
        final PhotoPickDialog dialog = new PhotoPickDialog(
                this,
                new String[]{"", "", ""},
                width, height);
        PhotoPickDialog.option1View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Gallery option; its result arrives as request code 2.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        });
        PhotoPickDialog.option2View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Camera option, only when external storage is mounted; the photo is written to
                // the file given as EXTRA_OUTPUT and handled under request code 1.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(Environment.getExternalStorageDirectory(),
                            "workupload.jpg");
                    Uri imageUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 1);
                } else {
                    ToastHelper.getInstance().showCustomToast(context, "");
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageZhengMing) {
            // With no uploaded URL a tap starts picking for this slot; once uploaded, a tap opens
            // the stored image instead.
            if ("".equals(idCertUrl)) {
                currentImageView = idCertImage;
                showPickerDialog();
            } else {
                startActivity(new Intent(this, ShowImgActivity.class).putExtra(
                        "imagePath", "" + idCertUrl)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } else if (view.getId() == R.id.imageZhiZhao) {
            if ("".equals(businessLicenseUrl)) {
                currentImageView = businessLicenseImage;
                showPickerDialog();
            } else {
                startActivity(new Intent(this, ShowImgActivity.class).putExtra(
                        "imagePath", "" + businessLicenseUrl)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } else if (view.getId() == R.id.imageAdd) {
            // Only one blank row may exist at a time; a second add is refused with a toast.
            if (etcItems.contains(null)) {
                ToastHelper.getInstance().showCustomToast(context, "");
            } else {
                etcItems.add(null);
                adapter.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.txtInvoice) {
            // The title editor receives the current text; its reply comes back under request code
            // 103.
            Intent intent = new Intent(context, InputAutoEditText.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("type", 103)
                    .putExtra("pageWhich", 104)
                    .putExtra("content", headerText.getText().toString());
            startActivityForResult(intent, 103);
        } else if (view.getId() == R.id.txtCity) {
            Intent intent = new Intent(context, CityActivity.class);
            intent.putExtra("style", 29);
            startActivityForResult(intent, 29);

        } else if (view.getId() == R.id.imageZhengMingDelete) {
            // Deleting clears the URL and restores the placeholder, which turns the image back
            // into a picker target and disables submit.
            idCertDelete.setVisibility(View.INVISIBLE);
            idCertImage.setBackgroundResource(R.color.my_color_white);
            idCertImage.setImageResource(R.drawable.garvimex_edw_zhengming_ico);
            idCertUrl = "";
            updateSubmitState();
        } else if (view.getId() == R.id.imageZhengZhaoDelete) {
            businessLicenseDelete.setVisibility(View.INVISIBLE);
            businessLicenseImage.setBackgroundResource(R.color.my_color_white);
            businessLicenseImage.setImageResource(R.drawable.garvimex_edw_zhizhao_ico);
            businessLicenseUrl = "";
            updateSubmitState();
        } else if (view.getId() == R.id.txtHeadShip) {
            Intent intent = new Intent(context, MyWebView.class);
            intent.putExtra("url", ServerUrls.webUrl
                    + "helpinvoice.html");
            intent.putExtra("title", "");
            startActivity(intent);
        }
    }

    class EtcAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count includes blank rows. getItem and getItemId carry no data because rows read
            // etcItems by position directly.
            return etcItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A null account binds as an empty row that still opens the editor.
            final EtcAccount etc = etcItems.get(i);
            final String etcNo = etc == null ? "" : etcItems.get(i).getetcCode();
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.invoice_item, null);
                holder.etcNoView = (TextView) view.findViewById(R.id.editEtcNo);
                holder.deleteButton = (ImageView) view.findViewById(R.id.imageDelete);
                holder.selectView = (TextView) view.findViewById(R.id.txtSelect);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (etcNo == null || "".equals(etcNo)) {
                holder.etcNoView.setText("");
            } else {
                holder.etcNoView.setText(formatEtcCode(etcNo));
            }
            // The editor receives the formatted text as displayed, not the raw code.
            final String txt = holder.etcNoView.getText().toString();
            holder.etcNoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingEtcView = (TextView) v;
                    pendingEtc = etc;
                    startActivityForResult(new Intent(context, InputAutoEditText.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("type", 101)
                            .putExtra("content", txt), 101);

                }
            });
            // The delete icon is hidden only when this is the sole row, so the list never loses
            // its last row through the adapter.
            if (i == 0 && etcItems.size() == 1) {
                holder.deleteButton.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time, using the index overload of
                    // remove rather than the object overload.
                    etcItems.remove(i);
                    EtcAdapter.this.notifyDataSetChanged();
                }
            });
            holder.selectView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the current list, blank rows included, to the list activity, whose
                    // reply replaces it under REQUEST_ETC_LIST.
                    startActivityForResult(new Intent(context, ETCList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("type", 1)
                            .putExtra("", (Serializable) etcItems), REQUEST_ETC_LIST);
                }
            });
            return view;
        }

        private class ViewHolder {
            TextView etcNoView;
            ImageView deleteButton;
            TextView selectView;
        }
    }

    /**
     * 更新提交按钮的“可点”状态
     */
    private void updateSubmitState() {
        // Refreshing first strips surplus blank rows, so the blank-row test below sees only a lone
        // blank that still needs filling.
        refreshItems();

        if (!"".equals(idCertUrl) && !"".equals(businessLicenseUrl) && etcItems.size() != 0 && headerText.length() != 0 && cityText.length() != 0 && !etcItems.contains(null)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * 查找已有的 ETC 记录中是否存在输入的 ETC 记录。
     * <p/>
     * 如果存在，返回该 ETC 的引用；否则返回 null；
     */
    private EtcAccount findDuplicateEtc(EtcAccount checkItem) {
        // Skips blank rows and compares normalised codes, returning the first match so differently
        // formatted entries of the same code count as one.
        EtcAccount duplicateEtc = null;
        for (EtcAccount etc : etcItems) {
            if (etc != null && normalizeEtcCode(etc.getetcCode()).equals(normalizeEtcCode(checkItem.getetcCode()))) {
                duplicateEtc = etc;
                break;
            }
        }
        return duplicateEtc;
    }

    /**
     * 根据传入的城市名自动选择城市并保存
     */
    private void autoSelectCity(String city) {
        String[] citys = new String[]{"", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", ""};
        // The loop does not break, so a later entry contained in the city overrides an earlier
        // one. Each match is saved. The code is the one-based index, so the entry at index 4 gives
        // "5".
        for (int i = 0; i < citys.length; i++) {
            if (city.contains(citys[i])) {
                cityText.setText(citys[i]);
                cityCode = String.valueOf(i + 1);
                // 保存最后一次选的市
                PrefStore.getInstance(context).putString("invoiceCityName",
                        citys[i]);
                PrefStore.getInstance(context).putString("invoiceCityCode",
                        cityCode);
            }
        }
    }
}
