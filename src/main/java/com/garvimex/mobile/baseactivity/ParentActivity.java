/*
 * Gives every screen a shared onCreate that records it in static fields and binds the common views
 * by id, each staying null when the layout lacks that id. The static activity and currentActivity
 * point at the screen last created or resumed, so helpers can reach it without a reference. Many
 * members are aliases: several fields hold the same view, and the header, JSON and card-number
 * method groups each forward to a single implementation.
 */
package com.garvimex.mobile.baseactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.regex.Pattern;

import app.util.DataHelper;
import res.AppResources;

/**
 * Base of the ETC SDK screens. A screen sets its content view before super.onCreate; onCreate then
 * binds the common header (title bar, back button) and the loading / progress views of that layout
 * where it has them. Also holds the amount, card-number and form helpers the screens share.
 */
public class ParentActivity extends Activity {
    /**
     * Set on both create and resume, so like activity it follows the screen in front.
     */
    public static Activity currentActivity;

    /** The screen created last, as a context (screens and helpers reach it as X.context). */
    public static Activity context;
    /** The screen in front (screens and their helpers reach it as X.activity). */
    public static Activity activity;
    /**
     * This screen itself, set in onCreate.
     */
    public Activity activityContext;
    public LinearLayout loadingView;
    public LinearLayout progressLayout;
    public TextView progressText;
    public View progressView;
    public View rootLayout;
    public RelativeLayout titleLayout;
    public TextView titleView;
    public TextView titleText;
    public TextView headTitleText;
    public ImageView backButton;
    public View headLeftView;
    public ProgressDialog progressDialog;
    public LinearLayout loadingDialog;
    public View progressBar;
    /** The application context, set by the first screen. */
    public static Context appContext;
    /**
     * Not assigned in this class; it stays null unless a screen sets it.
     */
    public Object requestQueue;
    /**
     * The screen's simple class name, usable as a tag for its requests.
     */
    public String requestTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new screen overwrites these statics; going back to an earlier screen resets
        // activity and currentActivity in onResume, but not context.
        context = this;
        activity = this;
        activityContext = this;
        currentActivity = this;
        requestTag = getClass().getSimpleName();
        appContext = getApplicationContext();
        // Runs after super.onCreate, so the content view must already be set, or every lookup
        // returns null.
        initViews();
    }

    /** Binds the views of the content view set before onCreate; screens add their own. */
    protected void initViews() {
        // findViewById returns null for an id the layout lacks; setTitleBar and the back-button
        // hookup check for null before use.
        loadingView = (LinearLayout) findViewById(AppResources.Ids.loading_view);
        progressLayout = (LinearLayout) findViewById(AppResources.Ids.progress_layout);
        progressText = (TextView) findViewById(AppResources.Ids.progress_text);
        // progressView and progressBar refer to the same view as progressLayout, and loadingDialog
        // to the same as loadingView.
        progressView = progressLayout;
        progressBar = progressLayout;
        loadingDialog = loadingView;
        rootLayout = findViewById(AppResources.Ids.root_layout);
        titleLayout = (RelativeLayout) findViewById(AppResources.Ids.setting_title);
        titleView = (TextView) findViewById(AppResources.Ids.title);
        // titleText and headTitleText both refer to the title view.
        titleText = titleView;
        headTitleText = titleView;
        backButton = (ImageView) findViewById(AppResources.Ids.head_back);
        headLeftView = backButton;
        if (backButton != null) {
            // The back button gets a FinishClickListener bound to this screen.
            backButton.setOnClickListener(new FinishClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen makes it the static activity again.
        activity = this;
        currentActivity = this;
    }

    /**
     * Title bar: back button, right view and title shown or hidden, the title text and the bar's
     * background colour resource (0 keeps the layout's); the last three values are not used.
     */
    public void setTitleBar(boolean showBack, boolean showRight, boolean showTitle, String title,
                            int bgColor, int rightIcon, int rightText, int style) {
        // bgColor is a colour resource id, resolved through getResources().getColor, not a colour
        // value; 0 skips the change.
        if (titleLayout != null && bgColor != 0) {
            titleLayout.setBackgroundColor(getResources().getColor(bgColor));
        }
        if (backButton != null) {
            // showRight has no effect here; GONE also removes the space the view took.
            backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
        }
        if (titleView != null) {
            titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            // The title text is set even when the view is hidden.
            titleView.setText(title);
        }
    }

    public void initTitleBar(boolean showBack, boolean showRight, boolean showTitle, String title,
                             int bgColor, int rightIcon, int rightText, int style) {
        setTitleBar(showBack, showRight, showTitle, title, bgColor, rightIcon, rightText, style);
    }

    public void initHeader(boolean showBack, boolean showRight, boolean showTitle, String title,
                           int bgColor, int rightIcon, int rightText, int style) {
        setTitleBar(showBack, showRight, showTitle, title, bgColor, rightIcon, rightText, style);
    }

    public String getJsonString(JSONObject json, String key) {
        // getJsonField and getJsonValue both forward here.
        return DataHelper.JsonHelper.getJsonString(json, key);
    }

    public String getJsonField(JSONObject json, String key) {
        return getJsonString(json, key);
    }

    public String getJsonValue(JSONObject json, String key) {
        return getJsonString(json, key);
    }

    /** An amount in yuan with two decimals ("" stays ""). */
    public String formatAmount(Object amount) {
        if (amount == null || amount.toString().trim().length() == 0) return "";
        try {
            // "12.345" gives "12.35" and "5" gives "5.00"; toPlainString avoids exponent notation.
            // Text that is not a number is returned as given, without trimming.
            return new BigDecimal(amount.toString().trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return amount.toString();
        }
    }

    /** An amount in fen (cents) as yuan; empty or bad text counts as 0. */
    public BigDecimal parseAmount(Object fen) {
        try {
            // "1234" gives 12.34; dividing by 100 always ends, so no rounding mode is needed. A
            // null argument throws NullPointerException, which is a RuntimeException, so it gives
            // zero like blank text.
            return new BigDecimal(fen.toString().trim()).divide(new BigDecimal(100));
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A card number in groups of four. */
    public String formatCardNo(String cardNo) {
        // Goes through unformatCardNo first, so already grouped input is regrouped from its raw
        // form; null gives "".
        return cardNo == null ? "" : DataHelper.instance.groupWithSpaces(unformatCardNo(cardNo));
    }

    public String unformatCardNo(String cardNo) {
        return cardNo == null ? "" : DataHelper.instance.removeSpaces(cardNo);
    }

    /** The card number as the server takes it: digits only. */
    public String encodeCardNo(String cardNo) {
        // encodeCardNo and normalizeEtcCode return the same as unformatCardNo, and formatEtcCode
        // the same as formatCardNo.
        return unformatCardNo(cardNo);
    }

    public String normalizeEtcCode(String code) {
        return unformatCardNo(code);
    }

    public String formatEtcCode(String code) {
        return formatCardNo(code);
    }

    /** Colours text[start, end) and sets its size in sp. */
    public void highlightText(TextView view, int sizeSp, int start, int end, int color) {
        CharSequence text = view.getText();
        // A bad or empty range leaves the text unchanged instead of throwing; for a 10-character
        // text, start 4 and end 12 does nothing.
        if (start < 0 || end > text.length() || start >= end) return;
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge of the range unstyled.
        sb.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true argument makes the size density-independent rather than raw pixels.
        sb.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(sb);
    }

    /** A name: 2 to 20 characters, Chinese or Latin letters. */
    public boolean checkName(String name) {
        // Checked after trimming, so outer spaces don't count toward the 2 to 20 length; the class
        // also allows a dot, a middle dot and inner spaces.
        return name != null && Pattern.matches("[\\u4e00-\\u9fa5A-Za-z·. ]{2,20}", name.trim());
    }

    /** A mainland mobile number. */
    public boolean checkTele(String tele) {
        // After trimming, exactly 11 digits starting with 1: "13800138000" passes,
        // "+8613800138000" fails.
        return tele != null && Pattern.matches("1\\d{10}", tele.trim());
    }

    /** A six-digit postcode. */
    public boolean checkPostcode(String postcode) {
        // Exactly six digits after trimming; letters or a seventh digit fail.
        return postcode != null && Pattern.matches("\\d{6}", postcode.trim());
    }

    public void hideKeyboard() {
        // With no focused view there is no window token, so nothing is hidden.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showProgressDialog() {
        // Created once per screen and reused; setCancelable(false) keeps the back key from closing
        // it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Shows the typed card number grouped in fours (20 digits give 24 characters); the text is set
     * only when the grouping changes it, so a TextWatcher calling this does not loop.
     */
    public void setEditText(EditText edit, String text) {
        String formatted = formatCardNo(text);
        // Typing "12345" formats to "1234 5", which differs, so it is set; the watcher then fires
        // with "1234 5", which formats to itself, and the loop stops. The cursor always moves to
        // the end.
        if (!formatted.equals(edit.getText().toString())) {
            edit.setText(formatted);
            edit.setSelection(edit.getText().length());
        }
    }
}
