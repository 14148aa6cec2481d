/*
 * Screen that shows receipt photos picked elsewhere and, through its click listeners, uploads them
 * for one waybill. createIntent packs the waybill id, order and cargo ids, the photo list and an
 * upload limit. onCreate reads them back and builds a three-column editable grid. Upload results
 * arrive in handleUploadResult, which closes the screen with RESULT_OK on success and otherwise
 * shows the server's error message.
 */
package com.fentadex.logistics.order.orderlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.logging.EventReporter;
import app.util4.UiHelper;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonActivity;
import com.fentadex.logistics.order.waybill.UploadReceiptResponse;
import picture.EditablePictureAdapter;
import picture.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadReceiptActivity extends CommonActivity {

    /**
     * These keys must match between createIntent and readIntentExtras. A key or type mismatch
     * silently gives the default value.
     */
    private static final String WAYBILL_ID_KEY = "waybillId";
    private static final String ORDER_ID_KEY = "orderid";
    private static final String CARGO_ID_KEY = "cargoid";
    private static final String PIC_DATA_KEY = "pic_data";
    private static final String MAX_UPLOAD_COUNT_KEY = "maxuploadcount";
    private static final String PICK_KEY = "pick";

    ArrayList<File> picFiles = new ArrayList<>();
    long waybillId;
    /**
     * Order and cargo ids travel as doubles, so they are read with getDoubleExtra to match the
     * double putExtra in createIntent.
     */
    double orderId;
    double cargoId;

    private EditablePictureAdapter receiptAdapter;
    private int maxUploadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_receipt);
        // Extras are read after setContentView because showPictures looks up the RecyclerView in
        // this layout.
        readIntentExtras();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.upload_receipt);
        findViewById(R.id.commit_receipt).setOnClickListener(clickListener);
        findViewById(R.id.btn_title_left_img).setOnClickListener(clickListener);
        EventReporter.createEventBuilder()
                .page("upload_receipt")
                .view()
                .elementId("pageview")
                .track();
    }

    private void readIntentExtras() {
        waybillId = getIntent().getLongExtra(WAYBILL_ID_KEY, 0L);
        orderId = getIntent().getDoubleExtra(ORDER_ID_KEY, 0);
        cargoId = getIntent().getDoubleExtra(CARGO_ID_KEY, 0);
        // Falls back to MAX_RECEIPTS when the caller sent no limit.
        maxUploadCount = getIntent().getIntExtra(MAX_UPLOAD_COUNT_KEY, ShowReceiptActivity.MAX_RECEIPTS);

        // The list travels as a Serializable extra. With no list the grid is never built and
        // receiptAdapter stays null.
        picFiles = (ArrayList<File>) getIntent().getSerializableExtra(PIC_DATA_KEY);
        if (picFiles != null) {
            showPictures(picFiles);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen opened without pictures. Clearing the adapter's activity
        // reference and the field lets the adapter drop this activity.
        if (receiptAdapter != null) {
            receiptAdapter.clearActivity();
            receiptAdapter = null;
        }
    }

    private void showPictures(List<File> receiptPictures) {
        RecyclerView receiptPictureView = (RecyclerView) findViewById(R.id.recyclerview);
        // Three columns, scrolling vertically. GridSpacingItemDecoration is given the same column
        // count so its spacing matches.
        GridLayoutManager glm = new GridLayoutManager(getApplication(), 3, LinearLayoutManager.VERTICAL, false);
        receiptAdapter = new EditablePictureAdapter(this, receiptPictures, maxUploadCount);
        receiptAdapter.setListener(adapterListener);
        receiptPictureView.setLayoutManager(glm);
        receiptPictureView.addItemDecoration(
                new GridSpacingItemDecoration(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_dp_15), 3));
        receiptPictureView.setItemAnimator(new DefaultItemAnimator());
        receiptPictureView.setAdapter(receiptAdapter);
    }

    /**
     * Field initializers run during construction, before onCreate, so both listeners exist by the
     * time onCreate and showPictures attach them.
     */
    private View.OnClickListener clickListener = new UploadReceiptClickListener(this);

    private EditablePictureAdapter.OnPictureRemoveListener adapterListener = new
            UploadReceiptPictureClickListener(this);

    public void handleUploadResult(UploadReceiptResponse result) {
        // Progress is dismissed whatever the outcome, so a failed upload also clears the spinner.
        dismissProgress();
        if (result.getResult() == 1) { // 上传成功
            // RESULT_OK reaches the fragment that started this screen with request code 1.
            setResult(RESULT_OK);
            UiHelper.showToast(this, getString(R.string.receipt_upload_success));
            finish();
        } else {
            UiHelper.showSimpleAlert(result.getErrorMsg(), this);
        }
    }

    /**
     * Builds the intent that readIntentExtras expects. The pics list must be serializable, as the
     * ArrayList callers pass here is.
     */
    public static Intent createIntent(Activity activity, long waybillId, double orderId,
                                      double cargoId, ArrayList<? extends File> pics, int maxUploadCount) {
        Intent intent = new Intent(activity, UploadReceiptActivity.class);
        intent.putExtra(WAYBILL_ID_KEY, waybillId);
        intent.putExtra(ORDER_ID_KEY, orderId);
        intent.putExtra(CARGO_ID_KEY, cargoId);
        intent.putExtra(PIC_DATA_KEY, pics);
        intent.putExtra(MAX_UPLOAD_COUNT_KEY, maxUploadCount);
        return intent;
    }
}
