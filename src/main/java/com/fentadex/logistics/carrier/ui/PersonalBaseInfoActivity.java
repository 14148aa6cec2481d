/*
 * Shows and edits the carrier's own truck profile (plate, length, load, type, build year, routine
 * lines) alongside read-only name, phone, avatar and badge images. onCreate reads the intent
 * flags, binds the views, fills them from the locally stored UserInfo, starts a background refresh
 * and then snapshots the field texts. The order matters: the back arrow depends on the flags, and
 * the snapshot must capture the filled-in values. Saving broadcasts a log of the fields changed
 * since the snapshot, validates every field and passes the uppercased plate to ModifyTruckTask.
 * Leaving while the fields differ from UserInfo asks for confirmation first.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.common.ui.fragment.AddTruckRoutineLinesFragment;
import com.fentadex.logistics.common.ui.widget.ListPickerDialog;
import com.fentadex.logistics.common.ui.widget.PlateInputHelper;
import com.fentadex.logistics.common.ui.widget.UserAvatarImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.Glide;
import com.fentadex.logistics.model.AppPreferences;

import data.UserInfo;
import model.AppConfig;
import provider.UserInfoProvider;
import truck.CarTypes;
import util.ApiRequest;
import util.AvatarUrlBuilder;
import util.ServiceCenterCaller;
import util.TextChecker;

/**
 * 修改个人的基础信息(注册走的也是这个)
 */
public class PersonalBaseInfoActivity extends CommonFragmentActivity implements OnClickListener {

    /**
     * Request code matched in onActivityResult; a successful result carrying data replaces cityId
     * and placeIndex.
     */
    private static final int REQUEST_PLACE = 4;

    /**
     * Page identifier sent with the save-tap log event.
     */
    private static final String PAGE_NAME = "personal_basic_info";
    /**
     * Filled once per class load by the static block: fifteen year strings counting down from the
     * current year.
     */
    static String[] YEAR_OPTIONS;
    /**
     * Becomes true at the end of initViews, once the views are looked up and wired.
     */
    boolean initialized;

