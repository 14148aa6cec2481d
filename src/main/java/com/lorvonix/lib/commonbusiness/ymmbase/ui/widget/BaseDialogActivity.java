package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.app.Activity;

/** A screen shown as a dialog over whatever is open (declared with a dialog or translucent theme). */
public class BaseDialogActivity extends Activity {
}
