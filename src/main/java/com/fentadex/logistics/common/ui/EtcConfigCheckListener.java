/*
 * Switches the ETC setting when the environment switch changes. A checked switch means release, so
 * EtcConfig.setDebug gets the inverse of the checked state, and the new value is logged.
 */
package com.fentadex.logistics.common.ui;

import android.widget.CompoundButton;

import com.fentadex.logistics.EtcConfig;
import com.lorvonix.lib.util.logger.LogUtils;

class EtcConfigCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EtcConfigFragment fragment;

    EtcConfigCheckListener(EtcConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isRelease) {
        LogUtils.i("ETC====isRelease:"+isRelease);
        EtcConfig.setDebug(!isRelease);
    }
}