    static {
        // With current year Y, index 0 holds Y and index 14 holds Y-14; the loop stops before
        // Y-15, so exactly fifteen entries are written.
        Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);
        YEAR_OPTIONS = new String[15];
        int i = 0;
        for (int year = currentYear; year > currentYear - 15; year--, i++) {
            YEAR_OPTIONS[i] = year + "";
        }
    }

    EditText truckNumberEdit;
    EditText truckLengthEdit;
    EditText weightEdit;
    TextView truckTypeView;
    EditText truckBirthEdit;
    /**
     * Fragment declared in the layout; it receives the stored routine lines and city id, and
     * hasChanges compares its lines text against the stored lines.
     */
    AddTruckRoutineLinesFragment routineLinesFragment;
    private ImageView backImage;
    private TextView vipPromptView;
    UserInfo userInfo;
    /**
     * Labels offered by the type picker; the picked position becomes truckTypeIndex.
     */
    String[] truckTypes;
    /**
     * Labels used to show a stored valid type index when the profile is bound.
     */
    private String[] oldTruckTypes;
    /**
     * Stays -1 until bindUserInfo or a place result sets it; passed to the routine-lines fragment
     * as its selected index.
     */
    int cityId = -1;
    /**
     * Index triple returned with a place result; starts as all zeros.
     */
    int[] placeIndex = new int[]{0, 0, 0};
    /**
     * 0 means no type chosen: validateAndSubmit refuses it, and the picker callback never assigns
     * it.
     */
    int truckTypeIndex = 0;
    /**
     * Read from intent extras, defaulting to false; if either flag is true, initViews hides the
     * back arrow.
     */
    boolean fromRegister = false;
    boolean fromMain = false;
    /**
     * Drives the custom plate editor attached to the plate field.
     */
    PlateInputHelper plateInputHelper;
    private TextView nameView;
    private TextView phoneView;
    private ImageView memberImage;
    private ImageView certificateImage;
    private UserAvatarImageView avatarView;

    // 修改信息的访问需要记录原始数据 判定用户是否变更过数据
    private String originalTruckNumber;
    /**
     * Field texts as they stood right after bindUserInfo; collectChanges dereferences them, so
     * they must be set before any save tap.
     */
    private String originalLength;
    private String originalLoad;
    private String originalBirth;
    private int originalTruckType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_basic_info_for_driver);
        // Must run before initViews, which reads fromRegister and fromMain to set the back arrow's
        // visibility.
        readIntentExtras();
        initViews();
        // Needs the views found by initViews, because it writes the stored profile into them.
        bindUserInfo();
        loadInitialData();
        // Runs last so the snapshot holds the texts bindUserInfo wrote, not the empty layout
        // values.
        snapshotOriginalValues();
    }

    /**
     * Issues a VIP-level API request; its callback receives the prompt view to update when the
     * response arrives.
     */
    private void loadVipPrompt(final TextView vipPromptView) {
        ApiRequest.request(new VipLevelApiCall(this)).callback(new VipLevelCallback(this, vipPromptView));
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        Button saveButton = (Button) findViewById(R.id.btn_title_right_text);
        saveButton.setText(getString(R.string.save));
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        titleView.setText(getString(R.string.my_profile));

        backImage = (ImageView) findViewById(R.id.btn_title_left_img);
        // Registration and main-screen entries show no back arrow, so the title-bar path into
        // onBackPressed is unavailable there.
        if (fromRegister || fromMain) {
            backImage.setVisibility(View.GONE);
        } else {
            backImage.setVisibility(View.VISIBLE);
        }


        //主点焦点 防止获取焦点被当前组件消费
        findViewById(R.id.focus_target).requestFocus();

        final Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, 3);
        weightEdit = (EditText) findViewById(R.id.et_weight);
        truckLengthEdit = (EditText) findViewById(R.id.et_length);
        truckNumberEdit = (EditText) findViewById(R.id.et_truck_number);
        truckTypeView = (TextView) findViewById(R.id.btn_trucks_type);
        truckBirthEdit = (EditText) findViewById(R.id.et_truck_birth);
        memberImage = (ImageView) this.findViewById(R.id.iv_member);
        certificateImage = (ImageView) this.findViewById(R.id.iv_certificate);
        vipPromptView = (TextView) findViewById(R.id.tv_vip_off_prompt);

        truckTypeView.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // The fragment comes from the layout, not from a transaction, so it exists once
        // setContentView has run.
        routineLinesFragment = (AddTruckRoutineLinesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_add_routine);
        // The finish callback returns true and does nothing else with the plate.
        plateInputHelper = new PlateInputHelper(getBaseContext(), findViewById(R.id.et_truck_number), new PlateInputHelper.OnPlateInputFinishListener() {
            @Override
            public boolean onInputFinish(EditText editText, String plate) {
                return true;
            }
        });

        // The plate field cannot take focus, so the system keyboard never opens on it; a tap opens
        // the plate editor through the listener below.
        truckNumberEdit.setFocusable(false);
        truckNumberEdit.setFocusableInTouchMode(false);
        truckNumberEdit.setClickable(true);
        truckNumberEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                plateInputHelper.displayEditor();
            }
        });
        // All three watcher callbacks are empty, so text changes trigger nothing here.
        truckNumberEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        initialized = true;
        nameView = (TextView) findViewById(R.id.tv_my_name);
        phoneView = (TextView) findViewById(R.id.tv_my_phone);
        avatarView = (UserAvatarImageView) findViewById(R.id.img_user_avatar);
    }

    /**
     * Opens the carrier main screen, reports RESULT_OK to any caller waiting on a result, and
     * closes this screen.
     */
    final void returnToMain() {
        Intent mainIntent = new Intent();
        mainIntent.setClass(this, CarrierMainActivity.class);
        startActivity(mainIntent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Loads both type label arrays and the two entry flags; each flag is false when its extra is
     * absent.
     */
    private void readIntentExtras() {
        truckTypes = getResources().getStringArray(R.array.trucks_type);
        oldTruckTypes = getResources().getStringArray(R.array.trucks_type_old);
        fromRegister = this.getIntent().getBooleanExtra("fromRegister", false);
        fromMain = this.getIntent().getBooleanExtra("fromMain", false);
    }

    /**
     * Reads the current user's stored profile and copies it into the views. If none is found, the
     * fields keep their layout values and userInfo stays null, which also makes hasChanges return
     * false.
     */
    final void bindUserInfo() {
        UserInfoProvider userInfoProvider = UserInfoProvider.getInstance();
        userInfo = userInfoProvider.getUserInfo(this, AppConfig.getUserId());
        if (userInfo != null) {
            nameView.setVisibility(View.VISIBLE);
            // The display name falls back to the phone number; the name view hides when both are
            // empty.
            if (!TextUtils.isEmpty(userInfo.getName())) {
                nameView.setText(userInfo.getName());
            } else if (!TextUtils.isEmpty(userInfo.getPhone())) {
                nameView.setText(userInfo.getPhone());
            } else {
                nameView.setVisibility(View.GONE);
            }

            // With an empty avatar URL the view's reload is called instead of loading a built URL.
            if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                String avatarUrl = AvatarUrlBuilder.build(userInfo.getAvatarUrl());
                avatarView.loadImage(avatarUrl);
            } else {
                avatarView.reload();
            }

            phoneView.setText(getString(R.string.telephone_format, userInfo.getPhone()));
            /**
             * 会员等级不低于1时 一些不可编辑的处理
             */
            if (AppPreferences.getVipLevel() >= 1) {
                truckNumberEdit.setTextColor(this.getResources().getColor(R.color.gray_dark));
                truckNumberEdit.setEnabled(false);
                weightEdit.setTextColor(this.getResources().getColor(R.color.gray_dark));
                weightEdit.setEnabled(false);
                truckLengthEdit.setTextColor(this.getResources().getColor(R.color.gray_dark));
                truckLengthEdit.setEnabled(false);
                truckTypeView.setClickable(false);
                truckTypeView.setTextColor(this.getResources().getColor(R.color.gray_dark));
                truckTypeView.setEnabled(false);
                // For members at VIP level 1 or above, the build year stays editable and green
                // only while the stored year fails the year check, so a member without a valid
                // year can still supply one.
                if (TextChecker.isTruckBirthYear(userInfo.getTruckBirth() + "")) {
                    truckBirthEdit.setEnabled(false);
                    truckBirthEdit.setTextColor(this.getResources().getColor(R.color.gray_dark));
                } else {
                    truckBirthEdit.setEnabled(true);
                    truckBirthEdit.setTextColor(this.getResources().getColor(R.color.green));
                }
            }

            cityId = userInfo.getCityId();
            truckNumberEdit.setText(userInfo.getTruckNumber());
            // A stored weight or length of 0 shows as an empty field, so the completeness check in
            // validateAndSubmit makes the user enter it.
            if (userInfo.getTruckWeight() == 0) {
                weightEdit.setText("");
            } else {
                weightEdit.setText(userInfo.getTruckWeight() + "");
            }

            if (userInfo.getTruckLength() == 0) {
                truckLengthEdit.setText("");
            } else {
                truckLengthEdit.setText(userInfo.getTruckLength() + "");
            }

            // A valid stored type shows its label from the old label array. An invalid one resets
            // truckTypeIndex to 0 and re-enables the picker, even for members locked above, so a
            // type must be picked before saving.
            truckTypeIndex = userInfo.getTruckType();
            if (CarTypes.isValid(truckTypeIndex)) {
                truckTypeView.setText(oldTruckTypes[truckTypeIndex]);
            } else {
                truckTypeView.setEnabled(true);
                truckTypeView.setClickable(true);
                truckTypeView.setTextColor(this.getResources().getColor(R.color.green));
                truckTypeIndex = 0;
                truckTypeView.setText("请点击选择车辆类型");
            }

            // Lines are set before the selected index, which takes the stored city id.
            routineLinesFragment.setLines(userInfo.getRoutineLines());
            routineLinesFragment.setSelectedIndex(cityId);

            // The build year appears only if it passes the year check; otherwise the field is
            // cleared.
            if (TextChecker.isTruckBirthYear(userInfo.getTruckBirth() + "")) {
                truckBirthEdit.setText(userInfo.getTruckBirth() + "");
            } else {
                truckBirthEdit.setText("");
            }
            truckBirthEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // 绑定会员和证件
            Glide
                    .with(PersonalBaseInfoActivity.this)
                    .load(AvatarUrlBuilder.build(userInfo.getMemberImageUrl()))
                    .into(memberImage);
            // Member and certificate badges go through the same URL builder as the avatar and load
            // via Glide into their image views.
            Glide
                    .with(PersonalBaseInfoActivity.this)
                    .load(AvatarUrlBuilder.build(userInfo.getCertificateImageUrl()))
                    .into(certificateImage);

            // Reached only when a stored profile exists, so no VIP request is made without one.
            loadVipPrompt(vipPromptView);
        }
    }


    /**
     * With no differences from the stored profile the screen closes at once. Otherwise a dialog
     * asks first: yes finishes, no just dismisses and keeps the edits.
     */
    @Override
    public void onBackPressed() {
        if (!hasChanges()) {
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.sure_to_quit_edit_profile)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
    }

    /**
     * Broadcasts a tap event for the save button, serialising collectChanges' JSON plus fixed page
     * fields into the data extra. It runs before validation, so the event is sent even when the
     * save is then rejected.
     */
    private void sendSaveLog() throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.log.common");
        JSONObject obj = collectChanges();
        obj.put("page_name", PAGE_NAME);
        obj.put("refer_request_id", "");
        obj.put("refer_page_name", "");
        obj.put("element_id", "save_btn");
        obj.put("event_type", "tap");
        intent.putExtra("data", obj.toString());
        sendBroadcast(intent);
    }

    /**
     * Adds a key only for fields whose raw text differs from the snapshot. For example, if only
     * the length changed from 9.6 to 13, the result is {"truck_length":"13"}; an empty object
     * means nothing changed. The type is compared by index, not by label.
     */
    private JSONObject collectChanges() throws JSONException {
        JSONObject json = new JSONObject();
        if (!originalTruckNumber.equals(truckNumberEdit.getText().toString())) {
            json.put("truck_number", truckNumberEdit.getText().toString());
        }
        if (!originalLength.equals(truckLengthEdit.getText().toString())) {
            json.put("truck_length", truckLengthEdit.getText().toString());
        }
        if (!originalLoad.equals(weightEdit.getText().toString())) {
            json.put("truck_load", weightEdit.getText().toString());
        }
        if (!originalBirth.equals(truckBirthEdit.getText().toString())) {
            json.put("truck_birth", truckBirthEdit.getText().toString());
        }
        if (originalTruckType != truckTypeIndex) {
            json.put("truck_type", truckTypeIndex);
        }
        return json;
    }

    /**
     * Must run after bindUserInfo; collectChanges compares against these values.
     */
    private void snapshotOriginalValues() {
        originalTruckNumber = truckNumberEdit.getText().toString();
        originalLength = truckLengthEdit.getText().toString();
        originalLoad = weightEdit.getText().toString();
        originalBirth = truckBirthEdit.getText().toString();
        originalTruckType = truckTypeIndex;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_trucks_type:
                // Pulls focus off the edit fields before the type picker is built.
                findViewById(R.id.focus_target).requestFocus();
                List<String> truckTypeList = new ArrayList<>();
                Collections.addAll(truckTypeList, truckTypes);
                ListPickerDialog dialog = new ListPickerDialog(this, "请选择车型", truckTypeList);
                dialog.setListeners(new ListPickerDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(int realIndex, int listIndex, String text) {
                        // Position 0 is ignored, so choosing the first entry leaves the current
                        // type and label unchanged.
                        if (realIndex > 0) {
                            truckTypeView.setText(text);
                            truckTypeIndex = realIndex;
                        }
                    }
                }, new ListPickerDialog.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.btn_title_left_img:
                // The back arrow goes through the same confirmation as the system back key.
                onBackPressed();
                break;

            case R.id.btn_title_right_text:
                // A JSON failure only skips the log; the save still runs.
                try {
                    sendSaveLog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clearFocusAndSave();
                break;
        }
    }

    /**
     * True when userInfo exists and any field differs from it; text fields are trimmed and
     * compared with the stored value's string form. Because && binds tighter than ||, the
     * build-year term counts only when the stored year is nonzero, so with a stored year of 0 a
     * changed year field alone never makes this true.
     */
    private boolean hasChanges() {
        return userInfo != null &&
                (!truckNumberEdit.getText().toString().trim().equals(userInfo.getTruckNumber()) ||
                        !truckLengthEdit.getText().toString().trim().equals(userInfo.getTruckLength() + "") ||
                        !weightEdit.getText().toString().trim().equals(userInfo.getTruckWeight() + "") ||
                        truckTypeIndex != userInfo.getTruckType() ||
                        !routineLinesFragment.getLinesText().equals(userInfo.getRoutineLines()) ||
                        !truckBirthEdit.getText().toString().equals(userInfo.getTruckBirth() + "")
                                && userInfo.getTruckBirth() != 0);
    }

    /**
     * Clears focus from the three text fields, then validates and submits.
     */
    final void clearFocusAndSave() {
        truckNumberEdit.clearFocus();
        truckLengthEdit.clearFocus();
        weightEdit.clearFocus();
        validateAndSubmit();
    }

    /**
     * Executes ProfileRefreshTask, handing it this activity; onCreate calls this before taking the
     * snapshot.
     */
    private void loadInitialData() {
        new ProfileRefreshTask(this, this).execute();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a message: empty plate, load
     * or length, then plate format, length, load, build year and a chosen type. The plate is
     * uppercased and written back first, so both the format check and the submission see that
     * form, e.g. "ab123" becomes "AB123".
     */
    private void validateAndSubmit() {
        String truckNumber = truckNumberEdit
                .getText().toString();
        truckNumber = truckNumber.toUpperCase(Locale.CHINESE);
        truckNumberEdit.setText(truckNumber);
        // Birth year is not part of this completeness check. It is judged only by isTruckBirthYear
        // below.
        if (truckNumberEdit.getText().toString()
                .length() <= 0
                || weightEdit.getText().toString()
                .length() <= 0
                || truckLengthEdit.getText()
                .toString().length() <= 0) {
            ServiceCenterCaller.showMessage(getString(R.string.info_not_complete), this);
            return;
        }
        if (!TextChecker.isTruckNumber(truckNumber)) {
            ServiceCenterCaller.showMessage(getString(R.string.truck_number_format_not_right), this);
            return;
        }
        if (!TextChecker.isTruckLength(truckLengthEdit.getText().toString())) {
            ServiceCenterCaller.showMessage(getString(R.string.truck_length_format_not_right), this);
            return;
        }
        if (!TextChecker.isTruckLoad(weightEdit.getText().toString())) {
            ServiceCenterCaller.showMessage(getString(R.string.truck_load_format_not_right), this);
            return;
        }
        if (!TextChecker.isTruckBirthYear(truckBirthEdit.getText().toString())) {
            ServiceCenterCaller.showMessage("请填写合理车辆出厂年份！", this);
            return;
        }

        // Index 0 is the unselected state left by an invalid stored type.
        if (truckTypeIndex == 0) {
            ServiceCenterCaller.showMessage("请选择您的车型！", this);
            return;
        }

        // The task receives the uppercased plate string directly, not the field.
        new ModifyTruckTask(this, this, R.string.loading, R.string.fail_register, false, true, false, truckNumber).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is dropped before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PLACE:
                if (data != null) {
                    // city_id arrives as a string extra and is parsed to an int; placeIndex is
                    // replaced by the returned array.
                    cityId = Integer.valueOf(data.getStringExtra("city_id"));
                    placeIndex = data.getIntArrayExtra("index_place");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls pair with the lifecycle: resume here, pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
