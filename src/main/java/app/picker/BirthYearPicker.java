/*
 * Dialog chooser for a year, shown as a wheel that lists the current year and the fourteen years
 * before it. The constructor attaches YearWheelAdapter to the wheel as both its item source and
 * its change listener. On each change the adapter schedules a redraw, so the highlighted row
 * follows the selection. Confirming through the dialog's positive button passes the year under the
 * wheel to setChosen via BirthYearClickListener.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.verify.widget.wheels.WheelView;
import com.fentadex.logistics.verify.widget.wheels.WheelViewAdapter;
import com.lorvonix.lib.viewholder.Generator;
import com.lorvonix.lib.viewholder.IGenerator;
import com.lorvonix.lib.viewholder.chooser.DialogChooserHolder;

import java.util.Calendar;

import app.adapter3.BaseDataAdapter;
import app.dialog.DialogKit;

public class BirthYearPicker extends DialogChooserHolder<Integer> {

    public static final IGenerator<BirthYearPicker> generator =
            new Generator.RFL<>(BirthYearPicker.class, R.layout.layout_choose_track_birth);

    private DialogInterface.OnClickListener confirmListener = new BirthYearClickListener(this);

    /**
     * Package-private, like yearAdapter, so BirthYearClickListener can read the selection.
     */
    WheelView wheel;
    YearWheelAdapter yearAdapter;

    class YearWheelAdapter extends BaseDataAdapter implements WheelViewAdapter {

        private int currentYear;
        private int selectedColor;
        private int normalColor;

        protected YearWheelAdapter(Context context) {
            currentYear = Calendar.getInstance().get(Calendar.YEAR);
            selectedColor = context.getResources().getColor(R.color.text_333333);
            normalColor = context.getResources().getColor(com.lorvonix.lib.inbox.R.color.text_999999);
        }

        /**
         * Years count down from the current year. Position 0 is this year, and position 14, the
         * last of getCount's 15, is this year minus 14.
         */
        public int yearAt(int position) {
            return currentYear - position;
        }

        protected CharSequence formatLabel(int position) {
            return String.valueOf(yearAt(position)) + "年";
        }

        @Override
        public int getCount() {
            return 15;
        }

        @Override
        public View getItemView(int position, View view, ViewGroup parent) {
            TextView textView = (TextView) view;
            if (textView == null) {
                textView = new TextView(BirthYearPicker.this.getContext());
                textView.setGravity(Gravity.CENTER);
            }
            // Reused views are restyled on every call, so a row that was highlighted loses the
            // larger, darker style once it is no longer current.
            boolean isCurrent = position == wheel.getCurrentItem();
            textView.setTextColor(isCurrent ? selectedColor : normalColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isCurrent ? 18 : 16);
            // 8 dip is converted to pixels with the display density and truncated to int.
            int paddingV = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                            BirthYearPicker.this.getContext().getResources().getDisplayMetrics());
            textView.setPadding(0, paddingV, 0, paddingV);

            textView.setText(formatLabel(position));
            return textView;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Schedules YearRefreshTask 50 ms later to notify the adapter's observers, so the
            // highlight can follow newValue.
            BirthYearPicker.this.getView().postDelayed(new YearRefreshTask(this), 50);
        }
    }

    protected BirthYearPicker(View view) {
        super(view);
        // wheel must be assigned before rows are drawn, because getItemView reads
        // wheel.getCurrentItem().
        wheel = (WheelView) findViewById(R.id.wheel);
        yearAdapter = new YearWheelAdapter(getContext());
        wheel.setViewAdapter(yearAdapter);
        wheel.addChangingListener(yearAdapter);
        wheel.setCurrentItem(0);
    }

    @Override
    protected Dialog onCreateDialog(Context context) {
        Dialog dialog = ((DialogKit.DialogBuilder) new DialogKit.DialogBuilder(context)
                .setView(getView()))
                .title("请选择出厂年份")
                .positiveButton(com.lorvonix.lib.share.R.string.confirm, confirmListener)
                .build();
        return dialog;
    }

}
