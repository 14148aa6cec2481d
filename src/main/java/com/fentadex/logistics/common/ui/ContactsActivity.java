/*
 * Reads every phone-number row from the contacts provider once in onCreate into allContacts, tags
 * each row with a section letter, and hands a copy of the list to ContactsAdapter. The selection
 * lives in two parallel lists, selectedNumbers and selectedNames. setSingle, toggleOne and
 * setChecked always change both lists at the same index, so they stay aligned, and the confirm
 * button turns them into the result arrays. SortKeyIndexer maps list positions to sections of
 * alphabet by reading whatever list the adapter currently holds, so side-bar jumps follow a
 * search. The list, scroll, side-bar, search-box and select-all listeners are all attached in
 * onCreate.
 */
package com.fentadex.logistics.common.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fentadex.logistics.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ui.list.ContactsAdapter;

/**
 * Picks phone contacts, grouped A-Z with a side bar and a search box. Extra "list_type" 0 lets the
 * user tick several and confirm; 1 returns the first one tapped. The result carries the parallel
 * arrays "numbers" and "names".
 */
public class ContactsActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Index 0 is the catch-all '#' and indexes 1 to 26 are the letters, so a letter's position in
     * this string is also its section number in SortKeyIndexer.
     */
    final String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    ListView contactsListView;
    View focusHolderView;
    ContactsAdapter adapter;
    int mode;
    /**
     * Parallel with selectedNames: entry i of both lists describes the same contact.
     */
    final ArrayList<String> selectedNumbers = new ArrayList<String>();
    final ArrayList<String> selectedNames = new ArrayList<String>();
    View emptyView;
    View titleLayout;
    TextView titleText;
    View alphabetBar;
    SectionIndexer indexer;
    View sectionOverlay;
    TextView sectionOverlayText;
    int lastFirstVisibleItem = -1;
    /**
     * The full, unfiltered list; filter and setChecked work from it, never from what the adapter
     * currently shows.
     */
    private final ArrayList<ContactItem> allContacts = new ArrayList<ContactItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        // A missing extra means 0, the multi-select mode.
        mode = getIntent().getIntExtra(ContactsAdapter.LIST_TYPE_KEY, 0);
        contactsListView = (ListView) findViewById(R.id.contacts_list_view);
        focusHolderView = findViewById(R.id.focus_holder);
        emptyView = findViewById(R.id.empty_view);
        titleLayout = findViewById(R.id.title_layout);
        titleText = (TextView) findViewById(R.id.title_text);
        alphabetBar = findViewById(R.id.alphabet_bar);
        sectionOverlay = findViewById(R.id.section_overlay);
        sectionOverlayText = (TextView) findViewById(R.id.section_overlay_text);
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        View confirm = findViewById(R.id.btn_confirm);
        CheckBox checkAll = (CheckBox) findViewById(R.id.cb_select_all);
        // Single mode returns on the first tap, so the confirm button and select-all box are
        // hidden and get no listeners.
        if (mode == 1) {
            confirm.setVisibility(View.GONE);
            checkAll.setVisibility(View.GONE);
        } else {
            confirm.setOnClickListener(this);
            checkAll.setOnCheckedChangeListener(new ContactsCheckListener(this));
        }

        loadContacts();
        // The indexer is created before the adapter exists; until the adapter is set it reads
        // allContacts.
        indexer = new SortKeyIndexer();
        // The adapter gets its own list, so replacing that list while searching leaves allContacts
        // whole.
        adapter = new ContactsAdapter(this, R.layout.list_item_contacts, new ArrayList<ContactItem>(allContacts), mode);
        adapter.setSectionIndexer(indexer);
        contactsListView.setAdapter(adapter);
        contactsListView.setOnItemClickListener(new ContactsItemClickListener(this));
        contactsListView.setOnScrollListener(new ContactsScrollListener(this));
        alphabetBar.setOnTouchListener(new SideBarTouchListener(this));
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new ContactsSearchWatcher(this));
        emptyView.setVisibility(allContacts.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadContacts() {
        // Phone rows come one per number, so a contact with two numbers appears twice. The
        // projection order fixes the column indexes 0, 1 and 2 read below, and rows arrive sorted
        // by sort_key.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key"},
                null, null, "sort_key");
        // No cursor leaves allContacts empty, which then shows the empty view.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                ContactItem item = new ContactItem();
                item.setName(cursor.getString(0));
                item.setNumber(cursor.getString(1));
                item.setSortKey(sortLetter(cursor.getString(2)));
                allContacts.add(item);
            }
        } finally {
            cursor.close();
        }
    }

    private String sortLetter(String sortKey) {
        // Takes the first character in upper case: a key of "zhang" gives "Z", and a null or empty
        // key gives "#".
        String letter = sortKey == null || sortKey.isEmpty() ? "#" : sortKey.substring(0, 1).toUpperCase(Locale.US);
        // Anything outside A-Z, such as "3" from "3rd", has indexOf -1 and becomes "#"; "#" itself
        // sits at index 0 and also ends as "#".
        return alphabet.indexOf(letter) > 0 ? letter : "#";
    }

    /** Contacts whose name or number contains the text. */
    ArrayList<ContactItem> filter(String text) {
        ArrayList<ContactItem> result = new ArrayList<ContactItem>();
        for (ContactItem item : allContacts) {
            // Case-sensitive substring match on name or number; an empty text matches every
            // contact that has a name or a number.
            if ((item.getName() != null && item.getName().contains(text))
                    || (item.getNumber() != null && item.getNumber().contains(text))) {
                result.add(item);
            }
        }
        return result;
    }

    /** Adds the contact to the selection; in single mode it becomes the only one. */
    void setSingle(ContactItem item) {
        // In single mode the previous pick is dropped first, so at most one contact is selected.
        if (mode == 1) {
            selectedNumbers.clear();
            selectedNames.clear();
        }
        // Duplicates are judged by number alone. A second contact with the same number is not
        // added, and neither is its name, which keeps both lists the same length.
        if (!selectedNumbers.contains(item.getNumber())) {
            selectedNumbers.add(item.getNumber());
            selectedNames.add(item.getName());
        }
    }

    /** Takes the contact out of the selection. */
    void toggleOne(ContactItem item) {
        // Looked up by number; because index is an int, remove drops by position in both lists,
        // not by value.
        int index = selectedNumbers.indexOf(item.getNumber());
        if (index >= 0) {
            selectedNumbers.remove(index);
            selectedNames.remove(index);
        }
    }

    /** The select-all box ticks or clears every contact. */
    void setChecked(boolean checked) {
        // Cleared first, so unticking leaves the selection empty and ticking rebuilds it from
        // nothing.
        selectedNumbers.clear();
        selectedNames.clear();
        for (ContactItem item : allContacts) {
            item.setChecked(checked);
            if (checked) {
                // Reuses setSingle for its number deduplication; the select-all box is only wired
                // in mode 0, where setSingle does not clear.
                setSingle(item);
            }
        }
        // Redraws the rows so that rows drawn from these items show the new flags.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button sets a result; the title-bar back button reaches finish alone,
        // which returns RESULT_CANCELED.
        if (v.getId() == R.id.btn_confirm) {
            Intent data = new Intent();
            data.putExtra("numbers", selectedNumbers.toArray(new String[0]));
            data.putExtra("names", selectedNames.toArray(new String[0]));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** Sections are the letters of alphabet over the list the adapter currently shows. */
    private class SortKeyIndexer implements SectionIndexer {
        private List<ContactItem> shown() {
            // Reads the adapter's current list so that section jumps match a filtered view.
            return adapter == null ? allContacts : adapter.getContacts();
        }

        @Override
        public Object[] getSections() {
            String[] sections = new String[alphabet.length()];
            for (int i = 0; i < sections.length; i++) {
                sections[i] = String.valueOf(alphabet.charAt(i));
            }
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            List<ContactItem> list = shown();
            // Linear scan for the first row whose section is at or past the requested one: with
            // rows A, A, C, section 2 (B) gives position 2.
            for (int i = 0; i < list.size(); i++) {
                if (getSectionForPosition(i) >= section) {
                    return i;
                }
            }
            // When no such row exists the position points past the end, at the list size.
            return list.size();
        }

        @Override
        public int getSectionForPosition(int position) {
            List<ContactItem> list = shown();
            // Out-of-range positions fall in section 0.
            if (position < 0 || position >= list.size()) {
                return 0;
            }
            // A key not found in alphabet gives -1, which is clamped to 0, the '#' section.
            return Math.max(0, alphabet.indexOf(list.get(position).getSortKey()));
        }
    }
}
