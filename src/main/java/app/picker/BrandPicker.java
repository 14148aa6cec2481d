/*
 * Dialog chooser for a vehicle brand, with the brand list fetched from the server each time the
 * dialog is shown. show() enqueues the request and shows a loading view. BrandCallback hides that
 * view, then either loads the brands into BrandWheelAdapter or reports the error and dismisses.
 * The adapter also listens for wheel changes to redraw rows, and BrandClickListener turns the
 * confirmed position into the chosen brand.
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
import com.fentadex.logistics.verify.data.TruckBrandsResponse;
import com.fentadex.logistics.verify.widget.wheels.WheelView;
import com.fentadex.logistics.verify.widget.wheels.WheelViewAdapter;
import com.fentadex.ymm.widget.LoadingView;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.viewholder.Generator;
import com.lorvonix.lib.viewholder.IGenerator;
import com.lorvonix.lib.viewholder.chooser.DialogChooserHolder;

import java.util.ArrayList;
import java.util.List;

import app.adapter3.BaseDataAdapter;
import app.dialog.DialogKit;
import app.verify.VerifyApi;

/**
 * 车辆品牌选择器
 */
public class BrandPicker extends DialogChooserHolder<String> {

    public static final IGenerator<BrandPicker> generator =
            new Generator.RFL<>(BrandPicker.class, R.layout.layout_choose_track_brand);

    private DialogInterface.OnClickListener confirmListener = new BrandClickListener(this);
    /**
     * Held as a field and reused for every request that show() enqueues.
     */
    private Callback<TruckBrandsResponse> brandCallback = new BrandCallback(this);

    /**
     * These three fields are package-private so BrandCallback and BrandClickListener can reach
     * them.
     */
    LoadingView loadingView;
    WheelView wheel;
    BrandWheelAdapter brandAdapter;

    class BrandWheelAdapter extends BaseDataAdapter implements WheelViewAdapter {

        private List<String> brands;
        private int selectedColor;
        private int normalColor;

        protected BrandWheelAdapter(Context context) {
            brands = new ArrayList<>();
            selectedColor = context.getResources().getColor(R.color.text_333333);
            normalColor = context.getResources().getColor(com.lorvonix.lib.inbox.R.color.text_999999);
        }

        /**
         * Replaces the contents of the adapter's own list rather than keeping the caller's list,
         * and null leaves it empty. Observers are notified either way, so the wheel redraws.
         */
        public void setBrands(List<String> brands) {
            this.brands.clear();
            if (brands != null) {
                this.brands.addAll(brands);
            }
            notifyDataSetChanged();
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the list, which means any
         * position while the list is empty.
         */
        public String brandAt(int position) {
            return brands.get(position);
        }

        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public View getItemView(int position, View view, ViewGroup parent) {
            TextView textView = (TextView) view;
            if (textView == null) {
                textView = new TextView(BrandPicker.this.getContext());
                textView.setGravity(Gravity.CENTER);
            }
            // Only the wheel's current row gets the 18 dip darker style; the others use 16 dip and
            // the lighter color. Reused views are reset on each call.
            boolean isCurrent = position == wheel.getCurrentItem();
            textView.setTextColor(isCurrent ? selectedColor : normalColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isCurrent ? 18 : 16);
            int paddingV = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                            BrandPicker.this.getContext().getResources().getDisplayMetrics());
            textView.setPadding(0, paddingV, 0, paddingV);

            textView.setText(brandAt(position));
            return textView;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Deferred by 50 ms through BrandRefreshTask, which notifies observers so the rows are
            // restyled for newValue.
            BrandPicker.this.getView().postDelayed(new BrandRefreshTask(this), 50);
        }
    }

    protected BrandPicker(View view) {
        super(view);
        loadingView = (LoadingView) findViewById(R.id.loading);
        wheel = (WheelView) findViewById(R.id.wheel);
        brandAdapter = new BrandWheelAdapter(getContext());
        wheel.setViewAdapter(brandAdapter);
        wheel.addChangingListener(brandAdapter);
        // Starts at the first row, although the brand list is still empty here and is only filled
        // once the response arrives.
        wheel.setCurrentItem(0);
    }

    @Override
    protected Dialog onCreateDialog(Context context) {
        Dialog dialog = ((DialogKit.DialogBuilder) new DialogKit.DialogBuilder(context)
                .setView(getView()))
                .title("请选择车辆品牌")
                .positiveButton(com.lorvonix.lib.share.R.string.confirm, confirmListener)
                .build();
        return dialog;
    }

    @Override
    public void show() {
        super.show();
        // The service takes an empty Object as the request body.
        VerifyApi.getVerifyService().getBrands(new Object()).enqueue(brandCallback);
        loadingView.show();
    }
}
