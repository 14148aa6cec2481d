/*
 * Callback for SubscribeRepository.loadCargoCount that adds nothing beyond the base LiveCallback
 * handling. A new instance is built per request, bound to the caller's stream.
 */
package subscribe;

import com.lorvonix.lib.commonbusiness.ymmbase.network.IDataStream;
import com.lorvonix.lib.commonbusiness.ymmbase.network.LiveCallback;

class CargoCountCallback extends LiveCallback<SubscribeRepository.CargoCountResponse> {

    final SubscribeRepository repository;

    CargoCountCallback(SubscribeRepository repository, IDataStream<SubscribeRepository.CargoCountResponse> stream) {
        super(stream);
        this.repository = repository;
    }

    @Override
    public void onPostData(SubscribeRepository.CargoCountResponse response) {
        super.onPostData(response);
    }
}
