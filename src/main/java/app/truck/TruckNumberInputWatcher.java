/*
 * Connects an input layout's text field to a prefix popup. While the field is empty, the popup is
 * shown and the soft keyboard is hidden; once it holds text, the popup is dismissed. Clicking the
 * layout shows the popup if the field is empty, or otherwise removes the layout's click listener
 * and opens the keyboard. Choosing a prefix replaces the text, which triggers afterTextChanged and
 * hides the popup.
 */
package app.truck;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fentadex.logistics.common.uis.widgets.YmmInputItemLayout;
import com.lorvonix.lib.util.UiTools;

public class TruckNumberInputWatcher implements TextWatcher, View.OnClickListener, TruckNumberPopup.OnPrefixSelectedListener {

    private EditText editText;

    private YmmInputItemLayout inputLayout;

    private TruckNumberPopup prefixPopup;

    public TruckNumberInputWatcher(YmmInputItemLayout inputLayout) {
        this.editText = inputLayout.getEditText();
        this.inputLayout = inputLayout;
        // The watcher is registered here already; detach removes it and attach adds it back.
        editText.addTextChangedListener(this);
        prefixPopup = new TruckNumberPopup(this.editText.getContext(), editText, this);
        inputLayout.setOnClickListener(this);
    }

    @Override
    public void onPrefixSelected(String prefix) {
        editText.setText(prefix);
        // Moving the cursor to the end lets typing continue after the prefix, for example at index
        // 1 for a one-character prefix.
        editText.setSelection(prefix.length());
    }

    public void attach() {
        editText.addTextChangedListener(this);
    }

    public void detach() {
        editText.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(editText.getText())) {
            // This restores the click listener that onClick removes once text exists, so the popup
            // can open again after the field is cleared.
            inputLayout.setOnClickListener(this);
            showPrefixPopup();
        } else {
            hidePrefixPopup();
        }
    }

    private void showPrefixPopup() {
        prefixPopup.show();
        UiTools.hideSoftInputWindow(editText.getContext(), editText);
    }

    private void hidePrefixPopup() {
        prefixPopup.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            showPrefixPopup();
        } else {
            inputLayout.setOnClickListener(null);
            UiTools.showSoftInputWindow(editText.getContext(), editText);
        }
    }

}
