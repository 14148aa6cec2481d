package com.fentadex.logistics.cargo.mileage;

/**
 * Connects MileageLoader to MileageView: every load result makes the view recheck its map link,
 * and the success flag is ignored.
 */
class MileageRefreshCallback implements MileageLoader.LoadCallback {
    final MileageView view;

    MileageRefreshCallback(MileageView view) {
        this.view = view;
    }

    @Override
    public void onResult(boolean success) {
        view.updateCheckMapVisibility();
    }
}
