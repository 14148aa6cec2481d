/*
 * Pages through a receipt list passed in by intent, starting at a given index. With the delete
 * flag set, the pager uses ReceiptPagerAdapter and the title's delete button is shown; otherwise
 * it uses FilePagerAdapter and the button is hidden but keeps its space. Both title buttons share
 * one click listener. When WaybillNotePresenter reports a deletion, onReceiptsDeleted removes the
 * entry at currentPosition and rebuilds the pager there, or closes the screen once no entries
 * remain.
 */
package com.fentadex.logistics.order.orderlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonActivity;
import com.fentadex.logistics.order.waybill.ReceiptListView;
import com.fentadex.logistics.order.waybill.ReceiptResp;
import com.fentadex.logistics.order.waybill.WaybillNotePresenter;
import picture.FilePagerAdapter;
import picture.PicturePagerAdapter;
import picture.ReceiptPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReceiptPreviewActivity<T> extends CommonActivity implements ReceiptListView {
    ViewPager viewPager;
    private PicturePagerAdapter adapter;
    private int currentIndex;
    /**
     * Raw list read back from the intent. ShowReceiptActivity passes its ReceiptBean list here
     * with the delete flag set.
     */
    ArrayList receipts;
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_CURRENT_INDEX = "currentIndex";
    public static final String EXTRA_IS_FOR_DELETE = "is_for_delete";
    public static final String EXTRA_WAYBILL_ID = "waybillid";
    long waybillId;
    WaybillNotePresenter notePresenter;
    int currentPosition;
    private boolean isForDelete = false;
    List<Long> selectedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_preview);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The list travels as a Serializable extra, so each element must be serializable. Missing
        // extras give null receipts, waybill id -1, index 0 and no delete mode.
        receipts = (ArrayList) getIntent().getSerializableExtra(EXTRA_DATA);
        waybillId = getIntent().getLongExtra(EXTRA_WAYBILL_ID, -1);
        notePresenter = new WaybillNotePresenter(getBaseContext(), this);
        currentIndex = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);
        isForDelete = getIntent().getBooleanExtra(EXTRA_IS_FOR_DELETE, false);

        setupAdapter(currentIndex);
        findViewById(R.id.btn_title_left_img).setOnClickListener(clickListener);
        Button deleteButton = (Button) findViewById(R.id.btn_title_right_text);
        deleteButton.setText(getString(R.string.delete2));
        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        deleteButton.setVisibility(isForDelete ? View.VISIBLE : View.INVISIBLE);
        deleteButton.setOnClickListener(clickListener);
    }

    private void setupAdapter(int initialIndex) {
        // With no receipts the pager gets no adapter and stays empty. Each call builds a fresh
        // adapter, so a rebuild reloads every page.
        if (receipts != null) {
            if (isForDelete) {
                adapter = new ReceiptPagerAdapter(getApplicationContext(), receipts);
            } else {
                adapter = new FilePagerAdapter(getApplicationContext(), receipts);
            }
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(initialIndex);
        }
    }

    private View.OnClickListener clickListener = new ReceiptPreviewClickListener(this);

    public static Intent createIntent(Activity act, long waybillId, ArrayList receipts, int currentIndex, boolean isForDelete) {
        Intent intent = new Intent(act, ReceiptPreviewActivity.class);
        intent.putExtra(EXTRA_DATA, receipts);
        intent.putExtra(EXTRA_CURRENT_INDEX, currentIndex);
        intent.putExtra(EXTRA_IS_FOR_DELETE, isForDelete);
        intent.putExtra(EXTRA_WAYBILL_ID, waybillId);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clearViews();
            adapter = null;
        }
        if (this.notePresenter != null) {
            this.notePresenter.unregister();
        }
    }

    @Override
    public void onOperationSuccess() {

    }

    @Override
    public void showReceipts(ReceiptResp response) {

    }

    @Override
    public void onReceiptsDeleted() {
        // Example: with three receipts and currentPosition 1, the second one is removed and the
        // rebuilt pager opens at index 1, which now holds the former third receipt.
        receipts.remove(this.currentPosition);
        if (receipts.size() == 0) {
            finish();
        } else {
            setupAdapter(this.currentPosition);
        }
    }

    @Override
    public void showProgress(boolean show) {
    }

}
