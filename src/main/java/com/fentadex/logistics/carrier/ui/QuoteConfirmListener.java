/*
 * Reads the typed price, checks it, and on success passes it to CompanyGoodsInfoActivity.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fentadex.logistics.R;

/**
 * Confirm of the quote input dialog: a price of at least 1 yuan closes the dialog and is sent;
 * anything else asks for the price again.
 */
class QuoteConfirmListener implements View.OnClickListener {
    final CompanyGoodsInfoActivity owner;
    final EditText quoteText;
    final Dialog dialog;

    QuoteConfirmListener(CompanyGoodsInfoActivity owner, EditText quoteText, Dialog dialog) {
        this.owner = owner;
        this.quoteText = quoteText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String text = quoteText.getText().toString().trim();
        int price = 0;
        // Digits only and under 9 characters, so parseInt cannot overflow or throw: the largest
        // input, 99999999, fits an int. Text such as 12.5 or -3 skips parsing and stays 0.
        if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text) && text.length() < 9) {
            price = Integer.parseInt(text);
        }
        // 0 and unparsed input both fail here, and the dialog stays open for another try.
        if (price < 1) {
            Toast.makeText(owner, R.string.quote_input_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        owner.loadQuotes(price);
    }
}
