/*
 * Wheel picker with the app's styling applied in its constructor: text size, colors for submit,
 * cancel and divider lines, plus two text colors. makeCenterView is overridden to return null.
 */
package com.fentadex.logistics.widgets;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker.WheelPicker;

import resources.AppResources;

public class StyledWheelPicker extends WheelPicker {
    public StyledWheelPicker(Activity activity) {
        super(activity);
        // The unit is whatever WheelPicker's setTextSize uses.
        setTextSize(16);
        setSubmitTextColor(ContextCompat.getColor(activity, AppResources.Colors.colorPrimary));
        setLineColor(ContextCompat.getColor(activity, AppResources.Colors.colorDivider));
        // Both arguments are resolved from color resources before they are passed.
        setTextColor(
                ContextCompat.getColor(activity, AppResources.Colors.textColorPrimary),
                ContextCompat.getColor(activity, AppResources.Colors.colorDivider));
        setCancelTextColor(ContextCompat.getColor(activity, AppResources.Colors.textColorPrimary));
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        return null;
    }
}
