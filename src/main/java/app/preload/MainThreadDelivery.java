/*
 * Runnable posted to the BackgroundCallback handler; it hands the saved call and response to the
 * delegate, if one is set.
 */
package app.preload;

class MainThreadDelivery implements Runnable {
    final ResultDeliveryTask task;

    MainThreadDelivery(ResultDeliveryTask t) {
        task = t;
    }

    @Override
    public void run() {
        if (task.owner.delegate != null) {
            task.owner.delegate.onResponse(task.call, task.response);
        }
    }
}
