/*
 * Receives the duration from the TaskTracker that requestData starts. It logs the value as "time"
 * under the goods module's tab_loading event.
 */
package cargolist;

import java.util.HashMap;

import com.fentadex.logistics.LogisticsApplication;

import app.logging.EventReporter;
import app.util4.TaskTracker;

class CargoLoadingTimeListener implements TaskTracker.Listener {
    final CargoListPresenter presenter;

    CargoLoadingTimeListener(CargoListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFinished(long duration) {

        HashMap<String, String> map = new HashMap<String, String>();
        // The duration is sent as plain decimal text, so 350 becomes "350".
        map.put("time", Long.valueOf(duration).toString());
        EventReporter.getInstance(LogisticsApplication.getInstance())
                .logInfoWithMap("goods", "tab_loading", map);
    }
}
