/*
 * Header row for the subscription list, showing the title, with the subscription count when it is
 * non-zero, and a voice switch whose clicks are posted as VoiceSwitchEvent. SubscribeHeaderItem
 * wraps a HeaderData and creates the holder from its layout, using that layout id as the view
 * type.
 */
package app.subscribe;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.R;
import com.fentadex.logistics.model.AppPreferences;

import app.holder2.CommonViewHolder;
import app.recycler.DataItem;

public class SubscribeHeaderViewHolder extends CommonViewHolder<SubscribeHeaderViewHolder.HeaderData> {

    private static String titleFormat = "订阅线路(%d)";
    private static String title = "订阅线路";

    private static final int layoutId = R.layout.item_subscribe_header;

    public SubscribeHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(HeaderData data) {
        final int count = data.getCount();
        // title has no format specifier, so a count of 0 shows the bare title; a count of 3 gives
        // titleFormat filled in as the title followed by (3).
        setText(R.id.tv_subscribe_title, count == 0 ? String.format(title, count) : String.format(titleFormat, count));
        final SwitchCompat switchView = (SwitchCompat) findView(R.id.switch_voice);
        // The checked state comes from the stored preference on each bind, not from HeaderData, so
        // a recycled header shows the current setting.
        switchView.setChecked(AppPreferences.isReceiveGoodsNotify());
        // A new listener replaces the previous one on each bind.
        switchView.setOnClickListener(new VoiceSwitchClickListener(this, switchView));
    }

    static class HeaderData {

        private int count;
        private boolean voiceOn;

        public HeaderData(int count, boolean voiceOn) {
            this.count = count;
            this.voiceOn = voiceOn;
        }

        public boolean isVoiceOn() {
            return voiceOn;
        }

        public void setVoiceOn(boolean voiceOn) {
            this.voiceOn = voiceOn;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public static class SubscribeHeaderItem extends DataItem<HeaderData, SubscribeHeaderViewHolder> {

        public SubscribeHeaderItem(int count, boolean voiceOn) {
            super(new HeaderData(count, voiceOn));
        }

        @Override
        public SubscribeHeaderViewHolder newHolder(ViewGroup parent) {
            return new SubscribeHeaderViewHolder(inflate(parent, layoutId));
        }

        @Override
        public int getViewType() {
            // The layout resource id doubles as the view type, keeping it distinct from the other
            // row kinds that use their own layouts.
            return layoutId;
        }

        @Override
        public boolean equals(Object obj) {
            return false;
        }
    }

    public static class VoiceSwitchEvent {

        boolean checked;
        boolean flag;

        public VoiceSwitchEvent(boolean checked, boolean flag) {
            this.checked = checked;
            this.flag = flag;
        }


        public boolean isChecked() {
            return checked;
        }

        public boolean isFlag() {
            return flag;
        }
    }

}
