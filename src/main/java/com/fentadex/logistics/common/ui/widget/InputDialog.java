/*
 * Modal dialog that collects a single number. Optional message, unit, hint and cancel button are
 * set through chained setters, and onCreate applies them to the layout. The confirm button checks
 * the text by mode before handing it to InputDialogListener.isValid and dismissing. Setters must
 * be called before the dialog is first shown, because onCreate reads these fields only at that
 * point.
 */
package com.fentadex.logistics.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.R;

import java.text.DecimalFormat;

import app.util4.UiHelper;

public class InputDialog extends Dialog implements View.OnClickListener {

  public interface InputDialogListener {

    /**
     * Called with the accepted text, already trimmed and, in decimal mode, possibly reformatted.
     */
    void isValid(String input);

    void onCancel();
  }

  private InputDialogListener listener;
  /**
   * This is the default mode, since inputMode starts at 0; any other value switches the field to
   * whole-number input.
   */
  private static final int MODE_DECIMAL = 0;
  public static final int MODE_RANGE = 1;
  private TextView cancelView, confirmView;
  private String message, unit, hint;
  private int inputMode;
  private boolean showCancel;
  private EditText inputView;

  public InputDialog(Context context, InputDialogListener listener) {
    super(context, R.style.NobackDialog);
    this.listener = listener;
  }

  public void setListener(InputDialogListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_xwinput);
    cancelView = findViewById(R.id.tv_cancel);
    confirmView = findViewById(R.id.tv_comfirm);
    inputView = findViewById(R.id.et_input);
    setCanceledOnTouchOutside(false);
    cancelView.setOnClickListener(this);
    confirmView.setOnClickListener(this);
    if (!TextUtils.isEmpty(message)) {
      TextView msg_tv = findViewById(R.id.tv_msg);
      msg_tv.setText(message);
    }
    if (!TextUtils.isEmpty(unit)) {
      TextView unitView = findViewById(R.id.tv_unit);
      unitView.setText(unit);
    }
    if (!TextUtils.isEmpty(hint)) {
      TextView hintView = findViewById(R.id.tv_hint);
      hintView.setVisibility(View.VISIBLE);
      hintView.setText(hint);
    }
    // Only decimal mode keeps the layout's own input type; every other mode limits the keyboard to
    // digits.
    if (inputMode != MODE_DECIMAL) {
      inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
    if (showCancel) {
      cancelView.setVisibility(View.VISIBLE);
    } else {
      cancelView.setVisibility(View.GONE);
    }
  }

  public InputDialog setMessage(String msg) {
    this.message = msg;
    return this;
  }

  public InputDialog setUnit(String unit) {
    this.unit = unit;
    return this;
  }

  public InputDialog setHint(String hint) {
    this.hint = hint;
    return this;
  }

  public InputDialog setInputMode(int inputMode) {
    this.inputMode = inputMode;
    return this;
  }

  public InputDialog setShowCancel(boolean cancel) {
    this.showCancel = cancel;
    return this;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_comfirm) {
      String input = inputView.getText().toString().trim();
      // Decimal mode rejects zero and negatives with a toast. It rounds values typed with a point
      // to one decimal place, so "12.36" becomes "12.4", while "12" passes unchanged.
      if (inputMode == MODE_DECIMAL) {
        try {
          double value = Double.valueOf(input);
          if (value <= 0) {
            UiHelper
                    .showToast(getContext(), "请输入大于0的数字！");
            return;
          }
          if (input.contains(".")) {
            input = "" + new DecimalFormat("0.0").format(value);
          }
        } catch (NumberFormatException nfe) {
        }
      } else if (inputMode == MODE_RANGE && (input.length() < 3 || input.length() > 5)) {
        // Range mode checks only the digit count, 3 to 5. "99" and "100000" are rejected, while
        // "100" and "99999" pass.
        UiHelper.showToast(getContext(), "请输入100~99999之间的数值！");
        return;
      }
      if (listener != null) {
        listener.isValid(input);
      }
      dismiss();
    } else if (id == R.id.tv_cancel) {
      // Cancel reports to the listener and closes without reading the input.
      if (listener != null) {
        listener.onCancel();
      }
      dismiss();
    }
  }

  private boolean isValid(String input) {
    return true;
  }
}
