/*
 * Lets the user pick a start city and an end city from two inline city pickers, enter a fuel rate,
 * and look up the driving distance with the Baidu route planning search. The search button hides
 * both pickers, copies the selected codes into fields and validates both cities. It then resolves
 * the codes through PlaceManager to names and coordinates and starts a driving search.
 * onRouteResult takes the first route line, computes kilometres and a fuel fee, saves the rate and
 * opens MileageSearchResultActivity. The start picker is preset from the saved start city code, or
 * else from the current city.
 */
package com.fentadex.logistics.common.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.MileageSearchResultActivity;
import com.fentadex.logistics.common.ui.widget.CityPicker;
import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;
import app.model.City;
import app.place.PlaceManager;
import app.util4.UiHelper;

import java.util.List;

public class MileageFragment extends Fragment implements View.OnClickListener {

    Button startCityButton;
    Button endCityButton;
    private EditText fuelSpeedInput;
    private String startCityName;
    private String endCityName;
    /**
     * Codes filled by loadCityCodes just before a search. 0 means that picker had no selection.
     */
    private int startCityCode = 0;
    private int endCityCode = 0;

    /**
     * Inline pickers whose containers sit in the holder layouts. onResume collapses both.
     */
    CityPicker startCityPicker;
    CityPicker endCityPicker;

