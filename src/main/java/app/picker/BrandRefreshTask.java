/*
 * Runnable that notifies BrandWheelAdapter's observers; it is posted 50 ms after each wheel
 * change.
 */
package app.picker;

class BrandRefreshTask implements Runnable {
    final BrandPicker.BrandWheelAdapter adapter;

    BrandRefreshTask(BrandPicker.BrandWheelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
