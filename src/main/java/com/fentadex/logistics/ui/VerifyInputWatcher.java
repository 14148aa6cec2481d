/*
 * Watches the verification text fields and keeps the presenter's input status and submit button in
 * step with what has been typed.
 */
package com.fentadex.logistics.ui;

import android.text.Editable;
import android.text.TextWatcher;

class VerifyInputWatcher implements TextWatcher {

   final PhoneVerifyPresenter owner;

   VerifyInputWatcher(PhoneVerifyPresenter owner) {
      this.owner = owner;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Clearing the field by deleting sets the status true, and any non-empty text sets it false.
      // Empty text with nothing deleted leaves it unchanged.
      if (s.length() == 0 && before > 0) {
         owner.onInputStatusChanged(true);
      } else if (s.length() > 0) {
         owner.onInputStatusChanged(false);
      }
   }

   @Override
   public void afterTextChanged(Editable s) {
      // Both fields are read on every edit, whichever field triggered it. Submit is enabled only
      // with at least 4 code characters and 11 phone characters after trimming.
      if (owner.codeInput.getText().toString().trim().length() >= 4
            && owner.phoneInput.getText().toString().trim().length() >= 11) {
         owner.enableSubmit();
      } else {
         owner.disableSubmit();
      }
   }
}
