/*
 * Runnable for the thread pool that runs CallLogManager.sendData off the calling thread and prints
 * any JSONException.
 */
package app.calllog;

import org.json.JSONException;

class SendTask implements Runnable {
    final CallLogManager manager;

    SendTask(CallLogManager manager1) {
        manager = manager1;
    }

    @Override
    public void run() {
        try {
            manager.sendData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
