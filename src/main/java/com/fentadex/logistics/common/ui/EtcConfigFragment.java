/*
 * Shows one switch for choosing the ETC environment. The switch starts checked when EtcConfig
 * reports release mode, and its listener writes each later change back. Checked therefore always
 * stands for the opposite of debug.
 */
package com.fentadex.logistics.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.EtcConfig;
import com.fentadex.logistics.R;
import com.lorvonix.lib.util.logger.LogUtils;

public class EtcConfigFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_etc_config, container, false);
        final SwitchCompat switchCompat = (SwitchCompat)view.findViewById(R.id.switch_etc_env);
        LogUtils.i("ETC====isDebug:"+ EtcConfig.isDebug());
        // The initial state is set before the listener is attached, so building the view does not
        // write back to EtcConfig.
        switchCompat.setChecked(!EtcConfig.isDebug());
        switchCompat.setOnCheckedChangeListener(new EtcConfigCheckListener(this));
        return view;
    }



}
