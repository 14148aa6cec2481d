/*
 * Lets the user pick a start city and one or more end cities and submits them as subscribed lines.
 * Clicking add, or change in edit mode, runs submit in this order: collectCityCodes fills
 * startCityCode and a deduplicated selectedCodes list from the end picker and the presenter's
 * extra places. validateCities then checks both pickers, and isCityLimitReached counts the user's
 * existing lines in the FocusLine provider. Only after those checks does requestSubscribe show a
 * progress dialog and enqueue the call on SubscribeRepository. setEditMode, setCityId and
 * setRouteSetting are read while the view is created, so they must be set first.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.CityPickerPopup;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.FocusLine;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;

import java.util.ArrayList;
import java.util.List;

import subscribe.ui.SubscribeAdapter;
import subscribe.model.ExtraSubscribeBean;
import app.place.PlaceManager;
import app.model.City;
import subscribe.SubscribeRepository;
import subscribe.manager.AddSubscribePresenter;
import app.util4.UiHelper;

public class AddSubscribeFragment extends Fragment implements View.OnClickListener {
    CityPickerPopup startCityPicker;
    CityPickerPopup endCityPicker;
    TextView startCityView;
    TextView endCityView;
    AddSubscribePresenter cityListManager;
    ImageView addDestinationView;
    private static final int INVALID_CODE = -12;
    private View rootView;
    private Button addButton;
    /**
     * Set from the start picker by collectCityCodes. It keeps its previous value when no start
     * city is picked, a case that validateCities then rejects.
     */
    private int startCityCode;
    /**
     * End-city codes gathered for a submit. Duplicates are skipped. The list is cleared at the
     * start of each gather and also when the end-city check fails.
     */
    List<String> selectedCodes = new ArrayList<String>();
    DismissCallback dismissCallback = null;
    private RecyclerView recyclerView;
    /**
     * When true, onActivityCreated swaps the add button for the cancel/change row and preselects
     * the start city from cityId.
     */
    private boolean editMode = false;
    private int cityId;
    private ViewGroup cityLayout;
    private Button cancelButton;
    private Button changeButton;
    private ChangeCallback changeCallback = null;
    private YmmProgressDialog progressDialog;
    /**
     * Read once in onCreateView to relabel the add button.
     */
    private boolean routeSetting = false;
    private boolean changeMode = false;
    private SubscribeRepository subscribeRepository = new SubscribeRepository();

    public interface DismissCallback {
        void onDismiss(boolean submitted);
    }

    public interface ChangeCallback {
        void onChange(boolean isChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_subscribe, container, false);
        addButton = (Button) rootView.findViewById(R.id.btn_add);
        //如果设置路线的内容需要发生变动
        if (routeSetting) {
            addButton.setText("设置配货路线");
        }
        addButton.setOnClickListener(this);
        startCityView = (TextView) rootView.findViewById(R.id.btn_start_city);
        endCityView = (TextView) rootView.findViewById(R.id.btn_end_city);
        startCityPicker = new CityPickerPopup(getActivity(), false, new StartCitySelectListener(this), startCityView, new StartCityDismissCallback(this));
        startCityPicker.setShowHistory(false);
        endCityPicker = new CityPickerPopup(getActivity(), false, new EndCitySelectListener(this), endCityView, new EndCityDismissCallback(this));
        endCityPicker.setShowHistory(false);
        startCityView.setOnClickListener(new StartCityClickListener(this));
        endCityView.setOnClickListener(new EndCityClickListener(this));
        cityLayout = (ViewGroup) rootView.findViewById(R.id.ll_choice);
        cancelButton = (Button) cityLayout.findViewById(R.id.btn_cancel);
        changeButton = (Button) cityLayout.findViewById(R.id.btn_change);
        changeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addDestinationView = (ImageView) rootView.findViewById(R.id.iv_add_destination);
        addDestinationView.setOnClickListener(this);
        // The add-destination icon starts hidden.
        addDestinationView.setVisibility(View.GONE);
        initRecyclerView();
        return rootView;
    }

    /**
     * Valid only between onCreateView and onDestroyView, because onDestroyView nulls the picker.
     */
    public City getEndCity() {
        return endCityPicker.getSelected();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // The adapter is built on the same presenter whose getPlaces supplies the extra
        // destinations at submit time.
        cityListManager = AddSubscribePresenter.getInstance(this, endCityView);
        SubscribeAdapter adapter = new SubscribeAdapter(getActivity(), cityListManager);
        adapter.setListener(new RemoveSubscribeListener(this));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(adapter.new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_dp_10)));
        recyclerView.setAdapter(adapter);
    }

    public boolean isChangeMode() {
        return changeMode;
    }

    public void setChangeMode(boolean changeMode) {
        this.changeMode = changeMode;
    }

    /**
     * The end picker's city goes first, then each extra place in presenter order, skipping codes
     * already present: end A with extras B and A gives [A, B]. The start code is parsed with
     * Integer.valueOf, so a non-numeric code throws.
     */
    private void collectCityCodes() {
        City startCity = startCityPicker.getSelected();
        City endCity = endCityPicker.getSelected();
        List<ExtraSubscribeBean> extraCities = cityListManager.getPlaces();
        selectedCodes.clear();
        if (startCity != null) {
            startCityCode = Integer.valueOf(startCity.getCode());
        }

        if (endCity != null) {
            String endCode = endCity.getCode();
            if (!selectedCodes.contains(endCode)) {
                selectedCodes.add(endCode);
            }
        }

        if (extraCities != null && extraCities.size() > 0) {
            for (ExtraSubscribeBean extraCity : extraCities) {
                String end = extraCity.getPlace().getCode();
                if (!selectedCodes.contains(end)) {
                    selectedCodes.add(end);
                }
            }
        }
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setChangeCallback(ChangeCallback changeCallback) {
        this.changeCallback = changeCallback;
    }

    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
    }

    public boolean isRouteSetting() {
        return routeSetting;
    }

    public void setRouteSetting(boolean routeSetting) {
        this.routeSetting = routeSetting;
    }

    /**
     * A city is accepted only when one is picked and its depth parses to at least 2, so depth 1 is
     * rejected. The start city is checked first. On an end-city failure selectedCodes is also
     * emptied, so that failed submit leaves no stale codes.
     */
    private boolean validateCities() {
        boolean valid = false;
        City startCity = startCityPicker.getSelected();
        City endCity = endCityPicker.getSelected();
        if (startCity == null || (Integer.valueOf(startCity.getDeep()) < 2)) {
            UiHelper.showSimpleAlert(getString(R.string.error_no_start_city), getActivity());
        } else if (endCity == null || (Integer.valueOf(endCity.getDeep()) < 2)) {
            UiHelper.showSimpleAlert(getString(R.string.error_no_end_city), getActivity());
            selectedCodes.clear();
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (editMode) {
            addButton.setVisibility(View.GONE);
            cityLayout.setVisibility(View.VISIBLE);
            // Preselects the start city of the line being edited, looked up by cityId.
            PlaceManager manager = PlaceManager.getInstance(getActivity());
            City city = manager.getPlace(cityId);
            startCityPicker.setSelected(city);
        }
    }

    public void showDuplicateAlert() {
        UiHelper.showSimpleAlert("该线路已添加过", getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                submit();
                break;
            case R.id.btn_change:
                if (editMode) {
                    // onChange(true) fires once submit has passed validation and the limit check
                    // and queued the request, not when the request completes.
                    if (submit()) {
                        if (changeCallback != null) {
                            changeCallback.onChange(true);
                        }
                    }
                }
                break;
            case R.id.btn_cancel:
                // Cancel reports only in edit mode.
                if (editMode) {
                    if (changeCallback != null) {
                        changeCallback.onChange(false);
                    }
                }
                break;
            case R.id.iv_add_destination:
                cityListManager.addPlace();
                break;
            case R.id.btn_title_left_img:
                getActivity().finish();
                break;
        }
    }

    /**
     * @return 是否成功提交
     */
    private boolean submit() {
        // Codes are collected before validation because validateCities may clear them. Returns
        // true as soon as the request is queued, whatever its outcome.
        boolean submitted = false;
        collectCityCodes();
        if (validateCities()) {
            if (isCityLimitReached()) {
                UiHelper.showSimpleAlert(getString(R.string.error_count_out_of_range), getActivity());
            } else {
                requestSubscribe();
                submitted = true;
            }
        }
        return submitted;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * 是否已达到添加上限
     *
     * @return true已达上限，false未达上限
     */
    private boolean isCityLimitReached() {
        // Counts rows for the current user with _flag 1, and 15 or more blocks a new submit. A
        // null cursor or a failure while reading it counts as under the limit.
        Cursor cursor = getActivity().getContentResolver().query(FocusLine.CONTENT_URI, null, "_owner_id=? AND _flag=?", new String[]{"" + AppPreferences.getUserId(), "1"}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() >= 15) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CleanUtils.closeCursor(cursor);
            }
        } else {
            CleanUtils.closeCursor(cursor);
        }
        return false;
    }

    /**
     * Sends startCityCode and the current selectedCodes, so collectCityCodes must have run first.
     * The progress dialog is shown before the call is enqueued.
     */
    private void requestSubscribe() {
        showProgress();
        subscribeRepository.createSubscribeLinesCall(startCityCode, selectedCodes).enqueue(new SubscribeCallBack(this, getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The repository is active only between onResume and onPause.
        subscribeRepository.activate();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        subscribeRepository.inactivate();
        MobclickAgent.onPause(getActivity());
    }

    /**
     * One dialog that can't be cancelled is created on first use and reused afterwards.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new YmmProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter and drops both pickers, so getEndCity and submit must not be
        // called after the view is destroyed.
        cityListManager.release();
        cityListManager = null;
        startCityPicker = null;
        endCityPicker = null;
    }
}
