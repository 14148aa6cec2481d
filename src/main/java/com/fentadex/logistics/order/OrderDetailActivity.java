/*
 * Shows the detail screen for one transport order, identified by the long id passed under
 * EXTRA_ORDER_ID. onCreate looks up the blocks and bottom-button views, then enqueues two
 * independent requests, order detail and witness status, and each callback receives this activity.
 * bindOrder is package-private, so helpers in this package can push an OrderDetailModel into the
 * views. Bottom buttons are chosen from the model's payStatus, overFlag, commentScore, orderType,
 * nodeOrder, showUpload, showReceipt and curStatusCode, and an OrderActionClickListener handles
 * the receipt, status and history actions. Results from update, cashier and pay-service screens
 * trigger a reload and set dataChanged, which finish turns into RESULT_OK for the caller.
 */
package com.fentadex.logistics.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.commonbusiness.pay.IBriefCargoInfo;
import com.fentadex.logistics.R;
import com.fentadex.logistics.cargo.CargoInfoBlock;
import com.fentadex.logistics.cargo.ConsignorInfoBlock;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.common.uis.widgets.YMMKeyValueLayout;
import com.fentadex.logistics.order.orderlist.MyOrderListActivity;
import com.fentadex.logistics.order.orderlist.ShowReceiptActivity;
import com.fentadex.logistics.order.waybill.ReceiptListView;
import com.fentadex.logistics.order.waybill.ReceiptResp;
import com.fentadex.logistics.order.waybill.WaybillNotePresenter;
import com.fentadex.logistics.pay.CargoPayPresenter;
import com.fentadex.logistics.pay.CargoPayView;
import com.fentadex.logistics.pay.PayEarnestActivity;
import com.fentadex.logistics.pay.http.PayInfoV5;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import com.fentadex.logistics.pay.PayServiceProvider;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;
import app.cashdesk.CashDesk;
import app.logging.EventReporter;
import app.photo.PhotoPicker;
import api.model.IdParam;
import witness.WitnessApi;
import witness.WitnessStatus;
import web.urls.WebUrls;

public class OrderDetailActivity extends CommonFragmentActivity implements ReceiptListView, CargoPayView {

    /**
     * Handles taps on the transport-operation area by switching on the clicked view's id;
     * bindOrder creates one instance per call and shares it between the node status block, the
     * status part and the receipt view.
     */
    class OrderActionClickListener implements View.OnClickListener {
        /**
         * Model captured at bind time; the actions below read this copy, not the activity's
         * orderModel field.
         */
        OrderDetailModel orderModel;

        final OrderDetailActivity activity = OrderDetailActivity.this;

