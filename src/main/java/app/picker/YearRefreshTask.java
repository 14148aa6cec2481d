/*
 * Runnable that notifies YearWheelAdapter's observers; it is posted 50 ms after each wheel change.
 */
package app.picker;

class YearRefreshTask implements Runnable {
    final BirthYearPicker.YearWheelAdapter adapter;

    YearRefreshTask(BirthYearPicker.YearWheelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
