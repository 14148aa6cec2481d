/*
 * Collects a truck's plate number, type, length, load, brand and build year in form rows, and
 * copies them to and from a TruckInfoSection. The constructor inflates the layout, builds a
 * chooser for each choice row and binds it with a label converter. isSelected validates the rows
 * in screen order, onSelect writes the chosen values to a model, and onRemove fills the rows from
 * a model. Saving state writes the same values to a Bundle. Restoring builds a model from them and
 * passes it through onRemove, so both paths share one fill step.
 */
package com.fentadex.logistics.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.async.Converter;
import app.picker.BirthYearPicker;
import app.picker.BrandPicker;
import app.picker.TrackTypeChooserHolder;
import app.picker.TruckLengthChooserHolder;
import app.ui.callback.LifecycleStateListener;

import com.fentadex.logistics.R;
import com.fentadex.logistics.verify.data.CargoType;
import com.fentadex.logistics.verify.data.TruckInfoSection;
import com.fentadex.logistics.verify.data.TruckLength;
import com.fentadex.logistics.verify.BaseVerifyFragment.ChooseRowValidator;
import com.fentadex.logistics.verify.BaseVerifyFragment.TruckNumberValidator;
import com.fentadex.logistics.verify.BaseVerifyFragment.WeightValidator;
import com.fentadex.logistics.verify.CarInfoFragment.ClearTextWatcher;
import com.fentadex.logistics.verify.widget.ChooseRow;
import com.fentadex.logistics.verify.widget.InputRow;
import com.lorvonix.lib.util.StringUtil;
import com.lorvonix.lib.viewholder.chooser.IChooser;

public class TruckInputBlock extends LinearLayout implements SelectionCallback, LifecycleStateListener {
    private TrackTypeChooserHolder truckTypeChooser;
    ChooseRow lengthRow;
    TruckLengthChooserHolder lengthChooser;
    private ChooseRow truckTypeRow;
    private BrandPicker brandChooser;
    private BirthYearPicker yearChooser;
    private ChooseRow brandRow;
    private ChooseRow yearRow;
    private InputRow weightInput;
    private InputRow carNoInput;

    /**
     * Converters and listeners are kept as fields and handed to their rows in the constructor.
     */
    private Converter<String, String> brandConverter = new StringIdentityConverter(this);
    private Converter<Integer, String> yearConverter = new YearTextConverter(this);
    private ChooseRow.EditCallback lengthEditCallback = new TruckLengthWatcher(this);
    private IChooser.OnChooseListener<TruckLength> modelChooseListener = new TruckTypeChooseListener(this);

    public TruckInputBlock(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.block_truck_input, this);
        truckTypeChooser = TrackTypeChooserHolder.CREATOR.generate(inflater, null);
        lengthChooser = TruckLengthChooserHolder.generator.generate(inflater, null);
        brandChooser = BrandPicker.generator.generate(inflater, null);
        yearChooser = BirthYearPicker.generator.generate(inflater, null);

