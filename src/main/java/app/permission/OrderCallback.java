/*
 * Callback for the new-order hint request in the permission flow. On success it may show a
 * CarriageNoticeDialog, which ends the chain for this run; otherwise it executes the step's next
 * step. A failed request also moves the chain on. Nothing happens once the step's activity is null
 * or finishing.
 */
package app.permission;

import com.fentadex.logistics.order.CarriageNoticeDialog;
import com.fentadex.logistics.order.CarriageNoticeResponse;
import com.fentadex.logistics.order.CarriageNoticeStore;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

class OrderCallback extends YMMCallBack<CarriageNoticeResponse> {

    final LocationPermissionHelper.OrderStep step;

    OrderCallback(LocationPermissionHelper.OrderStep step) {
        this.step = step;
    }

    @Override
    protected void onSuccessResponse(CarriageNoticeResponse response) {
        handleResponse(response);

    }

    protected void handleResponse(CarriageNoticeResponse response) {
        if (step.activity != null && !step.activity.isFinishing()) {
            // Shows only for a nonzero order id with showWindow above zero. Ids that contains
            // reports are skipped, and each shown id is saved.
            if (response != null && response.orderId != 0 && response.showWindow > 0 && !CarriageNoticeStore.contains(
                    response.orderId)) {
                // The id is saved before the dialog shows, so later runs skip this order's notice.
                CarriageNoticeStore.save(response.orderId);
                new CarriageNoticeDialog(step.activity, response).show();
            } else if (step.next != null) {
                step.next.execute();
            }
        }
    }

    @Override
    public void onFailure(Call<CarriageNoticeResponse> call, Throwable throwable) {
        if (step.activity != null && !step.activity.isFinishing() && step.next != null) {
            step.next.execute();
        }
    }

}
