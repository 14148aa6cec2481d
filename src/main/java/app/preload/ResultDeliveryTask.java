/*
 * Runs on BackgroundCallback's worker thread. It gives the response body to the listener, then
 * posts MainThreadDelivery, so the delegate sees the response only after the listener has
 * returned.
 */
package app.preload;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;

class ResultDeliveryTask implements Runnable {
    final BackgroundCallback owner;
    final Response response;
    final Call call;

    ResultDeliveryTask(BackgroundCallback owner, Response response, Call call) {
        this.owner = owner;
        this.response = response;
        this.call = call;
    }

    @Override
    public void run() {
        owner.listener.accept(response.body());

        owner.handler.post(new MainThreadDelivery(this));
    }
}
