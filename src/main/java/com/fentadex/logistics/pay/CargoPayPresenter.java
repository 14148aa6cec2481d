/*
 * Drives a cargo payment. It first fetches the driver pay info for the cargo and hands the
 * response to a callback. Once the payment screen reports success, it polls the order status until
 * the checker sees a final state or the task is stopped. The order id that polling queries comes
 * from the event bus, so an OrderIdEvent has to arrive before onPayResult sees success. cancel
 * stops both the network call and the polling, and unregister undoes the bus registration made in
 * the constructor.
 */
package com.fentadex.logistics.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;
import android.util.Log;

import com.fentadex.commonbusiness.pay.IBriefCargoInfo;
import com.fentadex.logistics.R;
import com.fentadex.logistics.cargo.CargoDefaults;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.common.utils.event.EventSubscribe;
import com.fentadex.logistics.pay.http.OrderStatusResponse;
import com.fentadex.logistics.pay.http.PayApi;
import com.fentadex.logistics.pay.http.PayRequests;
import com.fentadex.logistics.pay.http.PayInfoV5;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.util.JsonUtils;

import api.model.IdParam;
import api.model.InfoResponse;
import app.cashdesk.CashDesk;
import poll.PollingTask;

import java.io.IOException;
import java.util.concurrent.Callable;

public class CargoPayPresenter {
    CargoPayView view;

    Call<InfoResponse<PayInfoV5>> payCall;
    // orderId to pay
    long payOrderId = 0;
    long pendingOrderId;
    IBriefCargoInfo cargoInfo;

    private PollingTask<OrderStatusResponse> pollTask;

    /**
     * Registers with the event bus at once, so onGetPayOrderInfo can receive events from
     * construction until unregister() is called.
     */
    public CargoPayPresenter(CargoPayView view) {
        EventBus.getInstance().register(this);
        this.view = view;
    }

    /**
     * Keeps the cargo, shows loading and requests pay info by cargo id, passing the activity to
     * the callback in two arguments. The call is kept in payCall so cancel() can abort it.
     */
    public void startPay(final Activity activity, final IBriefCargoInfo cargoInfo) {
        this.cargoInfo = cargoInfo;
        view.showLoading();
        payCall = PayServiceProvider.getPayService().getDriverPayInfo(new IdParam(cargoInfo.getCargoId()));
        payCall.enqueue(new CargoPayCallback(this, activity, cargoInfo, activity));
    }

    /**
     * Sends the same request as startPay, but the response goes to a callback that also carries
     * the given id.
     */
    public void startPayWithId(final Activity activity, final IBriefCargoInfo cargoInfo, long id) {
        this.cargoInfo = cargoInfo;
        view.showLoading();
        payCall = PayServiceProvider.getPayService().getDriverPayInfo(new IdParam(cargoInfo.getCargoId()));
        payCall.enqueue(new CargoPayOrderCallback(this, activity, cargoInfo, id));
    }

    /**
     * Stores the order id from the bus; a later event overwrites an earlier one, and the stored id
     * is what status polling queries.
     */
    @Keep
    @EventSubscribe
    public void onGetPayOrderInfo(OrderIdEvent event) {
        payOrderId = event.orderId;
    }

    /**
     * Each step checks for null, so this can be called before any pay call or polling has started.
     */
    public void cancel() {
        if (payCall != null && !payCall.isCanceled()) {
            payCall.cancel();
        }
        if (pollTask != null) {
            pollTask.stop();
        }
    }

    public void unregister() {
        EventBus.getInstance().unregister(this);
    }

    /**
     * Only the cash desk and pay service request codes are handled. RESULT_CANCELED only hides
     * progress, and any other result code changes nothing.
     */
    public void onPayResult(final Activity activity, final int requestCode, int resultCode, Intent data) {
        if (requestCode == CashDesk.REQUEST_CODE_PAY || requestCode == PayServiceProvider.PAY_SERVICE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                view.hideProgress();
                EventBus.getInstance().post(new CargoDefaults());
                view.showLoading();
                // A new task replaces pollTask on each success, so cancel() stops only the latest
                // one; if no OrderIdEvent arrived, the id polled is 0.
                pollTask = new PollingTask<>(new PayOrderQuery(payOrderId), 2000, 5000,
                        new PaymentResultCallback(this, activity));
                pollTask.setFinishChecker(new QueryStatusChecker());
                pollTask.start();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                view.hideProgress();
            }
        }
    }

    /**
     * Callable run by the polling task; each call sends one status request for the same fixed
     * order id.
     */
    public static class PayOrderQuery implements Callable<OrderStatusResponse> {
        private long orderId;

        public PayOrderQuery(long orderId) {
            this.orderId = orderId;
        }

        @Override
        public OrderStatusResponse call() throws Exception {
            return queryPayOrder();
        }

        /**
         * Uses a synchronous execute(). An IOException is swallowed and null is returned, which
         * QueryStatusChecker counts as not finished.
         */
        public OrderStatusResponse queryPayOrder() throws Exception {
            Call<OrderStatusResponse> statusCall;
            OrderStatusResponse orderStatusResponse = null;
            PayRequests.OrderStatusRequest statusRequest = new PayRequests.OrderStatusRequest();
            statusRequest.id = orderId;
            statusCall = PayServiceProvider.getPayService().getOrderStatus(statusRequest);

            try {
                orderStatusResponse = statusCall.execute().body();
            } catch (IOException e) {
            }
            return orderStatusResponse;
        }
    }

    /**
     * Polling ends only when the response is non-null, its result equals 1 and its type is 1 or
     * -1. For example, result 1 with type 0 keeps polling, as does a null response.
     */
    public static class QueryStatusChecker implements PollingTask.FinishChecker<OrderStatusResponse> {
        @Override
        public boolean isFinished(OrderStatusResponse orderStatusResponse) {
            boolean isFinish = false;
            if (orderStatusResponse != null && orderStatusResponse.getResult() == 1) {
                Log.i("QueryOrderStatus", "query result: " + JsonUtils.toJson(orderStatusResponse));
                if (orderStatusResponse.type == 1 || orderStatusResponse.type == -1) {
                    isFinish = true;
                }
            } else {
                isFinish = false;
                Log.i("QueryOrderStatus", "query result: null or error");
            }
            return isFinish;
        }
    }

    /**
     * The dialog has a single OK button whose listener gets this presenter and the activity.
     */
    final void showQueryDelayDialog(final Activity activity) {
        final XWAlertDialog.Builder builder = new XWAlertDialog.Builder(activity);
        String msg = activity.getString(R.string.query_order_status_delay_hint);
        builder.setMessage(msg);
        String ok = activity.getString(R.string.ok);
        builder.setPositiveButton(ok, new DialogFinishListener(this, activity));
        builder.show();
    }

}
