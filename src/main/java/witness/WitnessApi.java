/*
 * Static entry point for the witness status request: wraps the id in IdParam and calls the
 * WitnessService obtained from ServiceManager.
 */
package witness;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.IdParam;

public class WitnessApi {
    public static Call<WitnessStatus> getWitnessStatus(long id) {
        return getWitnessService().getWitnessStatus(new IdParam(id));
    }

    public static WitnessService getWitnessService() {
        return ServiceManager.getService(WitnessService.class);
    }
}