        carNoInput = (InputRow) findViewById(R.id.input_number);
        // Plate input is forced to upper case and limited to 7 characters.
        carNoInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(7),
        });
        carNoInput.getEdit().clearFocus();
        new ClearTextWatcher(carNoInput.getEdit());

        weightInput = (InputRow) findViewById(R.id.input_weight);
        // Allows digits and a decimal point, so a load such as 12.5 can be typed. The length row
        // gets the same input type.
        weightInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        truckTypeRow = (ChooseRow) findViewById(R.id.input_model);
        lengthRow = (ChooseRow) findViewById(R.id.input_length);
        lengthRow.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        brandRow = (ChooseRow) findViewById(R.id.input_brand);
        yearRow = (ChooseRow) findViewById(R.id.input_year);
        // The type row builds its text with CargoType.LABEL_FUNCTION. The length row also reports
        // each choice to modelChooseListener.
        truckTypeRow.setChooser(truckTypeChooser, CargoType.LABEL_FUNCTION);
        lengthRow.setEditCallback(lengthEditCallback);
        lengthRow.setChooserWithListener(lengthChooser, TruckLength.LABEL_FUNCTION, modelChooseListener);
        brandRow.setChooser(brandChooser, brandConverter);
        yearRow.setChooser(yearChooser, yearConverter);

        // The option lists are filled after the rows are bound to their choosers.
        truckTypeChooser.setTrackTypes(CargoType.VALUES);
        lengthChooser.setOptions(TruckLength.VALUES);
    }

    @Override
    public void onSelect(TruckInfoSection model) {

        // Expects isSelected to have passed first, since the type and length choices are read
        // without null checks.
        model.setLicenceNo(carNoInput.getInput().toString());
        model.setTruckType(truckTypeChooser.getChosen().getCode());
        model.setTruckLength(lengthChooser.getChosen().getMeters());
        model.setTruckLoad(StringUtil.toDouble(weightInput.getInput().toString()));
        model.setBrand(brandChooser.getChosen());
        model.setTruckBirth(yearChooser.getChosen());
    }

    @Override
    public boolean isSelected() {
        // Validators run in screen order and stop at the first failure, so only that row's error
        // shows.
        return new TruckNumberValidator().validate(carNoInput, null)
                && new ChooseRowValidator().validate(truckTypeRow, null)
                && new ChooseRowValidator().validate(lengthRow, null)
                && new WeightValidator().validate(weightInput, null)
                && new ChooseRowValidator().validate(brandRow, null)
                && new ChooseRowValidator().validate(yearRow, null);
    }

    @Override
    public void onRemove(TruckInfoSection model) {
        // Each field is filled only when the model holds a value. Empty strings and zeros count as
        // unset, so a blank model leaves those rows as they are.
        if (!TextUtils.isEmpty(model.getLicenceNo())) {
            carNoInput.setInput(model.getLicenceNo());
        }

        if (model.getTruckLoad() != 0) {
            // %s on a double prints values such as 12.5 or 10.0.
            weightInput.setInput(String.format("%s", model.getTruckLoad()));
        }

        if (!TextUtils.isEmpty(model.getBrand())) {
            brandChooser.setChosen(model.getBrand());
            brandRow.setValue(model.getBrand());
        }

        if (model.getTruckBirth() != 0) {
            yearChooser.setChosen(model.getTruckBirth());
            // The year row shows the year followed by the 年 character.
            yearRow.setValue(String.format("%s年", model.getTruckBirth()));
        }
        if (model.getTruckLength() > 0) {
            // The length choice is rebuilt as a new TruckLength from the meters, and its label is
            // read back from the chooser.
            lengthChooser.setChosen(new TruckLength(model.getTruckLength()));
            lengthRow.setValue(lengthChooser.getChosen().getLabel());
        }

        if (model.getTruckType() > 0) {
            // An unknown code gives a null CargoType, which sets the row text to null.
            CargoType truck = CargoType.fromCode(model.getTruckType());
            truckTypeChooser.setChosen(truck);
            truckTypeRow.setValue(truck == null ? null : truck.getLabel());
        }
    }

    @Override
    public void onSaveState(Bundle saveState) {
        saveState.putString("carNo", carNoInput.getInput().toString());
        // Unset choices are saved as 0, which onRemove treats as empty on restore.
        saveState.putInt("truckType", truckTypeChooser.getChosen() == null ? 0 : truckTypeChooser.getChosen().getCode());
        saveState.putDouble("truckLength", lengthChooser.getChosen() == null ? 0 : lengthChooser.getChosen().getMeters());
        saveState.putDouble("truckWeight", StringUtil.toDouble(weightInput.getInput().toString()));
        saveState.putString("brand", brandChooser.getChosen());
        saveState.putInt("birth", yearChooser.getChosen() != null ? yearChooser.getChosen() : 0);
    }

    @Override
    public void onRestoreState(Bundle restoreState) {
        // A temporary model lets restore reuse the fill logic in onRemove.
        TruckInfoSection model = new TruckInfoSection();
        model.setLicenceNo(restoreState.getString("carNo"));
        model.setTruckType(restoreState.getInt("truckType"));
        model.setTruckLength(restoreState.getDouble("truckLength"));
        model.setTruckLoad(restoreState.getDouble("truckWeight"));
        model.setBrand(restoreState.getString("brand"));
        model.setTruckBirth(restoreState.getInt("birth"));
        onRemove(model);
    }
}
