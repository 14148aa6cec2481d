/*
 * Click listener that starts a service center call with the clicked view's context; UiHelper
 * attaches it to help buttons.
 */
package app.util4;

import android.view.View;

import com.fentadex.commonbusiness.servicecall.ServiceCenterPhone;

final class HelpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        ServiceCenterPhone.callServiceCenter(v.getContext());
    }
}
