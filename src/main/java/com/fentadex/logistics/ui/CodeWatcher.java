/*
 * Enables the owner's submit action only while the code field holds at least 4 and the phone field
 * at least 11 characters after trimming, checked again after every edit; "1234" with "13800138000"
 * enables it, a 10-character phone disables it.
 */
package com.fentadex.logistics.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the phone input: submit is enabled only at 4+ trimmed code characters and 11+ trimmed
 * phone characters (the code input's own watcher is {@link VerifyInputWatcher}).
 */
class CodeWatcher implements TextWatcher {

   final PhoneVerifyPresenter owner;

   CodeWatcher(PhoneVerifyPresenter owner) {
      this.owner = owner;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public void afterTextChanged(Editable s) {
      if (owner.codeInput.getText().toString().trim().length() >= 4
            && owner.phoneInput.getText().toString().trim().length() >= 11) {
         owner.enableSubmit();
      } else {
         owner.disableSubmit();
      }
   }
}
