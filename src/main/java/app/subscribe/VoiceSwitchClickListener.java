/*
 * Click listener for the header's voice switch that posts a VoiceSwitchEvent with the switch's
 * checked state and a false flag on the shared EventBus.
 */
package app.subscribe;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.fentadex.logistics.common.utils.event.EventBus;

class VoiceSwitchClickListener implements View.OnClickListener {

    final SubscribeHeaderViewHolder holder;
    final SwitchCompat switchView;

    VoiceSwitchClickListener(SubscribeHeaderViewHolder holder, SwitchCompat switchView) {
        this.holder = holder;
        this.switchView = switchView;

    }

    @Override
    public void onClick(View v) {
        // CompoundButton toggles before calling the click listener, so isChecked here is the new
        // state.
        EventBus.getInstance().post(new SubscribeHeaderViewHolder.VoiceSwitchEvent(switchView.isChecked(), false));
    }

}
