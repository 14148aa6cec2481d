/*
 * Collects an empty-truck report and posts it with ReportTask: a start city, end cities each with
 * a price, an availability time and an optional weight remark. Two MetroCityPicker panels are
 * embedded in the layout. When the end picker is dismissed with a city of depth 1 to 3, addEndCity
 * asks for a price through InputDialog. onClick dispatches by tag first: a City tag removes that
 * end city, the "add" tag toggles the end picker, and only views with neither tag fall through to
 * the id switch.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.InputDialog;
import com.fentadex.logistics.common.ui.widget.MetroCityPicker;
import com.fentadex.logistics.common.ui.widget.SelectPanelDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.AutoResizeLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.model.City;
import app.model2.ApiRequest;
import app.util4.UiHelper;

public class ReportEmptyTruckFragment extends Fragment implements View.OnClickListener, MetroCityPicker.OnDismissListener {
    MetroCityPicker startCityPicker;
    private MetroCityPicker endCityPicker;
    private ViewGroup startCityLayout;
    AutoResizeLayout endCitiesLayout;
    private Button addButton;
    private View rootView;
    private View timeLayout;
    TextView startCityText;
    TextView timeText;

    private EditText weightInput;

    /**
     * Maps each end city to the price entered in the dialog. Insertion order becomes the order of
     * the details that submit sends.
     */
    LinkedHashMap<City, Integer> priceMap = new LinkedHashMap<City, Integer>();
    /**
     * Hours offered in the time dialog; 0 means available now.
     */
    final int[] timeOptions = new int[]{0, 3, 6, 12, 24, 48};
    /**
     * Hours until the truck is empty, sent with the report; 0 matches the initial label set in
     * onCreateView.
     */
    int timeHours = 0;
    View addEndCityView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report_empty_truck, null);
        addButton = (Button) rootView.findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        startCityLayout = (ViewGroup) rootView.findViewById(R.id.ll_choice_start_city);
        timeLayout = rootView.findViewById(R.id.ll_choice_time);
        startCityText = (TextView) rootView.findViewById(R.id.tv_start_city);
        timeText = (TextView) rootView.findViewById(R.id.tv_empty_time);
        timeText.setText("现在空车");
        weightInput = (EditText) rootView.findViewById(R.id.et_weight);

        startCityPicker = new MetroCityPicker(getActivity(), false, new ReportStartCityListener(this));
        // The start picker loads its default data and preselects the current city.
        startCityPicker.loadDefaultCity();
        startCityPicker.selectCurrentCity();
        ViewGroup startCityHolder = (ViewGroup) rootView.findViewById(R.id.ll_start_city_picker_holder);
        startCityHolder.addView(startCityPicker.getContainer());

        startCityLayout.setOnClickListener(new ReportStartCityClickListener(this));

        endCityPicker = new MetroCityPicker(getActivity(), false, new ReportEndCityListener(this));
        endCityPicker.setDismissListener(this);
        endCityPicker.setLevelMask((byte) 6);
        endCityPicker.loadDefaultCity();
        ViewGroup endCityHolder = (ViewGroup)rootView.findViewById(R.id.ll_end_city_picker_holder);
        endCityHolder.addView(endCityPicker.getContainer());

        endCitiesLayout = (AutoResizeLayout) rootView.findViewById(R.id.layout_end_cities);
        addEndCityView = inflater.inflate(R.layout.btn_add_end_city, null);
        endCitiesLayout.addView(addEndCityView);
        // The string tag lets onClick tell this button apart from the City-tagged end-city views.
        addEndCityView.setTag("add");
        addEndCityView.setOnClickListener(this);

        timeLayout.setOnClickListener(this);
        return rootView;
    }

    /**
     * Does nothing once three cities are held or when the city is already a key. Otherwise it
     * opens a price dialog whose listener receives the city.
     */
    private synchronized void addEndCity(City city) {
        if (priceMap.size() < 3) {
            boolean exists = priceMap.containsKey(city);
            if (!exists) {
                new InputDialog(getActivity(), new PriceInputListener(this, city))
                        .setMessage("请输入承运价格")
                        .setUnit("元")
                        .setInputMode(1)
                        .setHint("* 请输入合理的价格，以便于货主联系您！")
                        .setShowCancel(true)
                        .show();
            }
        }
    }

    /**
     * Scans the end-city row for views tagged with a City of the same code. For each match it
     * drops the price entry and the view, shows the add button again and relays out the row.
     */
    private synchronized void removeEndCity(City city) {
        for (int i = 0; i < endCitiesLayout.getChildCount(); i++) {
            View child = endCitiesLayout.getChildAt(i);
            Object tag = child.getTag();
            if (tag != null && tag instanceof City) {
               if (((City) tag).getCode().equals(city.getCode())) {
                   if (priceMap.containsKey(city)) {
                       priceMap.remove(city);
                   }
                   endCitiesLayout.removeView(child);
                   addEndCityView.setVisibility(View.VISIBLE);
                   endCitiesLayout.invalidate();
                   endCitiesLayout.requestLayout();
               }
            }
        }
    }

    /**
     * Requires a start city of depth at least 2 and at least one priced end city; the start city
     * is checked first.
     */
    private boolean validateForm() {
        boolean valid = false;
        City startCity = startCityPicker.getSelectedCity();
        if (startCity == null || (Integer.valueOf(startCity.getDeep()) < 2)) {
            UiHelper.showSimpleAlert(getString(R.string.error_no_start_city), getActivity());
        } else if (priceMap.size() <= 0) {
            UiHelper.showSimpleAlert(getString(R.string.error_no_end_city), getActivity());
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof City) {
            removeEndCity((City) tag);
        } else if ("add".equals(tag)) {
            endCityPicker.toggle();
        } else {
            switch (v.getId()) {
                case R.id.btn_add:
                    submit();
                    break;
                case R.id.btn_title_left_img:
                    getActivity().finish();
                    break;
                case R.id.ll_choice_time:
                    // Labels follow timeOptions order, so 0 gives the "now" label and 6 becomes
                    // "6小时后空车". The same list is handed to PickerSelectionListener.
                    ArrayList<String> list = new ArrayList<>();
                    for (int i : timeOptions) {
                        if (i == 0) {
                            list.add("现在空车");
                        } else {
                            list.add(i + "小时后空车");
                        }
                    }
                    SelectPanelDialog selectPanelDialog = new SelectPanelDialog(getActivity(), "请选择空车时间", list);
                    selectPanelDialog.show(new PickerSelectionListener(this, list), new PickerCancelListener(this), 2);
                    break;
            }
        }
    }

    private boolean submit() {
        boolean submitted = false;
        if (validateForm()) {
            // City codes are parsed as ints, so a non-numeric code throws.
            int startCityCode = Integer.parseInt(startCityPicker.getSelectedCity().getCode());
            LinkedList<PriceEntry> details = new LinkedList<PriceEntry>();
            for (Map.Entry<City, Integer> entry : priceMap.entrySet()) {
                // Prices are scaled by 100 before sending, so 350 entered becomes 35000.
                details.add(PriceEntry.create(Integer.parseInt(entry.getKey().getCode()), entry.getValue() * 100));
            }
            String weightRemark = weightInput.getText().toString();
            // An empty weight field is sent as "整车".
            if (TextUtils.isEmpty(weightRemark)) {
                weightRemark = "整车";
            }
            postReport(startCityCode, details, timeHours, weightRemark);
            submitted = true;
        }
        return submitted;
    }

    @Override
    public void onDismiss() {
        if (endCityPicker != null) {
            City city = endCityPicker.getSelectedCity();
            // Only depths 1, 2 and 3 are added; the depth is compared as a string.
            if (city != null && (city.getDeep().equals("1") || city.getDeep().equals("2") || city.getDeep().equals("3"))) {
                addEndCity(city);
            }
        }
    }

    private void postReport(Integer startCity, LinkedList<PriceEntry> details, int timeHours, String remark) {
        ReportTask reportTask = new ReportTask(this, getActivity(), R.string.loading, R.string.fail_refresh, false, true, false, startCity, details, timeHours, remark);
        reportTask.executeParallel();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Request item pairing an end-city code with its scaled price; submit builds one per priceMap
     * entry through create.
     */
    public static class PriceEntry implements ApiRequest {
        public int end;
        public long price;

        public static PriceEntry create(int end, long price) {
            PriceEntry priceEntry = new PriceEntry();
            priceEntry.end = end;
            priceEntry.price = price;
            return priceEntry;
        }
    }
}
