/*
 * Collects a carrier's truck details (plate, load, length, factory year, truck type and routine
 * lines) and submits them through RegisterTruckTask. onCreate reads the intent flags and
 * truck-type arrays, wires the views, then prefills the form from the current user's stored
 * profile unless the screen came from registration. Saving clears focus, upper-cases the plate,
 * checks each field in turn and stops at the first failure with a message. truckTypeIndex is
 * shared by the profile load, the type picker and validation, and a value of 0 blocks saving.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.fentadex.logistics.model.UserProfile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import category.store.AccountDao;
import model.AppConfig;
import truck.CarTypes;
import util.ServiceCenterCaller;
import util.TextChecker;

public class RegisterFourActivity extends CommonFragmentActivity implements
		OnClickListener {
	TextView truckTypeView;
	/**
	 * Shown in the type picker; oldTruckTypes below labels a type loaded from the profile, both
	 * indexed by truckTypeIndex.
	 */
	String[] truckTypes;
	private String[] oldTruckTypes;
	private ImageView backImage;
	/**
	 * Matched in onActivityResult to take a city id and place indices from the returned intent.
	 */
	private static final int REQUEST_CODE_PLACE = 4;

	EditText weightInput;
	EditText lengthInput;
	/** 车牌号 */
	EditText truckNumberInput;
	EditText birthInput;
	/**
	 * -1 means no city yet; it is replaced from the profile in fillForm and from AppConfig on
	 * every save.
	 */
	int cityId = -1;
	/**
	 * Replaced wholesale by the array returned with a place result.
	 */
	int[] placeIndex = new int[] { 0, 0, 0 };
	/**
	 * 0 doubles as "nothing chosen": validateAndRegister refuses to submit while it is 0, and
	 * fillForm resets an invalid stored type to 0.
	 */
	int truckTypeIndex = 0;
	/**
	 * Either this flag or fromMain hides the back image; fromRegister also skips prefilling.
	 */
	boolean fromRegister = false;
	boolean fromMain = false;
	static String[] YEAR_OPTIONS;
	static {
		// Runs once at class load, so for a current year Y the entries are Y, Y-1, down to Y-14,
		// newest first.
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		YEAR_OPTIONS = new String[15];
		int j = 0;
		for (int i = currentYear; i > currentYear - 15; i--) {
			YEAR_OPTIONS[j] = i + "";
			j++;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_forth_for_driver);
		// Order matters: the flags must be read before initViews sets back visibility, and views
		// and the routine fragment must exist before fillForm writes into them.
		readIntentExtras();
		initViews();
		fillForm();
	}

	PlateInputHelper plateKeyboard;
	AddTruckRoutineLinesFragment routineLinesFragment;
	
	boolean setupDone;
	private void initViews() {
		// init views
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		Button saveView = (Button) findViewById(R.id.btn_save);
		saveView.setOnClickListener(this);
		titleView.setText(getString(R.string.my_profile));
		backImage = (ImageView) findViewById(R.id.btn_title_left_img);
		if (fromRegister||fromMain) {
			backImage.setVisibility(View.GONE);
		} else {
			backImage.setVisibility(View.VISIBLE);
		}

		// Parking focus on a neutral view keeps the text inputs from grabbing focus when the
		// screen opens.
		findViewById(R.id.focus_target).requestFocus();

		weightInput = (EditText) findViewById(R.id.et_weight);
		lengthInput = (EditText) findViewById(R.id.et_length);

		truckNumberInput = (EditText) findViewById(R.id.et_truck_number);
		truckTypeView = (TextView) findViewById(R.id.btn_trucks_type);
		birthInput = (EditText) findViewById(R.id.et_truck_birth);
		birthInput.setTextColor(getResources().getColor(R.color.green));
		truckTypeView.setOnClickListener(this);
		backImage.setOnClickListener(this);
		birthInput.setOnClickListener(new TruckBirthClickListener(this));
		
		routineLinesFragment = (AddTruckRoutineLinesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_add_routine);
		// The helper is bound to the plate field and given a callback that holds this activity.
		plateKeyboard = new PlateInputHelper(this.getBaseContext(), findViewById(R.id.et_truck_number), new PlateInputHelperCallback(this));
		// 当输入框获取焦点时，弹出正确的键盘
		truckNumberInput.setFocusable(false);
		// Non-focusable but clickable, so a tap goes to TruckNumberClickListener instead of
		// raising the system keyboard.
		truckNumberInput.setFocusableInTouchMode(false);
		truckNumberInput.setClickable(true);

		truckNumberInput.setOnClickListener(new TruckNumberClickListener(this));

		truckNumberInput.addTextChangedListener(new PlateUpperCaseWatcher(this));
		setupDone = true;
		
		ServiceCenterCaller.setupServiceCenterButton(this, findViewById(R.id.btn_title_right_text));
	}
	
	
	/**
	 * Opens CarrierMainActivity, reports RESULT_OK to any caller, then closes this screen.
	 */
	final void backToMain(){
		Intent intent = new Intent();
	    intent.setClass(this, CarrierMainActivity.class);
		startActivity(intent);
		this.setResult(RESULT_OK);
		this.finish();
	}

	private void readIntentExtras() {
		truckTypes = this.getResources().getStringArray(R.array.trucks_type);
		oldTruckTypes = this.getResources()
				.getStringArray(R.array.trucks_type_old);
		fromRegister = this.getIntent().getBooleanExtra("fromRegister", false);
		fromMain = this.getIntent().getBooleanExtra("fromMain", false);
	}

	/**
	 * A zero load or length, a missing year and a plate that fails isTruckNumber are all shown as
	 * empty fields rather than 0 or bad text.
	 */
	private void fillForm() {
		truckInfo = AccountDao.getInstance().findById(this, AppConfig.getUserId());
		if (fromRegister || truckInfo == null) {
			return;
		}
		cityId = truckInfo.getLocation();
		if (TextChecker.hasValue(truckInfo.getTruckBirth())) {
			birthInput.setText(truckInfo.getTruckBirth() + "");
		} else {
			birthInput.setText("");
		}
		if (TextChecker.isTruckNumber(truckInfo.getTruckNumber())) {
			truckNumberInput.setText(truckInfo.getTruckNumber());
		} else {
			truckNumberInput.setText("");
		}
		if (truckInfo.getTruckLoad() == 0) {
			weightInput.setText("");
		} else {
			weightInput.setText(truckInfo.getTruckLoad() + "");
		}
		if (truckInfo.getTruckLength() == 0) {
			lengthInput.setText("");
		} else {
			lengthInput.setText(truckInfo.getTruckLength() + "");
		}
		truckTypeIndex = truckInfo.getTruckType();
		// A type rejected by CarTypes falls back to index 0 with a prompt, so the user must pick
		// again before saving.
		if (CarTypes.isValid(truckTypeIndex)) {
			truckTypeView.setText(oldTruckTypes[truckTypeIndex]);
		} else {
			truckTypeIndex = 0;
			truckTypeView.setText("请点击选择车辆类型");
		}
		routineLinesFragment.setRoutineLines(truckInfo.getTruckCommonLines());
		if (cityId > 0) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private UserProfile truckInfo;

	// Back navigation is disabled on this screen
	@Override
	public void onBackPressed() {
	}
	@Override
	public void onClick(View v) {
		// The title's right text and the save button both lead to onSaveClick.
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			finish();
			break;
		case R.id.btn_title_right_text:
			onSaveClick();
			break;
		case R.id.btn_save:
			onSaveClick();
			break;
		case R.id.btn_trucks_type:
			findViewById(R.id.focus_target).requestFocus();
			ArrayList<String> truckList = new ArrayList<String>();
			Collections.addAll(truckList, truckTypes);
			// Lists truckTypes; the chosen item is handled by TruckTypeSelectListener, which holds
			// this activity.
			ListPickerDialog truckSelector = new ListPickerDialog(this,
					"请选择车型", truckList);
			truckSelector.setListeners(new TruckTypeSelectListener(this), new CancelTruckTypeListener(
					this));
			break;
		}
	}
	
	private void onSaveClick(){
		truckNumberInput.clearFocus();
		lengthInput.clearFocus();
		weightInput.clearFocus();
		validateAndRegister();
	}
	
	private void validateAndRegister() {
		// For example " ab12 " becomes "AB12" and is written back into the field before any check
		// reads it.
		String truckNumber = truckNumberInput.getText()
				.toString().trim().toUpperCase(Locale.CHINESE);
		truckNumberInput.setText(truckNumber);
		// Always taken from AppConfig here, replacing any city from the profile or a place result.
		cityId = AppConfig.getCityId();
			// Emptiness of all four text fields is checked first; only then are formats checked in
			// order plate, length, load, year, then type, each returning after its own message.
			if (truckNumberInput.getText().toString().length() > 0
					&& weightInput.getText().toString().length() > 0
					&& lengthInput.getText().toString().length() > 0
					&&birthInput.getText().toString().length()>0) {
				if (!TextChecker.isTruckNumber(truckNumber)) {
					ServiceCenterCaller.showMessage(getString(R.string.truck_number_format_not_right),this);
					return;
				}
				if (!TextChecker.isTruckLength(lengthInput.getText().toString())) {
					ServiceCenterCaller.showMessage(getString(R.string.truck_length_format_not_right),this);
					return;
				}
				if (!TextChecker.isTruckLoad(weightInput.getText().toString())) {
					ServiceCenterCaller.showMessage(getString(R.string.truck_load_format_not_right),this);
					return;
				}
				if(!TextChecker.isTruckBirthYear(birthInput.getText().toString())){
					ServiceCenterCaller.showMessage("请填写合理车辆出厂年份！",this);
					return;
				}
				if(truckTypeIndex==0){
					ServiceCenterCaller.showMessage("请选择您的车型！",this);
					return;
				}
				// Reached only when every check passed; gets the normalised plate.
				new RegisterTruckTask(this, this,
						R.string.loading, R.string.fail_register, false, true,
						false, truckNumber).execute();
			} else {
			    ServiceCenterCaller.showMessage(getString(R.string.info_not_complete),this);
			}
			
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_PLACE:
				if (data != null) {
					// city_id arrives as a string extra and is parsed with Integer.valueOf.
					cityId = Integer.valueOf(data.getStringExtra("city_id"));
					placeIndex = data.getIntArrayExtra("index_place");
				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics session follows the activity's
		// visible lifetime.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
