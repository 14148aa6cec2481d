/*
 * One-field input screen with history. onCreate reads the saved entries for the field's key from
 * PrefStore, lists them under the EditText and wires OK. OK trims the text, stores it through
 * addNewPlate and returns it. Each field type keeps one newline-joined string, so types 103 and
 * 104 have separate lists.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.garvimex.mobile.baseactivity.ParentActivity;

import java.util.ArrayList;
import java.util.List;

import app.etc.model.PlateItem;
import app.util.PrefStore;
import res.AppResources;

/**
 * Input page of the top-up form for one text field (extra "type": 103 invoice header, 104 mobile),
 * prefilled with "content". Earlier entries of that field are offered below the input; OK returns
 * the text as "content" and keeps it for next time.
 */
public class InputAutoEditText extends ParentActivity {
    /**
     * PlateItem wrappers of the history entries, in the same order as the rows the ArrayAdapter
     * shows, so one row position indexes both.
     */
    final List<Object> items = new ArrayList<Object>();
    EditText inputText;
    ListView suggestionView;
    private String historyKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(AppResources.LayoutIds.garvimex_input_auto);
        super.onCreate(savedInstanceState);
        setTitleBar(true, false, true, "", AppResources.ColorIds.my_color_1, 0, 0, 1);
        // One key per field type: type 104 gives "inputHistory104", and a missing type gives
        // "inputHistory0".
        historyKey = "inputHistory" + getIntent().getIntExtra("type", 0);
        inputText = (EditText) findViewById(AppResources.Ids.input_text);
        suggestionView = (ListView) findViewById(AppResources.Ids.suggestion_list);
        String content = getIntent().getStringExtra("content");
        inputText.setText(content == null ? "" : content);
        inputText.setSelection(inputText.length());
        List<String> names = new ArrayList<String>();
        // Splitting an empty history yields one empty string, which the length check skips, so no
        // blank row appears.
        for (String entry : PrefStore.getInstance(this).getString(historyKey, "").split("\n")) {
            if (entry.length() > 0) {
                items.add(new PlateItem(entry));
                names.add(entry);
            }
        }
        suggestionView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        suggestionView.setOnItemClickListener(new PlateItemClickListener(this));
        suggestionView.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        ((Button) findViewById(AppResources.Ids.input_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputText.getText().toString().trim();
                // An empty trimmed text is still returned as the result, but addNewPlate does not
                // store it.
                addNewPlate(text, text, "");
                setResult(RESULT_OK, new Intent().putExtra("content", text));
                hideKeyboard();
                finish();
            }
        });
    }

    /** Keeps an entry (newest first, at most ten) for the suggestions of this field. */
    final void addNewPlate(String entry, String plateNum, String name) {
        if (TextUtils.isEmpty(entry)) return;
        StringBuilder sb = new StringBuilder(entry);
        // n counts kept entries, the new one included; n++ < 10 lets at most nine old ones
        // through, capping the list at ten. Older copies of the entry are dropped, so history
        // "a\nb" with entry "b" becomes "b\na".
        int n = 1;
        for (String old : PrefStore.getInstance(this).getString(historyKey, "").split("\n")) {
            if (old.length() > 0 && !old.equals(entry) && n++ < 10) sb.append('\n').append(old);
        }
        PrefStore.getInstance(this).putString(historyKey, sb.toString());
    }
}
