/*
 * Attached as a TextWatcher, it recomputes allFieldsFilled after every edit and sets
 * submitButton's enabled state from the result; the other two callbacks do nothing.
 */
package ui.form;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the form's submit button only while every input holds text.
 */
class InputWatcher implements TextWatcher {

    final RegistrationForm form;

    InputWatcher(RegistrationForm form) {
        this.form = form;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        form.submitButton.setEnabled(form.allFieldsFilled());
    }
}
