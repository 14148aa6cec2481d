/*
 * Keeps the extra destinations chosen on the add-destination page in places, a list shared by
 * reference with SubscribeAdapter and changed by DestinationAddListener and RemoveClickListener.
 * addPlace opens a CityPickerPopup; when the popup is dismissed, DestinationAddListener adds the
 * picked city and calls the registered PlacesChangeListener. One instance lives in a static field
 * from the first getInstance until release.
 */
package subscribe.manager;

import android.app.Activity;
import android.view.View;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.carrier.ui.fragment.AddSubscribeFragment;
import com.fentadex.logistics.common.ui.widget.CityPickerPopup;

import java.util.ArrayList;
import java.util.List;

import app.model.City;
import app.util4.UiHelper;
import subscribe.model.ExtraSubscribeBean;

/**
 * 添加目的地页面的presenter
 */
public class AddSubscribePresenter {

    /**
     * Package-private so DestinationAddListener can notify it; SubscribeAdapter registers itself
     * here.
     */
    PlacesChangeListener listener;

    /**
     * getPlaces hands this list out live, so removals made through the adapter shrink this same
     * list.
     */
    List<ExtraSubscribeBean> places = new ArrayList<>();

    /**
     * Package-private so DestinationAddListener can read the popup's selection.
     */
    CityPickerPopup selector;

    private Activity activity;

    private static AddSubscribePresenter instance;

    /**
     * The activity is null when the fragment is detached; addPlace then shows a toast instead of
     * an alert.
     */
    private AddSubscribePresenter(AddSubscribeFragment fragment, View anchor) {
        this.activity = fragment.getActivity();
        // The popup's select callback does nothing; its dismiss callback does the adding.
        selector = new CityPickerPopup(activity, false, new SilentSelectionListener(this), anchor, new DestinationAddListener(this, fragment));
        selector.setShowHistory(false);
    }

    public void setListener(PlacesChangeListener listener) {
        this.listener = listener;
    }


    public void addPlace() {
        // The popup is not opened once places holds two entries.
        if (places.size() >= 2) {
            if (activity != null) {
                UiHelper.showSimpleAlert("一次最多只能添加三个目的地", activity);
            } else {
                UiHelper.showToast(LogisticsApplication.getInstance(), "一次最多只能添加三个目的地");
            }
            return;
        }
        // Only shows the popup; the city is added later, when the popup is dismissed.
        selector.setShowing(true, false);
    }

    public List<ExtraSubscribeBean> getPlaces() {
        return places;
    }

    /**
     * 获取目的地
     */
    public List<City> getDestinations() {
        // Builds a new list of the places' City values in insertion order; changing it does not
        // change places.
        List<City> list = new ArrayList<>();
        for (ExtraSubscribeBean b : places) {
            list.add(b.getPlace());
        }
        return list;
    }

    /**
     * Clearing the static field makes the next getInstance build a new presenter; selector is null
     * afterwards, so addPlace must not be called on this object again.
     */
    public void release() {
        listener = null;
        selector = null;
        instance = null;
    }

    /**
     * The arguments are used only when no instance exists; later calls get the existing presenter
     * even with a different fragment or anchor.
     */
    public static AddSubscribePresenter getInstance(AddSubscribeFragment fragment, View anchor) {
        if (instance == null) {
            synchronized (AddSubscribePresenter.class) {
                if (instance == null) {
                    instance = new AddSubscribePresenter(fragment, anchor);
                }
            }
        }
        return instance;
    }

    public interface PlacesChangeListener {
        void onItemsChanged(List<ExtraSubscribeBean> list);
    }

}
