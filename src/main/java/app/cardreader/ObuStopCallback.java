/*
 * ValueCallback with an empty onValue, passed by ObuCardReader.stopCardSearch, so the stop result
 * is ignored.
 */
package app.cardreader;

import com.lannovio.bluetooth.manage.ValueCallback;

class ObuStopCallback implements ValueCallback {
    final ObuCardReader outer;

    ObuStopCallback(ObuCardReader obuCardReader) {
        this.outer = obuCardReader;
    }

    @Override
    public void onValue(int i) {
    }
}