    private int pickerDepth = 2;
    /**
     * Created on the first search and reused for later ones.
     */
    private RoutePlanSearch routePlanSearch;
    /**
     * Created lazily on the first search and shown again for each later search.
     */
    ProgressDialog progressDialog = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mileage, null);

        ((TextView) contentView.findViewById(R.id.tv_title)).setText(getString(R.string.mileage_cal));

        contentView.findViewById(R.id.btn_title_left_img).setOnClickListener(this);

        startCityButton = (Button) contentView.findViewById(R.id.btn_start_city);
        endCityButton = (Button) contentView.findViewById(R.id.btn_end_city);
        fuelSpeedInput = (EditText) contentView.findViewById(R.id.et_fuel_cosume_speed);

        // This local shadows the field of the same name. A saved code above 0 preselects that
        // city; 0 or less falls back to the current city.
        int startCityCode = AppPreferences.getStartCityCode();

        startCityPicker = new com.fentadex.logistics.common.ui.widget.CityPicker(getActivity(), true, new MileageStartCitiesListener(this));
        startCityPicker.loadDefaultCity();
        ((ViewGroup) contentView.findViewById(R.id.ll_start_city_picker_holder)).addView(startCityPicker.getContainer());
        if (startCityCode > 0) {
            City startCity = PlaceManager.getInstance(getActivity()).getPlace(startCityCode);
            startCityPicker.setSelectedCity(startCity);
        } else {
            startCityPicker.selectCurrentCity();
        }
        startCityButton.setOnClickListener(this);

        endCityPicker = new com.fentadex.logistics.common.ui.widget.CityPicker(getActivity(), true, new MileageEndCitiesListener(this));
        endCityPicker.setLevelMask((byte) 14);
        endCityPicker.loadDefaultCity();
        ((ViewGroup) contentView.findViewById(R.id.ll_end_city_picker_holder)).addView(endCityPicker.getContainer());
        // No end city is preselected, so the end button starts with the input hint.
        endCityButton.setText(getString(R.string.hint_input_city));
        endCityButton.setOnClickListener(this);

        ((Button) contentView.findViewById(R.id.btn_search)).setOnClickListener(this);

        // A positive saved fuel rate prefills the input. 0 or less leaves the input empty.
        float speedFee = AppPreferences.getSpeedFee();
        if (speedFee > 0) {
            fuelSpeedInput.setText(MoneyUtils.getFormatString(speedFee));
        }

        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        // Both pickers are collapsed each time the fragment resumes, for example on return from
        // the result screen.
        if (startCityPicker != null) {
            startCityPicker.getContainer().setVisibility(View.GONE);
        }
        if (endCityPicker != null) {
            endCityPicker.getContainer().setVisibility(View.GONE);
        }
        super.onResume();

        resetPickerDepth();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Both cities must have a depth of at least 2. The start city is checked first, so when both
     * fail only the start alert is shown.
     */
    private boolean validateCities() {
        boolean validationResult = true;
        City startCity = startCityPicker.getSelectedCity();
        City endCity = endCityPicker.getSelectedCity();

        if (startCity == null || Integer.valueOf(startCity.getDeep()) < 2) {
            UiHelper.showSimpleAlert(getString(R.string.error_no_start_city), getActivity());
            validationResult = false;
        } else if (endCity == null || Integer.valueOf(endCity.getDeep()) < 2) {
            UiHelper.showSimpleAlert(getString(R.string.alert_select_city_deep_end_city), getActivity());
            validationResult = false;
        }

        return validationResult;
    }

    /**
     * Copies each picker's selected code into its field, with 0 where a picker has no selection.
     * searchRoute later looks up these same codes.
     */
    private void loadCityCodes() {
        City startCity = startCityPicker.getSelectedCity();
        City endCity = endCityPicker.getSelectedCity();
        if (startCity != null) {
            startCityCode = Integer.valueOf(startCity.getCode());
        } else {
            startCityCode = 0;
        }
        if (endCity != null) {
            endCityCode = Integer.valueOf(endCity.getCode());
        } else {
            endCityCode = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_city: {
                // Toggling one picker always hides the other, so at most one picker is open at a
                // time.
                startCityPicker.toggle();
                endCityPicker.hide();
                hideKeyboard();
                break;
            }
            case R.id.btn_end_city: {
                startCityPicker.hide();
                endCityPicker.toggle();
                hideKeyboard();
                break;
            }
            case R.id.btn_search://查询里程
                // Pickers are closed and codes refreshed before validation, so a search uses the
                // current selections.
                startCityPicker.hide();
                endCityPicker.hide();
                loadCityCodes();
                if (validateCities()) {
                    searchRoute();
                }
                break;
            case R.id.btn_title_left_img://关闭
                getActivity().finish();
                break;
        }
    }

    private void hideKeyboard() {
        // peekDecorView returns null when the window has no decor view yet. In that case there is
        // no window token to hide the keyboard from.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 搜索路由
     */
    private void searchRoute() {
        // Looks the cities up again by code to get their names and coordinates. The names are kept
        // in fields for onRouteResult.
        City startCity = PlaceManager.getInstance(getActivity()).getPlace(startCityCode);
        City endCity = PlaceManager.getInstance(getActivity()).getPlace(endCityCode);

        startCityName = startCity.getName();
        endCityName = endCity.getName();

        if (routePlanSearch == null) {
            routePlanSearch = RoutePlanSearch.newInstance();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("正在计算...");
        }
        // The progress dialog is shown before the request is sent.
        progressDialog.show();

        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
        drivingRoutePlanOption.from(PlanNode.withLocation(new LatLng(startCity.getLat(), startCity.getLon())));
        drivingRoutePlanOption.to(PlanNode.withLocation(new LatLng(endCity.getLat(), endCity.getLon())));
        routePlanSearch.drivingSearch(drivingRoutePlanOption);
        // Each search registers a new DrivingRouteResultListener built with this fragment.
        routePlanSearch.setOnGetRoutePlanResultListener(new DrivingRouteResultListener(this));
    }

    private void resetPickerDepth() {
        pickerDepth = 2;
    }

    final void onRouteResult(DrivingRouteResult result){
        DrivingRouteLine routeLine;
        // Only the first route line is used. A null or empty list shows an alert instead.
        List<DrivingRouteLine> routeLines = result.getRouteLines();
        if (routeLines != null && routeLines.size() > 0) {
            routeLine = routeLines.get(0);
            String name1 = startCityName;
            String name2 = endCityName;
            int distance = routeLine.getDistance();
            int fuelFee = 0;
            // Empty or non-numeric input leaves the fuel fee at 0. Otherwise the entered rate is
            // saved as the new default before use.
            if (!TextUtils.isEmpty(fuelSpeedInput.getText().toString())) {
                try {
                    float ratio = Float.parseFloat(fuelSpeedInput.getText().toString());
                    AppPreferences.setSpeedFee(ratio);
                    // distance is in metres, so the rate applies per kilometre. For example, a
                    // rate of 0.8 over 123456 m gives 0.8 × 123456 / 1000 = 98.76, which rounds to
                    // 99.
                    fuelFee = Math.round(ratio * distance / 1000);
                } catch (NumberFormatException e) {
                    fuelFee = 0;
                }
            }

            Intent intent = new Intent();
            intent.putExtra("start", name1);
            intent.putExtra("end", name2);
            // Integer division truncates, so 123456 m is sent as 123 km. The fuel fee uses the
            // full distance in metres.
            intent.putExtra("distance", distance / 1000);
            intent.putExtra("fuel", fuelFee);
            intent.setClass(getActivity(), MileageSearchResultActivity.class);
            startActivity(intent);

        } else {
            UiHelper.showSimpleAlert("可用路线为空！", getActivity());
        }

    }
}
