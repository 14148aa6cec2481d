/*
 * Dialog showing a deposit introduction with one coloured span. It uses the cached document's
 * intro text when that text is present and non-empty, and a default string resource otherwise. Its
 * OK button dismisses it through DismissClickListener.
 */
package app.deposit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.document.cache.DocumentCache;
import app.document.cache.DocumentData;

import com.lorvonix.lib.inbox.R;

public class DepositIntroDialog extends Dialog {
    public DepositIntroDialog(Context context) {
        super(context, R.style.NobackDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fentadex.logistics.R.layout.dialog_deposit_intro);
        ((TextView) findViewById(com.fentadex.logistics.R.id.tv_ok)).setOnClickListener(new DismissClickListener(this));
        TextView textView = (TextView) findViewById(com.fentadex.logistics.R.id.tv_content);
        DocumentData data = DocumentCache.load();
        String intro = data != null && data.info != null && !TextUtils.isEmpty(data.info.depositIntro)
                ? data.info.depositIntro
                : getContext().getResources().getString(com.fentadex.logistics.R.string.default_deposit_intro);
        SpannableString info = buildIntro(intro);
        textView.setText(info);
    }

    private SpannableString buildIntro(String intro) {
        // The span bounds are found before the brackets are removed, so the text is expected to
        // hold one '[' followed by one ']'. Removing '[' moves everything after it left by one,
        // hence the minus one. For "Pay [100] now", start is 4 and ']' is at 8, so end is 7, and
        // "Pay 100 now" colours positions 4 to 6, which is "100".
        int start = intro.indexOf("[");
        int end = intro.indexOf("]") - 1;
        intro = intro.replace("[", "").replace("]", "");
        SpannableString info = new SpannableString(intro);
        int color = Color.parseColor("#569e74");
        info.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return info;
    }
}
