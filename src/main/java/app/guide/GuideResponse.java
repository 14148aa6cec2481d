/*
 * Guide reply carrying an integer needGuide field. isNeedGuide treats only the value 1 as true, so
 * 0, 2 or an absent field all mean false.
 */
package app.guide;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class GuideResponse extends BaseResponse {
    @SerializedName("needGuide")
    private int needGuide;

    public boolean isNeedGuide() {
        return needGuide == 1;
    }

    public void setNeedGuide(int needGuide) {
        this.needGuide = needGuide;
    }
}
