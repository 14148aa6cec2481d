/*
 * Shows the receipts of one waybill in a three-column grid and lets the user delete or add them.
 * WaybillNotePresenter loads the list into showReceipts, which refills the receipts list in place.
 * Each selection step writes states into the ReceiptBeans and then calls setLoadImages(false) on
 * the grid adapter. The title button's text tells normal mode from selecting mode, and
 * ACTION_TOGGLE_MODE flips it. Picked pictures go to UploadReceiptActivity for the free slots;
 * after an upload or a deletion the list reloads and the screen returns to normal mode.
 */
package com.fentadex.logistics.order.orderlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonActivity;
import com.fentadex.logistics.order.waybill.ReceiptBean;
import com.fentadex.logistics.order.waybill.ReceiptListView;
import com.fentadex.logistics.order.waybill.ReceiptResp;
import com.fentadex.logistics.order.waybill.WaybillNotePresenter;
import picture.GridSpacingItemDecoration;
import picture.ReceiptGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowReceiptActivity extends CommonActivity implements ReceiptListView, ReceiptGridAdapter.ReceiptActionListener {
    private static final String EXTRA_WAYBILL_ID = "waybillId";
    private static final String EXTRA_ORDER_ID = "orderid";
    private static final String EXTRA_CARGO_ID = "cargoid";

    WaybillNotePresenter notePresenter;
    ArrayList<ReceiptBean> receipts;//存放每个回单页面的数据
    long waybillId;
    /**
     * Read as doubles from the intent and passed unchanged to UploadReceiptActivity.
     */
    private double orderId;
    private double cargoId;
    /**
     * Capacity shared by the grid adapter, the free-slot count in onPicturesSelected and the photo
     * picker in PendingCmtFragment.
     */
    public static final int MAX_RECEIPTS = 5;
    private TextView rightTextButton;
    private TextView deleteButton;
    private RelativeLayout selectDeleteLayout;
    private ImageView selectImage;
    private ReceiptGridAdapter adapter;
    List<Long> selectedIds;
    /**
     * Set by select-all and updateSelectAllState; setDeleteEnabled reads it to choose the select
     * image.
     */
    boolean allSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_receipt);
        notePresenter = new WaybillNotePresenter(getBaseContext(), this);
        receipts = new ArrayList<>();
        selectedIds = new ArrayList<>();
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.receipt);
        rightTextButton = (TextView) findViewById(R.id.btn_title_right_text);
        deleteButton = (TextView) findViewById(R.id.delete_tv);
        selectDeleteLayout = (RelativeLayout) findViewById(R.id.select_delete_rl);
        selectImage = (ImageView) findViewById(R.id.pic_select_iv);

        selectImage.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);

        // handleAction and onItemClick treat the screen as being in normal mode only while this
        // label equals R.string.showReceipt_delete.
        rightTextButton.setText("删除");
        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setOnClickListener(clickListener);
        findViewById(R.id.btn_title_left_img).setOnClickListener(clickListener);

        // The grid adapter is built over the still-empty list first, then the waybill id is read,
        // and only then are receipts requested, because the request needs that id.
        initRecyclerView();
        readIntentExtras();
        loadReceipts(waybillId);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplication(), 3, GridLayoutManager.VERTICAL, false);
        // Receives the same list object that showReceipts later refills.
        adapter = new ReceiptGridAdapter(self(), receipts, MAX_RECEIPTS);
        adapter.setListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dimen_dp_15), 3));
        recyclerView.setAdapter(adapter);
    }

    private void loadReceipts(long waybillId) {
        notePresenter.loadReceipts(waybillId);
    }

    private View.OnClickListener clickListener = new ShowReceiptClickListener(this);

    @Override
    public void onItemClick(View view, final int position) {
        switch (view.getId()) {
            case R.id.iv_pic:
                // In normal mode a tap opens the preview in delete mode at that position; in
                // selecting mode it toggles that item.
                if (getString(R.string.showReceipt_delete).equals(rightTextButton.getText().toString())) {
                    startActivity(ReceiptPreviewActivity.createIntent(this, waybillId, receipts, position, true));
                } else {
                    handleAction(ACTION_TOGGLE_ITEM, position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPicturesSelected(int id, List<? extends File> files) {
        // Free slots, e.g. 3 existing receipts leave 2. At 5 or more nothing opens and the picked
        // files are dropped.
        int canSelect = MAX_RECEIPTS - receipts.size();
        if (canSelect > 0) {
            Intent intent = UploadReceiptActivity.createIntent(self(), waybillId, orderId, cargoId, new ArrayList<>(files), canSelect);
            // Request code 1 is the one onActivityResult handles.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    notePresenter.loadReceipts(waybillId);
                    // Setting the cancel label first makes ACTION_TOGGLE_MODE take its normal-mode
                    // branch, so the screen leaves selecting mode and shows the delete label
                    // again.
                    rightTextButton.setText(R.string.showReceipt_cancel);
                    handleAction(ACTION_TOGGLE_MODE, -1);
                }
                break;
            default:
                break;
        }
    }

    public static final int STATE_NORMAL = 1;//正常
    public static final int STATE_SELECTING = 2;//选择中
    public static final int STATE_DELETE_SELECT = 3;//选中删除

    public static final int ACTION_TOGGLE_MODE = 4;
    public static final int ACTION_SELECT_ALL = 5;
    public static final int ACTION_TOGGLE_ITEM = 6;

    /**
     * ACTION_TOGGLE_MODE switches every item between STATE_NORMAL and STATE_SELECTING,
     * ACTION_SELECT_ALL flips every item between STATE_SELECTING and STATE_DELETE_SELECT, and
     * ACTION_TOGGLE_ITEM flips one item. Only ACTION_TOGGLE_ITEM reads position, which must then
     * be a valid index into receipts.
     */
    public void handleAction(int action, int position) {
        switch (action) {
            case ACTION_TOGGLE_MODE:
                if (getString(R.string.showReceipt_delete).equals(rightTextButton.getText().toString())) {
                    setAllState(STATE_SELECTING);
                    adapter.setLoadImages(false);
                    rightTextButton.setText(R.string.showReceipt_cancel);
                    selectDeleteLayout.setVisibility(View.VISIBLE);
                    adapter.hideAddButton();
                } else {
                    setAllState(STATE_NORMAL);
                    adapter.setLoadImages(false);
                    rightTextButton.setText(getString(R.string.showReceipt_delete));
                    selectDeleteLayout.setVisibility(View.GONE);
                    adapter.showAddButton();
                }
                // In both modes nothing is selected yet, so delete stays greyed and has no
                // listener.
                setDeleteEnabled(true);
                break;

            case ACTION_SELECT_ALL:
                // setDeleteEnabled(false) runs while allSelected is still false, so btn_gouxuan is
                // shown before the flag turns true. Undoing select-all clears the flag first and
                // then greys delete.
                if (allSelected == false) {
                    setAllState(STATE_DELETE_SELECT);
                    adapter.setLoadImages(false);
                    setDeleteEnabled(false);
                    allSelected = true;
                } else {
                    setAllState(STATE_SELECTING);
                    adapter.setLoadImages(false);
                    allSelected = false;
                    setDeleteEnabled(true);
                }
                break;


            case ACTION_TOGGLE_ITEM:
                // Items in STATE_NORMAL are left unchanged; only selecting and selected items
                // flip.
                if (receipts.get(position).getState() == STATE_SELECTING) {
                    receipts.get(position).setState(STATE_DELETE_SELECT);
                } else if (receipts.get(position).getState() == STATE_DELETE_SELECT) {
                    receipts.get(position).setState(STATE_SELECTING);
                }
                updateSelectAllState();
                adapter.setLoadImages(false);
                break;

            default:
                break;
        }
    }

    public void setAllState(int state) {
        for (int i = 0; i < receipts.size(); i++) {
            receipts.get(i).setState(state);
        }
    }

    /**
     * Passing true disables delete: the listener is removed, the text greyed and the select image
     * set to shape_gray_solid_black_stroke. Passing false attaches the listener and shows
     * btn_gouxuan while allSelected is false, otherwise shape_gray_solid_black_stroke.
     */
    public void setDeleteEnabled(boolean isDeleted) {
        if (isDeleted) {
            deleteButton.setOnClickListener(null);
            deleteButton.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.textColorThirdary));
            selectImage.setImageResource(R.drawable.shape_gray_solid_black_stroke);
        } else {
            deleteButton.setOnClickListener(clickListener);
            deleteButton.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.bg_fa8724));
            if (allSelected == false) {
                selectImage.setImageResource(R.drawable.btn_gouxuan);
            } else {
                selectImage.setImageResource(R.drawable.shape_gray_solid_black_stroke);
            }
        }
    }

    /**
     * Scratch list rebuilt on every updateSelectAllState call, with one entry per receipt.
     */
    private List<Boolean> selectionStates = new ArrayList<>();

    public void updateSelectAllState() {
        selectionStates.clear();
        for (int i = 0; i < receipts.size(); i++) {
            if (receipts.get(i).getState() == STATE_DELETE_SELECT) {
                selectionStates.add(true);
            } else {
                selectionStates.add(false);
            }
        }
        // No false entry means every item is selected, and an empty list takes this branch too.
        // With no true entry, delete is disabled.
        if (selectionStates.indexOf(false) == -1) {
            setDeleteEnabled(false);
            allSelected = true;
        } else if (selectionStates.indexOf(true) == -1) {
            setDeleteEnabled(true);
            allSelected = false;
        } else {
            // For a mixed selection allSelected is true only during setDeleteEnabled, which
            // enables delete with shape_gray_solid_black_stroke, and then ends false.
            allSelected = true;
            setDeleteEnabled(false);
            allSelected = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every receipt returns to STATE_NORMAL whenever this screen leaves the foreground, as
        // when the preview or upload screen opens.
        setAllState(STATE_NORMAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        notePresenter.unregister();
    }

    @Override
    public void onOperationSuccess() {

    }

    @Override
    public void showReceipts(ReceiptResp response) {
        if (adapter != null) {
            // Refilled in place, so the list handed to the adapter stays the same object. Without
            // an adapter the response is ignored.
            receipts.clear();
            receipts.addAll(response.getReceipts());
            adapter.setLoadImages(true);
        }
    }

    @Override
    public void onReceiptsDeleted() {
        // The same reload-and-leave-selection sequence as after a successful upload in
        // onActivityResult.
        notePresenter.loadReceipts(waybillId);
        rightTextButton.setText(R.string.showReceipt_cancel);
        handleAction(ACTION_TOGGLE_MODE, -1);
    }

    @Override
    public void showProgress(boolean show) {
    }

    private void readIntentExtras() {
        // Missing extras default to 0.
        waybillId = getIntent().getLongExtra(EXTRA_WAYBILL_ID, 0);
        orderId = getIntent().getDoubleExtra(EXTRA_ORDER_ID, 0);
        cargoId = getIntent().getDoubleExtra(EXTRA_CARGO_ID, 0);
    }

    public static Intent createIntent(Activity activity, long waybillId, double orderId, double cargoId) {
        Intent intent = new Intent(activity, ShowReceiptActivity.class);
        intent.putExtra(EXTRA_WAYBILL_ID, waybillId);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_CARGO_ID, cargoId);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns false without passing the key to the
        // superclass; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
