/*
 * Select callback for the city picker that ignores each selection; destinations are added only
 * when the popup is dismissed.
 */
package subscribe.manager;

import com.fentadex.logistics.common.ui.widget.CityPickerPopup;

import java.util.List;

import app.model.City;

/**
 * 省市选择回调，这里什么都不做
 */
class SilentSelectionListener implements CityPickerPopup.OnSelectListener {

    final AddSubscribePresenter presenter;

    SilentSelectionListener(AddSubscribePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSelect(List<City> list) {
    }
}
