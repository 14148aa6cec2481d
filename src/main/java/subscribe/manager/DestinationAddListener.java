/*
 * Dismiss callback for the presenter's city picker. It reads the selected city and display name
 * and rejects a city equal to the fragment's end city or one already in the list. Otherwise it
 * appends the city to the presenter's places and notifies the presenter's listener.
 */
package subscribe.manager;

import com.fentadex.logistics.carrier.ui.fragment.AddSubscribeFragment;
import com.fentadex.logistics.common.ui.widget.CityPickerPopup;

import app.model.City;
import subscribe.model.ExtraSubscribeBean;

/**
 * 弹窗关闭后把选择的目的地加入列表
 */
class DestinationAddListener implements CityPickerPopup.OnDismissCallback {

    final AddSubscribePresenter presenter;

    final AddSubscribeFragment fragment;

    DestinationAddListener(AddSubscribePresenter presenter, AddSubscribeFragment fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }

    @Override
    public void onDismissed() {
        City city = presenter.selector.getSelected();
        String name = presenter.selector.getDisplayName();
        ExtraSubscribeBean bean = new ExtraSubscribeBean(city, name);

        // 判断是否和现有目的地或已添加列表重复
        if (fragment.getEndCity().equals(city) || presenter.places.contains(bean)) {
            fragment.showDuplicateAlert();
            return;
        }

        presenter.places.add(bean);
        if (presenter.listener != null) {
            // Passes the live places list, which SubscribeAdapter adopts as its items.
            presenter.listener.onItemsChanged(presenter.places);
        }
    }
}
