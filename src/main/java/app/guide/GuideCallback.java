/*
 * Handles the guide reply for one page code by writing the server's needGuide answer into the
 * owner's stored flags. A failure does nothing, so the page stays unrequested and a later
 * requestGuide call sends again.
 */
package app.guide;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

class GuideCallback implements Callback<GuideResponse> {

    final GuideManager owner;
    final int pageCode;

    GuideCallback(GuideManager owner, int pageCode) {
        this.owner = owner;
        this.pageCode = pageCode;
    }

    @Override
    public void onResponse(Call<GuideResponse> call, Response<GuideResponse> response) {
        if (response != null && response.isSuccessful()) {
            GuideResponse guideResponse = response.body();
            if (guideResponse != null) {
                // Only the first successful reply per page is recorded; once requested is true,
                // later replies for that page leave the shown flag unchanged.
                if (!owner.isRequested(pageCode)) {
                    owner.setRequested(pageCode, true);
                    owner.setShown(pageCode, guideResponse.isNeedGuide());
                }
            }
        }
    }

    @Override
    public void onFailure(Call<GuideResponse> call, Throwable throwable) {
    }
}