        public OrderActionClickListener(OrderDetailModel orderModel) {
            this.orderModel = orderModel;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_receipt:
                    // Sets the static flag shared with MyOrderListActivity; while it is true,
                    // onOperationSuccess skips reloading this order.
                    MyOrderListActivity.receiptChanged = true;
                    trackEvent("view_receipt");
                    startActivity(ShowReceiptActivity.createIntent(self(), orderModel.waybillId, orderModel.orderId, orderModel.getCargoId()));
                    break;
                case R.id.rl_status_part:
                    // showUpload decides between picking receipt photos and posting the next
                    // transport status.
                    if (orderModel.showUpload) { // 上传回单
                        // Cleared so that a later onOperationSuccess reloads the order detail.
                        MyOrderListActivity.receiptChanged = false;
                        // Kept in the activity field so onDestroy can release it; the picker is
                        // limited to ShowReceiptActivity.MAX_RECEIPTS photos.
                        receiptPicker = new PhotoPicker(self(), ShowReceiptActivity.MAX_RECEIPTS);
                        receiptPicker.setCallback(new ReceiptUploadCallback(this));
                        receiptPicker.start();
                    } else {            // 上传运输进度
                        trackEvent("view_keypoint");
                        // Posts nextStatusCode as the waybill's new status through the presenter,
                        // which was given this activity as its view.
                        waybillNotePresenter.postWaybillNote(orderModel.waybillId, orderModel.nextStatusCode);
                    }
                    break;
                // Same navigation as the rl_receipt case, but the receiptChanged flag is left as
                // it is.
                case R.id.btn_block_node_order_status:
                    trackEvent("view_receipt");
                    startActivity(ShowReceiptActivity.createIntent(self(), orderModel.waybillId, orderModel.orderId, orderModel.getCargoId()));
                    break;
                case R.id.tv_history_node_order:
                    EventReporter.createEventBuilder()
                            .page(TRANSPORT_ORDER_TRACK_NAME)
                            .tap()
                            .elementId("view_state").track();
                    // The order id goes in the query and "#!/" is appended after it, so an id of
                    // 123 gives a URL ending in ?orderId=123#!/; the title reads history transport
                    // status.
                    Intent intent = WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(self())
                            .withUrl(WebUrls.dealWaybillUrl() + "?orderId=" + orderModel.getOrderId() + "#!/")
                            .withTitle("历史运输状态"));
                    startActivity(intent);
                    break;
            }
        }
    }

    static final int REQUEST_CODE_DEFAULT = 1;
    /**
     * Request code checked in onActivityResult; a RESULT_OK with it reloads the order and marks
     * the screen's result as changed.
     */
    static final int REQUEST_CODE_UPDATE_ORDER = 272;
    /**
     * Intent extra key written by start, startForResult and createIntent and read in onCreate.
     */
    private static final String EXTRA_ORDER_ID = "orderId";
    /**
     * Page name attached to every tap event reported from this screen.
     */
    private static final String TRANSPORT_ORDER_TRACK_NAME = "transport_order";
    /**
     * Created on each upload tap and released in onDestroy.
     */
    private PhotoPicker receiptPicker;
    private TextView tvCheckProtocol;   //查看区间寄托协议

    private OrderStatusBlock orderStatusBlock;//运单状态
    private CargoInfoBlock cargoInfoBlock; // 货物模块
    private NodeOrderStatusBlock nodeOrderStatusBlock; // 已完成运单状态
    private YMMKeyValueLayout orderIdLayout; // 运单号
    private YMMKeyValueLayout publishTimeLayout; // 发布时间
    private ViewGroup btnContainer; // 底部按钮
    private CommentInfoBlock commentInfoBlock; // 评价信息
    private PayInfoBlock payInfoBlock; // 支付信息

    private View contactView;//联系货主按钮
    private View rightPartView;//右侧按钮
    private TextView rightBottomBtn; // 底部右侧按钮文字
    private View statusPartView;//运输状态按钮
    private View statusDividerView;//分割线
    private TextView statusBottomBtn; // 运输状态按钮文字
    private View btnDividerView;//按钮的分割线
    private View receiptView;//回单查看操作区
    private TextView receiptBottomBtn; // 回单按钮文字

    OrderDetailModel orderModel;
    CargoPayPresenter cargoPayPresenter;
    /**
     * Set when an update or payment result arrives; finish reports RESULT_OK only when it is true.
     */
    private boolean dataChanged = false;
    /**
     * Checked and cleared in onResume to force a witness-status reload.
     */
    boolean needsRefresh = false;
    /**
     * Read from the launching intent; 0 when the extra is absent.
     */
    long orderId; // 运单Id
    ConsignorInfoBlock consignorInfoBlock; // 货主信息模块
    WitnessStatus witnessService;

    private WaybillNotePresenter waybillNotePresenter;

    /**
     * Built in the field initializer, so it already exists when onCreate attaches it to the
     * protocol link.
     */
    private View.OnClickListener protocolClickListener = new ProtocolClickListener(this);

    public static void start(Context ctx, long orderId) {
        Intent intent = new Intent(ctx, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        ctx.startActivity(intent);
    }

    /**
     * Uses the literal request code 546, so the caller's onActivityResult must compare against
     * that value; the result comes back as RESULT_OK only if finish saw dataChanged.
     */
    public static void startForResult(Activity activity, long orderId) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        activity.startActivityForResult(intent, 546);
    }

    /**
     * Builds the same intent as start but returns it for the caller to launch.
     */
    public static Intent createIntent(Context ctx, long orderId) {
        Intent intent = new Intent(ctx, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_order_detail);
        // Presenters exist before any request is enqueued, because onActivityResult and onStop use
        // cargoPayPresenter and the status action uses waybillNotePresenter.
        cargoPayPresenter = new CargoPayPresenter(this);
        waybillNotePresenter = new WaybillNotePresenter(getBaseContext(), this);

        orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0);
        XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle("运单详情");
        titlebar.setLeftBack(this);
        cargoInfoBlock = (CargoInfoBlock) findViewById(R.id.block_cargo_info);
        consignorInfoBlock = (ConsignorInfoBlock) findViewById(R.id.block_consignor_info);
        commentInfoBlock = (CommentInfoBlock) findViewById(R.id.block_comment_info);
        tvCheckProtocol = (TextView) findViewById(R.id.tv_check_protocol);
        tvCheckProtocol.setOnClickListener(protocolClickListener);
        orderStatusBlock = (OrderStatusBlock) findViewById(R.id.block_order_status);
        statusDividerView = findViewById(R.id.status_block_divider);
        nodeOrderStatusBlock = (NodeOrderStatusBlock) findViewById(R.id.block_complete_order_status);
        orderIdLayout = (YMMKeyValueLayout) findViewById(R.id.kvl_order_id);
        publishTimeLayout = (YMMKeyValueLayout) findViewById(R.id.kvl_publish_time);
        btnContainer = (ViewGroup) findViewById(R.id.vg_btn_container);
        payInfoBlock = (PayInfoBlock) findViewById(R.id.block_pay_info);
        contactView = findViewById(R.id.rl_contact);
        rightPartView = findViewById(R.id.rl_right_part);
        btnDividerView = findViewById(R.id.btn_divider);
        receiptView = findViewById(R.id.rl_receipt);
        statusPartView = findViewById(R.id.rl_status_part);
        rightBottomBtn = (TextView) findViewById(R.id.tv_right_bottom_btn);
        statusBottomBtn = (TextView) findViewById(R.id.tv_status_bottom_btn);
        receiptBottomBtn = (TextView) findViewById(R.id.tv_receipt_bottom_btn);
        consignorInfoBlock.setBelong(2);
        cargoInfoBlock.setBelong(2);
        OrderUtils.trackPageView(this, orderId);
        // The two requests run independently; OrderDetailCallBack and WitnessSealCallBack each
        // receive this activity as both arguments.
        loadOrderDetail(orderId);
        loadWitnessInfo(orderId);
    }

    private void loadOrderDetail(long orderId) {
        OrderUtils.getOrderApi().getOrderDetail(new IdParam(orderId)).enqueue(new OrderDetailCallBack(this, this));
    }

    private void loadWitnessInfo(long orderId) {
        WitnessApi.getWitnessStatus(orderId).enqueue(new WitnessSealCallBack(this, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate already loads witness info, so a resume reloads it only when needsRefresh or
        // the consignor block asks for it; both flags are cleared first so the next resume does
        // not reload again.
        if (needsRefresh || consignorInfoBlock.shouldUpdateWitnessFlag()) {
            needsRefresh = false;
            consignorInfoBlock.setShouldUpdateWitness(false);
            loadWitnessInfo(orderId);
        }
    }

    /**
     * Rebuilds the screen from one model and can run again after each reload; commentInfoBlock,
     * nodeOrderStatusBlock and statusDividerView are only ever made visible here, never hidden.
     */
    void bindOrder(OrderDetailModel orderModel) {
        orderStatusBlock.bind(orderModel);
        cargoInfoBlock.loadMileage(orderModel.getCargoId());
        cargoInfoBlock.bind(orderModel);
        consignorInfoBlock.bindConsignor(orderModel);
        // payStatus 0 hides the payment block; any other value binds and shows it.
        if (orderModel.payStatus == 0) {
            payInfoBlock.setVisibility(View.GONE);
        } else {// 付款信息模块
            payInfoBlock.bind(orderModel);
            payInfoBlock.setVisibility(View.VISIBLE);
        }

        consignorInfoBlock.setOnClickListener(new ConsignorIntroClickListener(this, orderModel));

        orderIdLayout.setValue(String.valueOf(orderModel.orderId));
        publishTimeLayout.setValue(TimeUtils.getFullTimeFormat(orderModel.orderCreateTime));

        // The container starts visible on each bind; the button branches, the orderType 2 case and
        // the node-order rules below may each hide it again.
        btnContainer.setVisibility(View.VISIBLE);

        // 区间寄托协议
        if (orderModel.hasPayStatus() && !orderModel.isNormalOrder()) { // 加委托支付，且不是普通运单才会有
            // Shown only when payStatus > 0 and orderType is neither 2 nor -1; for example
            // payStatus 1 with orderType 3 shows the link.
            tvCheckProtocol.setVisibility(View.VISIBLE);
            findViewById(R.id.line_check_protocol).setVisibility(View.VISIBLE);
        } else {
            tvCheckProtocol.setVisibility(View.GONE);
            findViewById(R.id.line_check_protocol).setVisibility(View.GONE);
        }
        // 底部联系货主按钮
        contactView.setOnClickListener(new CallClickListener(this, orderModel));

        // 根据条件显示底部按钮
        if (canPayEarnest(orderModel)  && !isFinishedStatus(orderModel)) {
            // First match wins: the pay-deposit button needs payStatus 0, overFlag 0 and an
            // orderType other than 3, 4 or 6; otherwise an order with score 0 whose type is not -1
            // gets the rate-consignor button.
            rightBottomBtn.setText("支付定金");
            rightPartView.setOnClickListener(new ShowDetailClickListener(this, orderModel));
        } else if (orderModel.commentScore == 0 && orderModel.orderType != -1) { // 异常运单不能评价
            rightBottomBtn.setText("评价货主");
            rightPartView.setOnClickListener(new EvaluateClickListener(this, orderModel));
        } else {
            // 底部右侧按钮显示
            if (orderModel.isShowHistory()) {
                // With neither action, a node order keeps the container for its status actions and
                // drops only the right part; any other order loses the whole bottom bar.
                rightPartView.setVisibility(View.GONE);
            } else {
                btnContainer.setVisibility(View.GONE);
            }
        }

        // commentScore defaults to -1 when absent from the response, so only a positive score
        // shows the comment block.
        if (orderModel.commentScore > 0) {
            commentInfoBlock.setVisibility(View.VISIBLE);
            commentInfoBlock.bind(orderModel);
        }

        // Runs after the button branches, so orderType 2 always ends with the bottom bar hidden;
        // nothing later makes it visible again.
        switch (orderModel.orderType) {
            case 2:
                btnContainer.setVisibility(View.GONE);
                break;
        }

        //操作区域显隐判断
        if (orderModel.isShowHistory()) {//有运输操作区域
            OrderActionClickListener listener = new OrderActionClickListener(orderModel);
            if (isFinishedStatus(orderModel)) {
                nodeOrderStatusBlock.bind(this.orderModel);
                nodeOrderStatusBlock.setBlockOnclickListener(listener);
                statusDividerView.setVisibility(View.VISIBLE);
                nodeOrderStatusBlock.setVisibility(View.VISIBLE);
            }
            // Default node layout: the status part shows nextStatusDes beside a secondary-styled
            // right part; these colour and background changes do not alter visibility, so a right
            // part hidden earlier stays hidden.
            btnDividerView.setVisibility(View.VISIBLE);
            rightBottomBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.textColorSecondary));
            rightPartView.setBackgroundResource(R.color.white);
            statusBottomBtn.setText(orderModel.nextStatusDes);
            statusPartView.setVisibility(View.VISIBLE);
            statusPartView.setOnClickListener(listener);
            // Collapses to the single primary right button when, for example, showUpload is false
            // at curStatusCode 60, showReceipt is false at 90, or showReceipt is true on orderType
            // 3, 4 or 6.
            if ((!orderModel.showUpload && orderModel.curStatusCode == 60)//没有回单上传
                    || (!orderModel.showReceipt && orderModel.curStatusCode == 90)//没有回单查看
                    || (orderModel.showReceipt && isFinishedStatus(orderModel))//有回单操作，且成功了
                    ) {
                btnDividerView.setVisibility(View.GONE);
                statusPartView.setVisibility(View.GONE);
                receiptView.setVisibility(View.GONE);
                rightBottomBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                rightPartView.setBackgroundResource(R.color.colorButtonPrimary);

                //有回单操作，且成功了，且(已评价过，或者是异常运单)
                if (orderModel.showReceipt && isFinishedStatus(orderModel)
                        && (orderModel.commentScore != 0 || orderModel.orderType == -1)) {
                    // A finished order with receipts that is already rated or has orderType -1 has
                    // no remaining action, so the whole bar is hidden.
                    btnContainer.setVisibility(View.GONE);
                }
            }

            // Runs after the collapse check, replacing the status part with the receipt view whose
            // tap opens the receipt list.
            if (orderModel.showReceipt && !isFinishedStatus(orderModel)) { //有回单操作，且没成功
                rightBottomBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                rightPartView.setBackgroundResource(R.color.colorButtonPrimary);
                statusPartView.setVisibility(View.GONE);
                receiptView.setVisibility(View.VISIBLE);
                receiptView.setOnClickListener(listener);
            }
        }

    }


    /**
     * True only while payStatus and overFlag are both 0.
     */
    private boolean canPayEarnest(OrderDetailModel orderModel) {
        return orderModel.payStatus == 0 && orderModel.overFlag == 0;
    }

    /**
     * orderType 3, 4 or 6 count as finished; every other value, including 2 and -1, does not.
     */
    private boolean isFinishedStatus(OrderDetailModel orderModel) {
        return orderModel.orderType == 3
                || orderModel.orderType == 4
                || orderModel.orderType == 6;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful update reloads; any other result leaves the screen as it is.
        if (requestCode == REQUEST_CODE_UPDATE_ORDER && resultCode == RESULT_OK) {
            loadOrderDetail(orderId);
            dataChanged = true;
        }
        // Payment results reload whatever the resultCode, skipping the reload if no model is
        // stored; the presenter still receives the result and dataChanged is set either way.
        if (requestCode == CashDesk.REQUEST_CODE_PAY
                || requestCode == PayServiceProvider.PAY_SERVICE_CODE) {
            if (orderModel != null) {
                loadOrderDetail(orderModel.orderId);
            }
            cargoPayPresenter.onPayResult(this, requestCode, resultCode, data);
            dataChanged = true;
        }
    }

    @Override
    public void finish() {
        // Without a change the result is left unset, so a startForResult caller gets Android's
        // default RESULT_CANCELED.
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void showLoading() {

    }

    /**
     * Opens the deposit payment screen; the callee takes orderId before messageId, the reverse of
     * this method's parameter order.
     */
    @Override
    public void showPayInfo(PayInfoV5 payInfo, long messageId, long orderId, IBriefCargoInfo info) {
        PayEarnestActivity.startEarnestForCargo(this, payInfo, orderId, messageId, info);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending pay requests are cancelled each time the screen stops.
        cargoPayPresenter.cancel();
    }

    @Override
    public void onOperationSuccess() {
        if (!MyOrderListActivity.receiptChanged) {
            loadOrderDetail(orderId);
        }
    }

    @Override
    public void showReceipts(ReceiptResp resp) {

    }

    @Override
    public void onReceiptsDeleted() {

    }

    /**
     * The argument becomes the event's element id, not its page; the page is always
     * TRANSPORT_ORDER_TRACK_NAME.
     */
    void trackEvent(String page) {
        EventReporter.createEventBuilder()
                .page(TRANSPORT_ORDER_TRACK_NAME)
                .tap()
                .elementId(page)
                .track();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover a destroy before these objects exist; the picker is nulled after
        // release so it is not released twice.
        if (cargoPayPresenter != null) {
            cargoPayPresenter.unregister();
        }
        if (receiptPicker != null) {
            receiptPicker.release();
            receiptPicker = null;
        }
    }
}
