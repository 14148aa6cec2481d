/*
 * Reply to CargoService.getNewCargoPrompt; count reads 0 and showTips false when the reply leaves
 * them out.
 */
package com.fentadex.logistics.network.response;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/** Count of nearby cargoes, and whether the nearby tab shows its red dot. */
public class NearbyCargoPromptResponse extends BaseResponse {
    private int count;
    private boolean showTips;

    public int getCount() {
        return count;
    }

    public boolean isShowTips() {
        return showTips;
    }
}
